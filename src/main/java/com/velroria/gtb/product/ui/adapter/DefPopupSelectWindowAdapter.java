/*
 * Base adapter for popup selection lists in which each row is a single TextView, and a subclass
 * supplies each row's text through getName.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.AbsResLayoutAdapter;
import com.velroria.gtb.R;

public abstract class DefPopupSelectWindowAdapter<D> extends AbsResLayoutAdapter<D, DefPopupSelectWindowAdapter.PopupSelectWindowViewHolder> {
    public DefPopupSelectWindowAdapter(Context context) {
        super(context);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.popup_select_window_listitem__sdk;
    }

    @Override
    protected PopupSelectWindowViewHolder newHolder(int position, View convertView) {
        PopupSelectWindowViewHolder holder = new PopupSelectWindowViewHolder();
        // The layout's root view itself is cast to TextView, so popup_select_window_listitem__sdk
        // must have a TextView as its root or this cast fails.
        holder.mName_TV = (TextView) convertView;
        return holder;
    }

    @Override
    protected void bindView(PopupSelectWindowViewHolder holder, D item, int position, View convertView) {
        holder.mName_TV.setText(getName(item, position, convertView));
    }

    /**
     * Subclasses turn each item into its row text; the position and row view are passed as well,
     * for text that depends on them.
     */
    protected abstract CharSequence getName(D item, int position, View convertView);

    public static class PopupSelectWindowViewHolder {
        public TextView mName_TV;
    }
}
