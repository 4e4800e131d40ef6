/*
 * Holds one voice as three private strings (code, display name and avatar address), each behind a
 * getter and setter with no checks.
 */
package com.pelbelia.main.bean;

/**
 * 配音音色
 */
public class DubBean {

    private String voiceCode;
    private String voiceName;
    private String avatar;

    public String getVoiceCode() {
        return voiceCode;
    }

    public void setVoiceCode(String voiceCode) {
        this.voiceCode = voiceCode;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
