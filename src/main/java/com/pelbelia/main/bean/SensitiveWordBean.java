/*
 * Pairs a detected word with its replacement. MainHttpUtil.sensitiveWordReplace builds a list of
 * these with fastjson from the server reply.
 */
package com.pelbelia.main.bean;

/**
 * 敏感词和替换词
 */
public class SensitiveWordBean {

    private String word;
    private String replaceWord;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getReplaceWord() {
        return replaceWord;
    }

    public void setReplaceWord(String replaceWord) {
        this.replaceWord = replaceWord;
    }
}
