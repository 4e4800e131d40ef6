/*
 * Adds no behaviour: it inherits everything from MusicAdapter and exists as its own type.
 */
package com.pelbelia.video.adapter;

import android.content.Context;

/**
 * 本地音乐列表：和背景音乐列表一样的行（点一行试听，点“使用”选中），列的是手机里的音乐
 */
public class MusicLocalAdapter extends MusicAdapter {

    public MusicLocalAdapter(Context context) {
        super(context);
    }
}
