/*
 * Lists each city once from the server's location reply. When a city is tapped, it is stored as
 * the user's location, the home page opens and this screen closes. initData shows a progress
 * dialog and requests the locations. The callback fills cities and the adapter together, so a list
 * position indexes both.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renralia.gtb.api.BaseParam;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.entity.product.LocationEntity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择城市: lists the server's valid cities; the chosen one is stored for the user and the home
 * page opens.
 */
public class LocationActivity extends GtbBaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv_location_city;
    /**
     * Kept parallel to the adapter rows: entry i is the Area whose cityName is shown in row i,
     * which onItemClick relies on when it looks up the tapped position.
     */
    private final List<Area> cities = new ArrayList<Area>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        lv_location_city = (ListView) findViewById(R.id.lv_location_city);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        lv_location_city.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        lv_location_city.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SimpleProgressDialog.show(this);
        ProductCreator.getProductController().getSendLocation(new BaseParam(), new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                showCities((LocationEntity) o);
            }
        });
    }

    /** The areas come one per district: each city is listed once. */
    private void showCities(LocationEntity entity) {
        cities.clear();
        adapter.clear();
        // LinkedHashSet.add returns false for a cityId already seen, so the first area of each
        // city wins. For example, areas with city ids 1, 1, 2 give two rows, city 1 then city 2.
        Set<String> seen = new LinkedHashSet<String>();
        if (entity != null && entity.areas != null) {
            for (Area area : entity.areas) {
                // Areas without a cityId are skipped entirely, so they never appear as rows and
                // cannot be chosen.
                if (area.cityId != null && seen.add(area.cityId)) {
                    cities.add(area);
                    adapter.add(area.cityName);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the city id and name are copied into a fresh Area, so any district fields of the
        // listed entry are not stored with the user's location.
        Area chosen = new Area();
        chosen.cityId = cities.get(position).cityId;
        chosen.cityName = cities.get(position).cityName;
        LocationHelper.getInstance().addUserLocationInfo(chosen);
        // The home page is opened before this screen finishes, so choosing a city replaces this
        // screen with the home page.
        ProductCreator.getProductFlow().enterHomePage(this);
        finish();
    }
}
