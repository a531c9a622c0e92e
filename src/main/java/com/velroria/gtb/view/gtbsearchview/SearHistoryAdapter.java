/*
 * Feeds a list with the saved search keys, newest first, plus one trailing row that offers to
 * clear the history. trasforData pulls the keys from SearchHistoryHelper and refreshes the list,
 * and it must run before rows are drawn because initData reads keys.size(). getView reuses or
 * inflates the row, findViews stores its text view in the shared keyView field, and initData fills
 * that view. The two must therefore run in that order for each row.
 */
package com.velroria.gtb.view.gtbsearchview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.utils.CheckUtils;

import java.util.List;

public class SearHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> keys;
    private TextView keyView;

    public SearHistoryAdapter(Context context) {
        mContext = context;
    }

    public void trasforData() {
        keys = SearchHistoryHelper.getInstance().getSearchHistoryList(mContext);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row is the clear-history entry, so the count is never zero: 3 keys give 4
        // rows.
        if (CheckUtils.isListEmpty(keys))
            return 1;
        else
            return keys.size() + 1;
    }

    @Override
    public String getItem(int position) {
        // Reverses order so position 0 is the last key added: with [a, b, c], position 0 gives c
        // and position 2 gives a.
        return keys.get(keys.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup group) {
        View view = converView;
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_history_item, group, false);

        findViews(position, view);
        initData(position, view);
        return view;
    }

    private void findViews(int position, View view) {
        keyView = ViewHolderUtil.get(view, R.id.histroy_key_tv);
    }

    private void initData(int position, View view) {
        // Positions past the keys are the trailing clear row, hidden when there are no keys.
        if (position < keys.size()) {
            keyView.setVisibility(View.VISIBLE);
            String key = getItem(position);
            keyView.setText(key);
            keyView.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
            keyView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            if (keys.size() == 0) {
                keyView.setVisibility(View.GONE);
            } else {
                keyView.setVisibility(View.VISIBLE);
                keyView.setText("清除历史搜索");
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(mContext.getResources().getColor(R.color.simple_text_color5));
            }
        }
    }

}
