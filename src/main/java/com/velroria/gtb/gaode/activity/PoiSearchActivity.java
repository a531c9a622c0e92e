/*
 * Lets the user pick a delivery place by filtering the server's delivery areas with the typed
 * words. initData fetches the areas once into areas, and every edit of the keyword box reruns
 * search, which rebuilds shown and the list adapter together. Because the two stay in step, a
 * tapped row's position indexes shown directly. The tap stores a PoiItem with the controller,
 * sends a local broadcast and closes the screen.
 */
package com.velroria.gtb.gaode.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.base.LocalBroadcasts;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.entity.product.LocationEntity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索收货地点: the places of the server's delivery areas that match the typed words; the chosen
 * one is handed to the controller as a PoiItem and announced with ACTION_SELECT_GAODE_SUCCESS.
 */
public class PoiSearchActivity extends GtbBaseActivity implements AdapterView.OnItemClickListener {

    private EditText et_poi_keyword;
    private ListView lv_poi_result;
    private ArrayAdapter<String> adapter;
    private final List<Area> areas = new ArrayList<Area>();
    /**
     * Holds the areas in the same order as the adapter's rows; onItemClick relies on this to map a
     * row position back to its Area.
     */
    private final List<Area> shown = new ArrayList<Area>();

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_poi_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        et_poi_keyword = (EditText) findViewById(R.id.et_poi_keyword);
        lv_poi_result = (ListView) findViewById(R.id.lv_poi_result);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        lv_poi_result.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        lv_poi_result.setOnItemClickListener(this);
        et_poi_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces at either end are dropped, so a keyword of only spaces counts as empty
                // and lists every area.
                search(s.toString().trim());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ProductCreator.getProductController().getSendLocation(new BaseParam(), new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                LocationEntity entity = (LocationEntity) o;
                areas.clear();
                if (entity != null && entity.areas != null) {
                    areas.addAll(entity.areas);
                }
                // Reapplies whatever was typed before the areas arrived; until then every search
                // finds nothing, because areas is still empty.
                search(et_poi_keyword.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        shown.clear();
        adapter.clear();
        for (Area area : areas) {
            // City and area names are joined with no separator, so a keyword such as the end of
            // the city name plus the start of the area name also matches.
            String place = area.cityName + area.areaName;
            if (keyword.isEmpty() || place.contains(keyword)) {
                shown.add(area);
                adapter.add(place);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = shown.get(position);
        // The trimmed keyword goes into the PoiItem along with the chosen area's names.
        String detail = et_poi_keyword.getText().toString().trim();
        ProductCreator.getProductController().setPoiItem(new PoiItem(area.areaName, detail, area.cityName, area.areaName));
        // Sent after setPoiItem, so a receiver that reads the controller finds the new item.
        LocalBroadcasts.sendLocalBroadcast("ACTION_SELECT_GAODE_SUCCESS");
        finish();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }
}
