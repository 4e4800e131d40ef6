/*
 * Describes a two-level tree of prompt words. Each MagicBean is a category named by key and holds
 * MagicChildBean groups; each group holds its words as plain strings in stringList. Both lists
 * stay null until set.
 */
package com.pelbelia.main.bean;

import java.util.List;

/**
 * 魔法词分类
 */
public class MagicBean {

    private String key;
    private List<MagicChildBean> aiImageMagicResultSubDTOS;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<MagicChildBean> getAiImageMagicResultSubDTOS() {
        return aiImageMagicResultSubDTOS;
    }

    public void setAiImageMagicResultSubDTOS(List<MagicChildBean> aiImageMagicResultSubDTOS) {
        this.aiImageMagicResultSubDTOS = aiImageMagicResultSubDTOS;
    }

    /**
     * 魔法词分组，type 1 可多选
     */
    public static class MagicChildBean {

        private String key;
        /**
         * The selection rule is not enforced in this class; code that reads a group must check
         * type itself before allowing several picks.
         */
        private int type;
        private List<String> stringList;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<String> getStringList() {
            return stringList;
        }

        public void setStringList(List<String> stringList) {
            this.stringList = stringList;
        }
    }
}
