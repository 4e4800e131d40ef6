/*
 * Records the words chosen in one group, with a title, through getter and setter pairs and no
 * logic. pos and parentPos are plain ints that default to 0, and selectList is null until set.
 * Nothing here checks that the indexes are in range.
 */
package com.pelbelia.main.bean;

import java.util.List;

/**
 * 一个魔法词分组里选中的词
 */
public class MagicSelectBean {

    private String title;
    private int pos;
    private int parentPos;
    private List<String> selectList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getParentPos() {
        return parentPos;
    }

    public void setParentPos(int parentPos) {
        this.parentPos = parentPos;
    }

    public List<String> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<String> selectList) {
        this.selectList = selectList;
    }
}
