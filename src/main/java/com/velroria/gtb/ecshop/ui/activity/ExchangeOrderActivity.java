/*
 * Hosts three order-list fragments in a swipeable ViewPager under a header of three text tabs and
 * a sliding underline cursor. initView finds the views, and initListener wires the tab clicks
 * before sizing the cursor and building the pager, so initView must run first. A tab click only
 * moves the pager. The page-change listener then moves the cursor while swiping and, on selection,
 * recolours the tabs and passes an order-state string to the shop controller. currIndex holds the
 * last selected page and is shared by onPageScrolled and onPageSelected.
 */
package com.velroria.gtb.ecshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.ecshop.ui.fragment.ExchangeOrderFragment1;
import com.velroria.gtb.ecshop.ui.fragment.ExchangeOrderFragment2;
import com.velroria.gtb.ecshop.ui.fragment.ExchangeOrderFragment3;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ExchangeOrderActivity extends GtbBaseActivity implements View.OnClickListener{
    private TextView tv_guide1,tv_guide2,tv_guide3;
    private View view_cursor;
    private ViewPager vp_exchange_order;
    private List<Fragment> fragmentList;
    /**
     * Index of the page last reported by onPageSelected; starts at 0 and is the base from which
     * the cursor offset is measured.
     */
    private int currIndex;
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_exchange_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_guide1 = (TextView)findViewById(R.id.tv_guide1);
        // Tab one starts highlighted so the header matches page 0 before any page-selection
        // callback recolours it.
        tv_guide1.setTextColor(getResources().getColor(R.color.simple_text_color4_press));
        tv_guide2 = (TextView)findViewById(R.id.tv_guide2);
        tv_guide3 = (TextView)findViewById(R.id.tv_guide3);
        view_cursor = findViewById(R.id.cursor);
        view_cursor.setBackgroundColor(getResources().getColor(R.color.simple_bg_color1));
        vp_exchange_order = (ViewPager)findViewById(R.id.vp_exchange_order);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        tv_guide1.setOnClickListener(this);
        tv_guide2.setOnClickListener(this);
        tv_guide3.setOnClickListener(this);

        // The cursor is sized before the pager exists, so the width is already set when
        // onPageScrolled reads view_cursor.getWidth().
        InitTextBar();
        InitViewPager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_guide1:
                vp_exchange_order.setCurrentItem(0);
                break;
            case R.id.tv_guide2:
                vp_exchange_order.setCurrentItem(1);
                break;
            case R.id.tv_guide3:
                vp_exchange_order.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[0];
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data) {
        super.onReceiveBroadcast(action, data);
    }

    /**
     * 初始化头标
     */
    public void InitTextBar() {
        WindowManager manager = getWindow().getWindowManager();
        Display display = manager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Integer division gives a third of the screen width, for example 1080 px gives a 360 px
        // cursor and 1081 px also gives 360.
        int cursorWidth = displayMetrics.widthPixels / 3;
        // The cast requires the cursor's parent to be a LinearLayout; setLayoutParams is called
        // again so the new width is applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_cursor.getLayoutParams();
        layoutParams.width = cursorWidth;
        view_cursor.setLayoutParams(layoutParams);
    }


    /**
     * 初始化ViewPager
     */
    public void InitViewPager() {
        fragmentList = new ArrayList<Fragment>();
        Fragment fragment1 = new ExchangeOrderFragment1();
        Fragment fragment2 = new ExchangeOrderFragment2();
        Fragment fragment3 = new ExchangeOrderFragment3();

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);

        vp_exchange_order.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vp_exchange_order.setOnPageChangeListener(new MyOnPageChangeListener());
        // The pager starts on page 0, which matches currIndex's initial value and the highlighting
        // done in initView.
        vp_exchange_order.setCurrentItem(0);
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mList;

        public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> list) {
            super(fm);
            // Keeps the same list instance that InitViewPager built; getItem indexes it directly,
            // so positions 0 to 2 map to the three fragments in insertion order.
            mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0:mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_cursor.getLayoutParams();
            if(currIndex == position){
                // Swiping forward from the current page adds the fraction of one cursor width;
                // with a 360 px cursor, currIndex 0 and positionOffset 0.5, leftMargin becomes
                // 180.
                layoutParams.leftMargin = (int)(currIndex * view_cursor.getWidth() + positionOffset * view_cursor.getWidth());
            }else if(currIndex > position){
                // Swiping back reports the lower page, so the margin moves left from currIndex;
                // with currIndex 2, position 1 and offset 0.25 it is 720 - 0.75*360 = 450. When
                // position is beyond currIndex, the margin is left as it is.
                layoutParams.leftMargin = (int)(currIndex * view_cursor.getWidth() - (1-positionOffset)*view_cursor.getWidth());
            }
            view_cursor.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {
            //监听当前选择的fragment
            setSelect(position);
            // setSelect runs before currIndex is updated, and later scroll offsets are measured
            // from the new page.
            currIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }


    /**
     * Highlights the tab at index i, greys the other two and stores order state "1", "2" or "3"
     * for pages 0, 1 and 2. Any other index changes nothing.
     */
    private void setSelect(int i){
        if(i == 0){
            tv_guide1.setTextColor(getResources().getColor(R.color.simple_text_color4_press));
            tv_guide2.setTextColor(getResources().getColor(R.color.simple_text_color1));
            tv_guide3.setTextColor(getResources().getColor(R.color.simple_text_color1));
            EcshopCreator.getEcShopController().setRequestOrderState("1");
        } else if(i == 1){
            tv_guide1.setTextColor(getResources().getColor(R.color.simple_text_color1));
            tv_guide2.setTextColor(getResources().getColor(R.color.simple_text_color4_press));
            tv_guide3.setTextColor(getResources().getColor(R.color.simple_text_color1));
            EcshopCreator.getEcShopController().setRequestOrderState("2");
        }else if(i == 2){
            tv_guide1.setTextColor(getResources().getColor(R.color.simple_text_color1));
            tv_guide2.setTextColor(getResources().getColor(R.color.simple_text_color1));
            tv_guide3.setTextColor(getResources().getColor(R.color.simple_text_color4_press));
            EcshopCreator.getEcShopController().setRequestOrderState("3");
        }
    }
}
