/*
 * Event object that wraps one AiPaintingListBean, which is given when it is constructed.
 */
package com.pelbelia.main.event;

import com.pelbelia.main.bean.AiPaintingListBean;

public class AiPaintingEnlargeEvent {
    public AiPaintingListBean bean;

    public AiPaintingEnlargeEvent(AiPaintingListBean bean) {
        this.bean = bean;
    }
}
