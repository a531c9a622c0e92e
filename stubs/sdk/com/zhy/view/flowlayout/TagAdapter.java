/*
 * Stand-in for the flowlayout library, which is not served: holds the tag data for a
 * TagFlowLayout and makes one view per item. Only the members the app uses are here.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    /** A null list is treated as empty. The list is read live, not copied. */
    public TagAdapter(List<T> datas) {
        mTagDatas = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Returns the view shown for item t at position; the TagFlowLayout adds it as a child. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
