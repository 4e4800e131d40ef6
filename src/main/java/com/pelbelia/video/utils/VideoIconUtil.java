/*
 * Returns two-frame icon sequences. Each cancel sequence is its action's sequence reversed, so it
 * ends on the unliked or uncollected icon.
 */
package com.pelbelia.video.utils;

import com.pelbelia.video.R;

import java.util.Arrays;
import java.util.List;

/**
 * 点赞、收藏按钮的帧动画图片，最后一帧是动画结束后的图标
 */
public class VideoIconUtil {

    public static List<Integer> getVideoLikeAnim() {
        // Frame 12 is the liked state; VideoScrollViewHolder shows it when a video's like value
        // equals 1.
        return Arrays.asList(R.mipmap.icon_video_zan_01, R.mipmap.icon_video_zan_12);
    }

    public static List<Integer> getVideoCancelLikeAnim() {
        return Arrays.asList(R.mipmap.icon_video_zan_12, R.mipmap.icon_video_zan_01);
    }

    public static List<Integer> getVideoCollectAnim() {
        return Arrays.asList(R.mipmap.icon_video_collect_01, R.mipmap.icon_video_collect_12);
    }

    public static List<Integer> getVideoCancelCollectAnim() {
        return Arrays.asList(R.mipmap.icon_video_collect_12, R.mipmap.icon_video_collect_01);
    }
}
