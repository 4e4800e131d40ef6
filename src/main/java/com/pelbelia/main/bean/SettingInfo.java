/*
 * Holds the settings a generation task was created with, as public fields plus read-only getters.
 * It is Serializable so it can travel inside AiVideoPollResultBean. Two settings appear under two
 * spellings each: negativePrompt and negative_prompt, and images_pattern and imagesPattern. Each
 * spelling is a separate field with its own getter, and nothing here copies one into the other, so
 * a reader must check whichever one the source filled. cfg_scale, proportion and duration are
 * strings, not numbers.
 */
package com.pelbelia.main.bean;

import java.io.Serializable;

/**
 * 生成任务的设置，和 SettingBean 的字段相同，用来重新编辑
 */
public class SettingInfo implements Serializable {
    public long id;
    public long userId;
    public String prompt;
    public String idea;
    /**
     * images and videos are single strings; this class does not split them into lists.
     */
    public String images;
    public String videos;
    public String negativePrompt;
    public String negative_prompt;
    public String setting;
    public String bgm;
    public long bgmId;
    public int images_pattern;
    public int imagesPattern;
    public long category;
    public int flag;
    public int type;
    public int origin;
    public int status;
    public String proportion;
    public String duration;
    public String cfg_scale;
    public String mode;
    public String theme;
    /**
     * An int here, while MainHttpUtil.getAiVideo and getAiMusic take effectsId as a long. Passing
     * this value to them widens it without loss.
     */
    public int effects_id;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getIdea() {
        return idea;
    }

    public String getImages() {
        return images;
    }

    public String getVideos() {
        return videos;
    }

    public String getNegativePrompt() {
        return negativePrompt;
    }

    public String getNegative_prompt() {
        return negative_prompt;
    }

    public String getSetting() {
        return setting;
    }

    public String getBgm() {
        return bgm;
    }

    public long getBgmId() {
        return bgmId;
    }

    public int getImages_pattern() {
        return images_pattern;
    }

    public int getImagesPattern() {
        return imagesPattern;
    }

    public long getCategory() {
        return category;
    }

    public int getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }

    public int getOrigin() {
        return origin;
    }

    public int getStatus() {
        return status;
    }

    public String getProportion() {
        return proportion;
    }

    public String getDuration() {
        return duration;
    }

    public String getCfg_scale() {
        return cfg_scale;
    }

    public String getMode() {
        return mode;
    }

    public String getTheme() {
        return theme;
    }

    public int getEffects_id() {
        return effects_id;
    }
}
