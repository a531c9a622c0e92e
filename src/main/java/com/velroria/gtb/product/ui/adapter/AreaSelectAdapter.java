/*
 * Gives row labels for a popup list of AreaModel entries, showing each entry's areaName. Each item
 * must be an AreaModel, or the cast throws.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.View;

import com.velroria.gtb.model.entity.ecshop.AreaModel;

/**
 * 区县列表的适配器
 */
public class AreaSelectAdapter extends DefPopupSelectWindowAdapter {
    public AreaSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getName(Object item, int position, View view) {
        AreaModel area = (AreaModel) item;
        return area.areaName;
    }
}
