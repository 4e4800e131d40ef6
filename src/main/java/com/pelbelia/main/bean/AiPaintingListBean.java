/*
 * images starts as an empty list, so callers can iterate it without a null check unless it is
 * reassigned to null.
 */
package com.pelbelia.main.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次AI绘画：描述和生成的图片
 */
public class AiPaintingListBean {
    public String message;
    public List<AiPaintingImgBean> images = new ArrayList<>();

    /**
     * 一张图片
     */
    public static class AiPaintingImgBean {
        public String base_img;
    }
}
