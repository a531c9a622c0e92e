package com.renralia.gtb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a List whose rows inflate one layout resource and keep a holder in the row's tag.
 *
 * @param <D> item type
 * @param <VH> holder type
 */
public abstract class AbsResLayoutAdapter<D, VH> extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List<D> mData;

	public AbsResLayoutAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Shows data (kept, not copied) and refreshes the list.
	 */
	public void setData(List<D> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public D getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH holder;
		if (convertView == null) {
			convertView = mInflater.inflate(provideLayoutResId(), parent, false);
			holder = newHolder(position, convertView);
			convertView.setTag(holder);
		} else {
			holder = (VH) convertView.getTag();
		}
		bindView(holder, getItem(position), position, convertView);
		return convertView;
	}

	/** Layout inflated for each new row. */
	protected abstract int provideLayoutResId();

	/** Creates the holder for a newly inflated row. */
	protected abstract VH newHolder(int position, View convertView);

	/** Fills the row for item. */
	protected abstract void bindView(VH holder, D item, int position, View convertView);
}
