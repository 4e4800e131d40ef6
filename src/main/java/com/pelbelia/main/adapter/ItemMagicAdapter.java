/*
 * Supplies the words of one magic-word group to an AdapterView and records the chosen words in
 * resultList. setIndex toggles a word: type 1 adds it to the current choices, any other type
 * replaces them, and tapping a chosen word removes it. getView colours each word by whether
 * resultList contains it, which is why every change calls notifyDataSetChanged.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个魔法词分组里的词：type 1 可多选，其他单选；再点一次取消
 */
public class ItemMagicAdapter extends BaseAdapter {

    private List<String> wordList;
    private Context context;
    /**
     * Defaults to 0, so the group is single-choice until setType(1) is called.
     */
    private int type;
    /**
     * Holds the words themselves, not positions, so duplicate words in wordList are selected and
     * highlighted together.
     */
    private List<String> resultList = new ArrayList<>();

    public ItemMagicAdapter(List<String> data, Context context) {
        this.wordList = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return wordList == null ? 0 : wordList.size();
    }

    @Override
    public String getItem(int position) {
        return wordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_film_generate, parent, false);
        }
        String word = wordList.get(position);
        view.setText(word);
        if (resultList.contains(word)) {
            view.setTextColor(context.getResources().getColor(R.color.rb_db));
            view.setBackgroundResource(R.drawable.film_generate_bg_true);
        } else {
            view.setTextColor(context.getResources().getColor(R.color.white));
            view.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
        }
        return view;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 点选一个词
     */
    public void setIndex(int pos) {
        String word = wordList.get(pos);
        if (resultList.contains(word)) {
            resultList.remove(word);
        } else {
            // Example: with "a" chosen and type 0, tapping "b" clears the list and leaves ["b"];
            // with type 1 the list becomes ["a","b"].
            if (type != 1) {
                resultList.clear();
            }
            resultList.add(word);
        }
        notifyDataSetChanged();
    }

    /**
     * 恢复之前选中的词
     */
    public void setResultList(List<String> list) {
        // Copies the given list so later changes to the caller's list do not alter the selection;
        // null starts with nothing selected.
        resultList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changing it changes what the next redraw highlights.
     */
    public List<String> getResultList() {
        return resultList;
    }
}
