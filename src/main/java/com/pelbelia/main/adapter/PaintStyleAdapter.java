/*
 * Reuses FilmGenerateAdapter unchanged for the paint-style list, with the same data and context.
 */
package com.pelbelia.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * 绘图风格选择：和生成数量一样的单选列表
 */
public class PaintStyleAdapter extends FilmGenerateAdapter {

    public PaintStyleAdapter(List<String> data, Context context) {
        super(data, context);
    }
}
