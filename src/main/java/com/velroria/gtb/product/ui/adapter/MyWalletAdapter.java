/*
 * Shows a wallet screen as one list: a balance header at position 0, then one row per wallet
 * record from the entities list kept by XListViewAdapter. getCount adds one for the header, and
 * getItem shifts later positions back by one. getView uses getItemViewType to pick the header or
 * content layout, then loads that layout's views into fields and fills them. Header totals come
 * from transferHeaderData. Record rows sign and colour the amount by the record's intent and take
 * a state label from Dictionary.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.BigDecimalUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.BaseEntity;
import com.velroria.gtb.model.entity.WalletDetailEntity;
import com.velroria.gtb.model.entity.WalletHeaderEntity;
import com.velroria.gtb.utils.Dictionary;

/**
 * 我的钱包
 *
 */
public class MyWalletAdapter extends XListViewAdapter<WalletDetailEntity> {

    /**
     * Values returned by getItemViewType; getView switches on them.
     */
    private final int DATE_TYPE_HEADER = 0;//头部数据标识
    private final int DATE_TYPE_CONTENT = 1;//普通数据标识

    public Context mContext;

    /**
     * Stays null until transferHeaderData receives a non-null entity; until then the header row
     * keeps the layout's own text.
     */
    private WalletHeaderEntity walletHeaderEntity;

    private TextView wallet_remark;
    private TextView wallet_balance;
    private TextView wallet_createTime;
    private TextView wallet_state;

    private TextView wallet_header_balance_available;
    private TextView wallet_header_balance_total;

    public MyWalletAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * 更新头部数据
     *
     * @param headerEntity
     */
    public void transferHeaderData(WalletHeaderEntity headerEntity) {
        // A null argument keeps the previous header but still redraws.
        if (headerEntity != null) {
            walletHeaderEntity = headerEntity;
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseEntity getItem(int position) {
        if (position == 0) {
            return walletHeaderEntity;
        } else {
            return entities.get(position - 1);
        }
    }

    @Override
    public int getCount() {
        // One more than the record count for the header, so a null or empty list still shows the
        // header.
        return entities != null ? entities.size() + 1 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return DATE_TYPE_HEADER;
        } else {
            return DATE_TYPE_CONTENT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case DATE_TYPE_HEADER:
                // The passed view may be a content row. Checking for a view only the header layout
                // has tells the two apart, and a mismatch inflates a fresh header.
                if (convertView == null || ViewHolderUtil.get(convertView, R.id.wallet_header_balance_total) == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_mywallet_header, parent, false);
                }

                findHeaderViews(position, convertView);
                initHeaderData(position, convertView);
                break;
            case DATE_TYPE_CONTENT:

                // In the same way, a view without wallet_remark is a header and is replaced by a
                // content row.
                if (convertView == null || ViewHolderUtil.get(convertView, R.id.wallet_remark) == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_mywallet_content, parent, false);
                }

                findViews(position, convertView);
                initData(position, convertView);
                break;
            default:
                return null;
        }
        return convertView;
    }

    private void findHeaderViews(int position, View convertView) {

        wallet_header_balance_total = ViewHolderUtil.get(convertView,
                R.id.wallet_header_balance_total);

        wallet_header_balance_available = ViewHolderUtil.get(convertView,
                R.id.wallet_header_balance_available);

    }

    /**
     * Total is balance + frozenBalance + returnBalance, while available leaves out frozenBalance.
     * E.g. 100, 20 and 5 show 125 in total and 105 available.
     */
    private void initHeaderData(int position, View convertView) {
        if (walletHeaderEntity == null) {
            return;
        } else {

            //余额总计
            wallet_header_balance_total.setText(BigDecimalUtils.format(BigDecimalUtils.add(walletHeaderEntity.balance,
                    walletHeaderEntity.frozenBalance, walletHeaderEntity.returnBalance)));


            //可用余额
            wallet_header_balance_available.setText(BigDecimalUtils.format(BigDecimalUtils.add(walletHeaderEntity.balance,
                    walletHeaderEntity.returnBalance)));

        }
    }

    private void findViews(int position, View convertView) {

        wallet_remark = ViewHolderUtil.get(convertView,
                R.id.wallet_remark);

        wallet_balance = ViewHolderUtil.get(convertView,
                R.id.wallet_balance);

        wallet_createTime = ViewHolderUtil.get(convertView,
                R.id.wallet_createTime);

        wallet_state = ViewHolderUtil.get(convertView,
                R.id.wallet_state);

    }


    protected void initData(int position, View convertView) {

        // getItem maps the position to entities.get(position - 1), so position 1 is the first
        // record.
        final WalletDetailEntity walletDetailEntity = (WalletDetailEntity) getItem(position);
        //备注
        wallet_remark.setText(walletDetailEntity.remark);
        //时间
        wallet_createTime.setText(walletDetailEntity.createdTime);


        // Even intent values show a minus sign in tc6 and odd values a plus sign in pc1; e.g.
        // intent 2 shows "-" before the formatted money. intent and state must be non-null for
        // intValue.
        if (walletDetailEntity.intent.intValue() % 2 == 0) {
            //支出
            wallet_balance.setText("-" + BigDecimalUtils.format(walletDetailEntity.money));
            wallet_balance.setTextColor(mContext.getResources().getColor(R.color.tc6));
        } else {
            //收入
            wallet_balance.setText("+" + BigDecimalUtils.format(walletDetailEntity.money));
            wallet_balance.setTextColor(mContext.getResources().getColor(R.color.pc1));
        }

        //状态描述
        wallet_state.setText(Dictionary.find(Dictionary.DictionaryDic.WALLET_STATE, walletDetailEntity.state.intValue()));

    }

    /**
     * Callback that takes a position and a checked state; setItemCheckListener stores one in
     * itemCheckListener.
     */
    public interface ItemCheckListener {
        void onItemCheck(int position, boolean isCheck);
    }

    private ItemCheckListener itemCheckListener;

    public void setItemCheckListener(ItemCheckListener listener) {
        this.itemCheckListener = listener;
    }

}
