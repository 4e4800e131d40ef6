/*
 * Holds an id, a video number and a payment result bean together as one public-field value object.
 */
package com.pelbelia.video.event;

import com.pelbelia.video.bean.PayResultBean;

public class AiVideoPayResultEvent {
    public String id;
    public PayResultBean payResultBean;
    public String videoNum;

    public AiVideoPayResultEvent(String id, String videoNum ,PayResultBean payResultBean) {
        this.id = id;
        this.payResultBean = payResultBean;
        this.videoNum = videoNum;
    }
}
