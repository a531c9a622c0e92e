/*
 * Hosts a two-tab cart screen: a ViewPager holding a current-cart page and a history page, two
 * text tabs that select them, an edit toggle, and a floating list button borrowed from the host
 * activity. Tab clicks, page swipes, the startup message and the history-added broadcast all end
 * in switchSelectedStyle, which restyles both tabs and shows the edit button only on page 0 while
 * a current cart exists. The edit toggle flips editFlag, relabels the button and reports the new
 * state to an optional EditBtnStateListens. Other broadcasts hide or show the edit button, reset
 * edit mode, or show or hide the floating button.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.CartViewPageAdapter;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.FloatView;

import java.util.ArrayList;
import java.util.List;

public class CartMainFragment extends BaseFragment {
    /**
     * The tab views, pager and edit button are bound in initView and stay null until then, so the
     * listeners and broadcast handling assume the view is built.
     */
    private TextView cart_main_current_tv;
    private TextView cart_main_history_tv;
    private ViewPager cart_main_vp;
    private TextView tv_cartMain_edit_btn;
    /**
     * Floating button owned by the host activity's layout, not this fragment's; it is looked up in
     * init().
     */
    private FloatView myImageView;

    private List<Fragment> pages;
    /**
     * True while the edit button reads as done (edit mode on); changed by editBtnChange and reset
     * by ACTION_CHANGE_STATE.
     */
    private boolean editFlag = false;

    // 编辑按钮状态监听
    private EditBtnStateListens editBtnStateListens;

    /**
     * Handler with no explicit Looper, so it is bound to the thread that creates the fragment; UI
     * updates posted to it run on that thread. what 0 and 1 jump to that page without animation
     * and restyle the tabs; other values do nothing.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cart_main_vp.setCurrentItem(0, false);
                    switchSelectedStyle(0);
                    break;
                case 1:
                    cart_main_vp.setCurrentItem(1, false);
                    switchSelectedStyle(1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared by both tabs; it tells them apart by view id and scrolls the pager with animation.
     */
    private View.OnClickListener onTabClick = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.cart_main_current_tv)
                switchSelected(0);
            else if (id == R.id.cart_main_history_tv)
                switchSelected(1);

        }
    };

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_cart_main;
    }

    @Override
    protected void initView(View view) {
        // init() runs first and reads getActivity().findViewById, so the activity's layout must
        // already contain mi_image or the following setClickListner call fails on null.
        this.init();
        cart_main_current_tv = (TextView) view.findViewById(R.id.cart_main_current_tv);
        cart_main_history_tv = (TextView) view.findViewById(R.id.cart_main_history_tv);
        tv_cartMain_edit_btn = (TextView) view.findViewById(R.id.tv_cartMain_edit_btn);
        cart_main_vp = (ViewPager) view.findViewById(R.id.cart_main_vp);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Shows the floating button if the product controller asks for it; does nothing if init()
        // has not found it.
        setShowProList();
        editFlag = false;

        // initPages also stores the list in pages, so index 0 is the current cart and index 1 is
        // the history.
        CartViewPageAdapter adapter = new CartViewPageAdapter(getChildFragmentManager(), initPages());
        cart_main_vp.setAdapter(adapter);


        // Queues a switch to page 0 that runs after this method returns, in addition to the
        // immediate switch below.
        Message message = new Message();
        message.what = 0;
        myHandler.sendMessage(message);

        //自动切换到第一个页面
        cart_main_vp.setCurrentItem(0, false);
        switchSelectedStyle(0);
    }

    @Override
    protected void initListener() {
        tv_cartMain_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editBtnChange();
            }
        });

        cart_main_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes only restyle the tabs; the pager has already moved.
                switchSelectedStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        cart_main_current_tv.setOnClickListener(onTabClick);
        cart_main_history_tv.setOnClickListener(onTabClick);
    }

    private void switchSelected(int position) {
        cart_main_vp.setCurrentItem(position, true);
        switchSelectedStyle(position);
    }

    /**
     * 切换标签的选中样式
     *
     * @param position
     */
    private void switchSelectedStyle(int position) {
        // getResources needs an attached fragment, so detached calls (for example a queued handler
        // message) are ignored.
        if (!isAdded()) return;
        if (position == 0) {
            cart_main_current_tv.setTextColor(getResources().getColor(R.color.simple_bg_color6));
            cart_main_current_tv.setBackgroundResource(R.drawable.comm_radius_left_press);
            cart_main_history_tv.setTextColor(getResources().getColor(R.color.simple_bg_color1));
            cart_main_history_tv.setBackgroundResource(R.drawable.comm_radius_right);
            // Only the current-cart page can show the edit button; the history page always hides
            // it.
            eidtBtnCanVisible(true);
        } else {
            cart_main_history_tv.setTextColor(getResources().getColor(R.color.simple_bg_color6));
            cart_main_history_tv.setBackgroundResource(R.drawable.comm_radius_right_press);
            cart_main_current_tv.setTextColor(getResources().getColor(R.color.simple_bg_color1));
            cart_main_current_tv.setBackgroundResource(R.drawable.comm_radius_left);
            eidtBtnCanVisible(false);
        }
    }

    /**
     * 编辑按钮是否可见
     *
     * @param flag
     */
    private void eidtBtnCanVisible(final boolean flag) {
        // Visibility is changed in a posted Runnable, so it takes effect after the current
        // message, and the cart check reads the controller's state at that later moment.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    if (ProductCreator.getProductController().getCurrentCart() != null) {
                        ViewUtils.setViewVisibility(tv_cartMain_edit_btn, true);
                    } else {
                        ViewUtils.setViewGone(tv_cartMain_edit_btn);
                    }
                } else {
                    tv_cartMain_edit_btn.setVisibility(View.GONE);
                }
            }
        });
    }

    public int getCurrentPosition() {
        // Returns -1 before initView has bound the pager.
        return cart_main_vp == null ? -1 : cart_main_vp.getCurrentItem();
    }

    private List<Fragment> initPages() {
        pages = new ArrayList<>(2);
        pages.add(new CartCurrentFragment());
        pages.add(new CartHistoryFragment());

        return pages;
    }

    /**
     * Example: with editFlag false a click makes it true, the label becomes 完成 and the listener
     * receives true; a second click restores 编辑 and sends false.
     */
    private void editBtnChange() {
        editFlag = !editFlag;
        myHandler.post(new Runnable() {
            public void run() {
                if (editFlag) {
                    ViewTextUtils.setText(tv_cartMain_edit_btn, "完成");
                } else {
                    ViewTextUtils.setText(tv_cartMain_edit_btn, "编辑");
                }
            }
        });

        // The listener is called synchronously, before the posted label change runs.
        if (editBtnStateListens != null) editBtnStateListens.setEditBtnState(editFlag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected String[] provideBroadcastActions() {
        return new String[]{"ACTION_CHANGE_STATE",
                "ACTION_CART_HAS_PRO", "ACTION_CART_NO_PRODUCT",
                "ACTION_HISTORY_ADD_SUCCESS",
                "ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_",
                "ACTION_CARTMAINFRAGMENT_EDITBTN_VISIBLE",
                "ACTION_CARTMAINFRAGMENT_EDITBTN_CHANGETEXT"
        };
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // A successful history add sends the user back to the current-cart tab with animation.
        if (action.equals("ACTION_HISTORY_ADD_SUCCESS")) switchSelected(0);

        if (action.equals("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_"))
            eidtBtnCanVisible(false);

        if (action.equals("ACTION_CARTMAINFRAGMENT_EDITBTN_VISIBLE"))
            eidtBtnCanVisible(true);

        // Resets the label and the flag directly without notifying editBtnStateListens, so a
        // listener may still hold the old state.
        if (action.equals("ACTION_CHANGE_STATE")) {
            ViewTextUtils.setText(tv_cartMain_edit_btn, "编辑");
            editFlag = false;
        }

        // 购物车有商品
        if (action.equals("ACTION_CART_HAS_PRO")) setShowProList();

        // 购物车无商品
        if (action.equals("ACTION_CART_NO_PRODUCT")) setHintProList();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setEditBtnStateListens(EditBtnStateListens editBtnStateListens) {
        this.editBtnStateListens = editBtnStateListens;
    }

    // 显示悬浮清单按钮
    public void setShowProList() {
        if (ProductCreator.getProductController().isShowProList()) {
            if (myImageView != null) {
                myImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    // 隐藏悬浮清单按钮
    public void setHintProList() {
        if (myImageView != null) {
            myImageView.setVisibility(View.GONE);
        }
    }

    private void init() {
        // The click opens the material list through the product flow, using the host activity.
        myImageView = (FloatView) getActivity().findViewById(R.id.mi_image);
        myImageView.setClickListner(new FloatView.ClickListner() {
            @Override
            public void onClick() {
                ProductCreator.getProductFlow().enterMaerialList(getActivity());
            }
        });
    }

    public interface EditBtnStateListens {
        void setEditBtnState(boolean editEnabled);
    }

}
