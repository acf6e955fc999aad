package com.braletia.chatinput.tagflow;

import android.view.View;

import java.util.List;

/**
 * The tags of a tag layout and the view of each.
 */
public abstract class TagAdapter<T> {
    public final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
