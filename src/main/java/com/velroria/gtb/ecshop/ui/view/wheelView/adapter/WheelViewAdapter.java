/*
 * Supplies item views to a wheel by index, with a convertView to reuse, a view for empty slots,
 * and observer registration for data changes.
 */
package com.velroria.gtb.ecshop.ui.view.wheelView.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getItem(int index, View convertView, ViewGroup parent);
    
    int getItemsCount();
    
    View getEmptyItem(View convertView, ViewGroup parent);
    
    void registerDataSetObserver(DataSetObserver observer);
    
    void unregisterDataSetObserver(DataSetObserver observer);
    
}
