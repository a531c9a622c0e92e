package com.velroria.gtb.ecshop.ui.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.ecshop.ui.view.wheelView.OnWheelChangedListener;
import com.velroria.gtb.ecshop.ui.view.wheelView.OnWheelClickedListener;
import com.velroria.gtb.ecshop.ui.view.wheelView.OnWheelScrollListener;
import com.velroria.gtb.ecshop.ui.view.wheelView.WheelView;
import com.velroria.gtb.ecshop.ui.view.wheelView.adapter.WheelViewAdapter;
import com.velroria.gtb.model.entity.product.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup with three wheels for province, city and area (district), filled from the area
 * list of findValidCityAndAreas. That list holds one entry per city whose areas are the
 * districts, each district carrying its province and city ids and names; entries without areas
 * count as districts themselves, and a missing province or city on a district is taken from the
 * entry above it. Provinces, cities and districts keep the order of their first appearance.
 *
 * Turning a wheel refills the wheels to its right and starts them at their first item; tapping a
 * row scrolls to it. "确定" hands the chosen ids and names to the OnAddressCListener (never null,
 * "" where missing) and closes; it is ignored while a wheel is still moving. "取消", the back key
 * or a touch outside close without a result. With no data the wheels are empty and "确定" only
 * closes.
 */
public class ChangeAddressPopwindow extends PopupWindow {

    /** Receives the ids and names picked on "确定". */
    public interface OnAddressCListener {
        void onClick(String province, String provinceName, String city, String cityName,
                     String area, String areaName);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Context context;
    private final List<Node> provinces;
    private OnAddressCListener addressListener;

    private final WheelView wvProvince;
    private final WheelView wvCity;
    private final WheelView wvArea;
    private NameAdapter provinceAdapter;
    private NameAdapter cityAdapter;
    private NameAdapter areaAdapter;
    /** Number of wheels between a scroll start and its end. */
    private int movingWheels;

    public ChangeAddressPopwindow(Context context, List<Area> areaList) {
        super(context);
        this.context = context;
        this.provinces = buildTree(areaList);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(color(R.color.simple_bg_white));
        root.setClickable(true);

        // Title bar: 取消 | 选择地区 | 确定
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", R.color.simple_text_color15);
        TextView title = barText("选择地区", R.color.simple_text_color1);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText("确定", R.color.simple_text_color3);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(sure, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(color(R.color.simple_color_line));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wvProvince = newWheel();
        wvCity = newWheel();
        wvArea = newWheel();
        wheels.addView(wvProvince, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wvCity, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wvArea, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        provinceAdapter = new NameAdapter(provinces);
        wvProvince.setViewAdapter(provinceAdapter);
        updateCities();

        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                provinceAdapter.setCurrentIndex(newValue);
                updateCities();
            }
        });
        wvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (cityAdapter != null) {
                    cityAdapter.setCurrentIndex(newValue);
                }
                updateAreas();
            }
        });
        wvArea.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (areaAdapter != null) {
                    areaAdapter.setCurrentIndex(newValue);
                }
            }
        });

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                movingWheels++;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                movingWheels = Math.max(0, movingWheels - 1);
            }
        };
        OnWheelClickedListener clickListener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        for (WheelView wheel : new WheelView[] {wvProvince, wvCity, wvArea}) {
            wheel.addScrollingListener(scrollListener);
            wheel.addClickingListener(clickListener);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movingWheels > 0) {
                    return;
                }
                deliverSelection();
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and the back key to close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.addressListener = listener;
    }

    // ---------------------------------------------------------------- selection

    private void updateCities() {
        Node province = pick(provinces, wvProvince.getCurrentItem());
        cityAdapter = new NameAdapter(province != null ? province.children : new ArrayList<Node>());
        wvCity.setViewAdapter(cityAdapter);
        wvCity.setCurrentItem(0);
        cityAdapter.setCurrentIndex(wvCity.getCurrentItem());
        updateAreas();
    }

    private void updateAreas() {
        Node province = pick(provinces, wvProvince.getCurrentItem());
        Node city = province != null ? pick(province.children, wvCity.getCurrentItem()) : null;
        areaAdapter = new NameAdapter(city != null ? city.children : new ArrayList<Node>());
        wvArea.setViewAdapter(areaAdapter);
        wvArea.setCurrentItem(0);
        areaAdapter.setCurrentIndex(wvArea.getCurrentItem());
    }

    private void deliverSelection() {
        Node province = pick(provinces, wvProvince.getCurrentItem());
        if (province == null || addressListener == null) {
            return;
        }
        Node city = pick(province.children, wvCity.getCurrentItem());
        Node area = city != null ? pick(city.children, wvArea.getCurrentItem()) : null;
        addressListener.onClick(province.id, province.name,
                city != null ? city.id : "", city != null ? city.name : "",
                area != null ? area.id : "", area != null ? area.name : "");
    }

    private static Node pick(List<Node> nodes, int index) {
        return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
    }

    // ---------------------------------------------------------------- data

    /** One province, city or district; id and name are never null. */
    private static class Node {
        final String id;
        final String name;
        final List<Node> children = new ArrayList<Node>();

        Node(String id, String name) {
            this.id = id != null ? id : "";
            this.name = name != null ? name : "";
        }

        /** Provinces and cities are matched by id, or by name when the id is missing. */
        boolean matches(String otherId, String otherName) {
            if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(otherId)) {
                return id.equals(otherId != null ? otherId : "");
            }
            return name.equals(otherName != null ? otherName : "");
        }
    }

    private static List<Node> buildTree(List<Area> areaList) {
        List<Node> result = new ArrayList<Node>();
        if (areaList != null) {
            for (Area entry : areaList) {
                collect(result, entry, null);
            }
        }
        return result;
    }

    /**
     * Adds the districts under entry (or entry itself when it has no areas) to the tree. inherited
     * supplies province and city fields a district leaves empty.
     */
    private static void collect(List<Node> tree, Area entry, Area inherited) {
        if (entry == null) {
            return;
        }
        Area merged = new Area();
        merged.provinceId = firstNonEmpty(entry.provinceId, inherited != null ? inherited.provinceId : null);
        merged.provinceName = firstNonEmpty(entry.provinceName, inherited != null ? inherited.provinceName : null);
        merged.cityId = firstNonEmpty(entry.cityId, inherited != null ? inherited.cityId : null);
        merged.cityName = firstNonEmpty(entry.cityName, inherited != null ? inherited.cityName : null);
        if (entry.areas != null && !entry.areas.isEmpty()) {
            for (Area child : entry.areas) {
                collect(tree, child, merged);
            }
            return;
        }
        if (TextUtils.isEmpty(merged.provinceId) && TextUtils.isEmpty(merged.provinceName)) {
            return;
        }
        Node province = findOrAdd(tree, merged.provinceId, merged.provinceName);
        if (TextUtils.isEmpty(merged.cityId) && TextUtils.isEmpty(merged.cityName)) {
            return;
        }
        Node city = findOrAdd(province.children, merged.cityId, merged.cityName);
        if (TextUtils.isEmpty(entry.areaId) && TextUtils.isEmpty(entry.areaName)) {
            return;
        }
        city.children.add(new Node(entry.areaId, entry.areaName));
    }

    private static Node findOrAdd(List<Node> nodes, String id, String name) {
        for (Node node : nodes) {
            if (node.matches(id, name)) {
                return node;
            }
        }
        Node node = new Node(id, name);
        nodes.add(node);
        return node;
    }

    private static String firstNonEmpty(String a, String b) {
        return !TextUtils.isEmpty(a) ? a : b;
    }

    // ---------------------------------------------------------------- views

    private int color(int resId) {
        return context.getResources().getColor(resId);
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView barText(String text, int colorRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color(colorRes));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private WheelView newWheel() {
        WheelView wheel = new WheelView(context);
        wheel.setVisibleItems(VISIBLE_ITEMS);
        return wheel;
    }

    /**
     * Shows the names of one level, one TextView per row. The current row is drawn larger and
     * darker; the wheel rebinds its rows on every draw, so setCurrentIndex needs no data-set
     * notification.
     */
    private class NameAdapter implements WheelViewAdapter {
        private final List<Node> nodes;
        private final DataSetObservable observable = new DataSetObservable();
        private int currentIndex;

        NameAdapter(List<Node> nodes) {
            this.nodes = nodes;
        }

        void setCurrentIndex(int index) {
            currentIndex = index;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView view = reuse(convertView);
            boolean current = index == currentIndex;
            view.setText(nodes.get(index).name);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? 16 : 14);
            view.setTextColor(color(current ? R.color.simple_text_color1 : R.color.simple_text_color15));
            return view;
        }

        @Override
        public int getItemsCount() {
            return nodes.size();
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            TextView view = reuse(convertView);
            view.setText("");
            return view;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        private TextView reuse(View convertView) {
            if (convertView instanceof TextView) {
                return (TextView) convertView;
            }
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            // maxLines rather than singleLine: a single-line TextView scrolls horizontally and only
            // centres its text in a pre-draw pass, which a wheel row (drawn detached) never gets.
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setPadding(dp(4), dp(10), dp(4), dp(10));
            return view;
        }
    }
}
