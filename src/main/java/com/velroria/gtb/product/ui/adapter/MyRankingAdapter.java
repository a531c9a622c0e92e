/*
 * Shows a ranking list whose rows give a rank number, a masked user number and a point total.
 * trasforData stores the list and requests a redraw. getView inflates or reuses a row, then
 * findViews and initData run in that order, sharing the three text view fields. Both are
 * protected, so a subclass can change how views are looked up or bound.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.usercenter.RankResultEntity;

import java.util.List;

/**
 * 排行榜列表
 *
 */
public class MyRankingAdapter extends BaseAdapter {

    private List<RankResultEntity.Rank> items;
    private TextView tv_myranking_rank;
    private TextView tv_myranking_userphone;
    private TextView tv_myranking_pointnum;
    private Context mContext;

    public MyRankingAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the list as given and redraws; null leaves zero rows.
     */
    public void trasforData(List<RankResultEntity.Rank> items) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_myranking_item, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);

        return convertView;
    }

    protected void findViews(int position, View convertView) {
        tv_myranking_rank = ViewHolderUtil.get(convertView, R.id.tv_myranking_rank);

        tv_myranking_userphone = ViewHolderUtil.get(convertView, R.id.tv_myranking_userphone);

        tv_myranking_pointnum = ViewHolderUtil.get(convertView, R.id.tv_myranking_pointnum);


    }


    protected void initData(int position, View convertView) {
        RankResultEntity.Rank item = items.get(position);
        //排行
        tv_myranking_rank.setText(item.rankNum);
        //用户手机号
        tv_myranking_userphone.setText(getMaskNum(item.rankUser));
        //积分
        tv_myranking_pointnum.setText(item.rankPoint);
    }

    /**
     * Keeps characters 0 to 2 and 7 to 10, joined by four asterisks, e.g. "13812345678" becomes
     * "138****5678". A non-null value needs at least 11 characters; null gives an empty string.
     */
    private String getMaskNum(String rankUser) {
        String firstThreeStr = "";
        String endFourStr = "";

        if (rankUser == null) {
            return "";
        }
        firstThreeStr = rankUser.substring(0, 3);
        endFourStr = rankUser.substring(7, 11);

        return firstThreeStr + "****" + endFourStr;
    }

}
