/*
 * Feeds a list of point entries into list rows, each entry showing a reason, a point value and a
 * creation time. Unlike the other shop adapters, it keeps its own list and can append pages to it
 * or replace it.
 */
package com.velroria.gtb.ecshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.ecshop.JiFenDetailItem;

import java.util.ArrayList;
import java.util.List;

public class JiFenListAdapter extends BaseAdapter{


    private Context context;
    /**
     * Created lazily by the first transforData call; after that it is only grown or cleared.
     */
    private List<JiFenDetailItem> items;

    private TextView tv_create_title;
    private TextView tv_jifen;

    private TextView tv_create_time;// 日期

    public JiFenListAdapter(Context context) {
        this.context = context;

    }

    /**
     * Copies the given items into the adapter's own list. With clean false they are appended: 20
     * held plus 10 given makes 30. With clean true, the same call leaves 10. A null argument
     * counts as empty, so clean true with null empties the list and still refreshes.
     */
    public void transforData(List<JiFenDetailItem> items, boolean clean) {
        if(this.items == null){
            this.items = new ArrayList<>();
        }
        if(clean){
            this.items.clear();
        }
        if(items == null){
            items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jifen, parent, false);
        }



        findView(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    private void findView(int position, View convertView) {
        tv_create_title = (TextView) ViewHolderUtil.get(convertView, R.id.tv_create_title);
        tv_jifen = (TextView) ViewHolderUtil.get(convertView, R.id.tv_jifen);
        tv_create_time = (TextView) ViewHolderUtil.get(convertView, R.id.tv_create_time);

    }

    /**
     * Values go straight to setText, with no null handling or formatting.
     */
    private void initData(final int position, View convertView) {
        final JiFenDetailItem item = items.get(position);
        tv_create_title.setText(item.createReson);
        tv_jifen.setText(item.jifen);
        tv_create_time.setText(item.createTime);
    }
}
