/*
 * Gives row labels for a popup list of Area entries: an area with no sub-areas shows its areaName,
 * and one with sub-areas shows its cityName.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.View;

import com.velroria.gtb.model.entity.product.Area;

/**
 * 区县列表的适配器
 */
public class AddAddressAreaSelectAdapter extends DefPopupSelectWindowAdapter {
    public AddAddressAreaSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getName(Object item, int position, View view) {
        Area area = (Area) item;
        if (area.areas == null || area.areas.size() == 0) {
            return area.areaName;
        }
        return area.cityName;
    }
}
