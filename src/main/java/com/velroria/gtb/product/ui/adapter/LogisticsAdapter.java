/*
 * Shows a list of logistics tracking steps, each row giving a step's node text and its time.
 * transforData stores the list and asks the list view to redraw. getView then inflates or reuses a
 * row; findViews looks up its two text views into fields, and initData fills them from the item at
 * that position. Because findViews and initData share those fields, they must run in that order
 * for each row. The row at position 0 gets a different text colour from every later row.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.LogisticsEntity;

import java.util.List;

/**
 * 物流列表
 *
 */
public class LogisticsAdapter extends BaseAdapter {

    /**
     * Null until transforData is called; getCount reports 0 for null, so no row is built before
     * then.
     */
    private List<LogisticsEntity.Logistics> items;
    private TextView tv_order_state_desc;
    private TextView tv_order_state_time;
    private View horizonal_line;
    private Context context;
    private ImageView iv_note_icon;
    StringBuffer stringBuffer;

    public LogisticsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object rather than a copy, then notifies the list view so getCount
     * and getView run again against it. Passing null leaves zero rows.
     */
    public void transforData(List<LogisticsEntity.Logistics> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics, parent, false);
        }
        // Runs for reused rows too, because the text view fields may still point at the row drawn
        // last.
        findViews(position, convertView);
        initData(position, convertView);

        return convertView;
    }

    private void findViews(int position, View convertView) {
        tv_order_state_desc = ViewHolderUtil.get(convertView, R.id.tv_order_state_desc);
        tv_order_state_time = ViewHolderUtil.get(convertView, R.id.tv_order_state_time);
    }


    private void initData(int position, View convertView) {
        LogisticsEntity.Logistics item = items.get(position);

        //描述和时间
        tv_order_state_desc.setText(item.node);
        tv_order_state_time.setText(item.nodeTime);

        // Position 0 gets simple_text_color4_press and every later row simple_text_color1. Both
        // branches set the colours, so a reused row never keeps the first row's colour.
        if (position > 0) {
            // Context.getColor exists only from API 23 (M); older versions go through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv_order_state_desc.setTextColor(context.getColor(R.color.simple_text_color1));
                tv_order_state_time.setTextColor(context.getColor(R.color.simple_text_color1));

            }else {
                tv_order_state_desc.setTextColor(context.getResources().getColor(R.color.simple_text_color1));
                tv_order_state_time.setTextColor(context.getResources().getColor(R.color.simple_text_color1));
            }
        } else {
            tv_order_state_desc.setTextColor(context.getResources().getColor(R.color.simple_text_color4_press));
            tv_order_state_time.setTextColor(context.getResources().getColor(R.color.simple_text_color4_press));
        }

    }

    /**
     * ClickableSpan and View.OnClickListener both declare onClick(View), so the one method below
     * serves both. Each click is forwarded to the listener given at construction.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

}
