/*
 * Groups works under one date string. list holds AiVideoPollResultBean entries and stays null
 * until set, since it has no initial value.
 */
package com.pelbelia.main.bean;

import java.util.List;

/**
 * 我的灵感：一天的作品
 */
public class InspirationData {

    private String date;
    private List<AiVideoPollResultBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<AiVideoPollResultBean> getList() {
        return list;
    }

    public void setList(List<AiVideoPollResultBean> list) {
        this.list = list;
    }
}
