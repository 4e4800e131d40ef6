/*
 * Same shape as AiPaintingEnlargeEvent: it wraps one AiPaintingListBean given at construction.
 */
package com.pelbelia.main.event;

import com.pelbelia.main.bean.AiPaintingListBean;

public class AiPaintingEnlargeEvent2 {
    public AiPaintingListBean bean;

    public AiPaintingEnlargeEvent2(AiPaintingListBean bean) {
        this.bean = bean;
    }
}
