/*
 * Report category with a numeric id and the display name that VideoReportAdapterNew shows in each
 * row.
 */
package com.pelbelia.common.bean;

/**
 * 举报类型
 */
public class VideoReportBean {

    private int reportClassifyId;
    private String name;

    public int getReportClassifyId() {
        return reportClassifyId;
    }

    public void setReportClassifyId(int reportClassifyId) {
        this.reportClassifyId = reportClassifyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
