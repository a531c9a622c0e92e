/*
 * Drives the order confirm screen built by confirm, which adds the first goods of each given
 * recent-purchase tab to the cart and presses pay, keeping the cart screen in cartScreen for later
 * use. Tests then check the checks made before submitting, delivery-time and urgent choices per
 * sub-cart, coupons, house type and the address book with place search and deletion. After a
 * submit, the order the server made is read from the product controller's current detail order and
 * its money and send times are compared. Sub-cart rows are rebuilt from the adapter on each call,
 * so every check sees the latest state.
 */
package com.velroria.gtb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.gaode.activity.PoiSearchActivity;
import com.velroria.gtb.product.ui.activity.AddAddressActivity;
import com.velroria.gtb.product.ui.activity.CartActivity;
import com.velroria.gtb.product.ui.activity.OrderConfirmActivity;
import com.velroria.gtb.product.ui.activity.SelectAddressActivity;
import com.velroria.gtb.product.ui.activity.SelectPayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Order confirmation from the cart against the stand-in server (OrderApi, seed-order.json): the
 * seeded user has one address in 北京顺义区, two coupons and one free urgent right.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest extends ServerTestSupport {

    /** The cart screen the last confirm screen was opened from. */
    static Activity cartScreen;

    /**
     * Signed in with Beijing stored; the first goods of each recent-purchase tab given added to
     * the cart from the recent purchases screen; the cart screen (its cart icon) with all checked,
     * its pay button pressed: the order confirm screen with the server's data shown.
     */
    static OrderConfirmActivity confirm(int... recentTabs) {
        Activity home = home();
        home.findViewById(R.id.homepage_recent_buy).performClick();
        Activity recent = next(home);
        ListView list = recent.findViewById(R.id.lv_recnet_shop);
        for (int tab : recentTabs) {
            // Each tab reloads the list, so the wait comes before every tab click.
            waitUntil(() -> list.getAdapter().getCount() > 0);
            ((ViewGroup) recent.findViewById(R.id.ll_rencent_shop_horizonal)).getChildAt(tab).performClick();
            // Clearing the current cart lets the wait below tell when this add has been answered
            // by the server.
            ProductCreator.getProductController().setCurrentCart(null);
            list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add_to_cart).performClick();
            waitUntil(() -> ProductCreator.getProductController().getCurrentCart() != null);
        }
        recent.findViewById(R.id.recent_shop_cart_icon).performClick();
        // Kept in a static field so a test can press pay on the cart again after the confirm
        // screen has closed.
        Activity cart = cartScreen = next(recent);
        assertEquals(CartActivity.class, cart.getClass());
        ListView lines = cart.findViewById(R.id.cart_current_lv);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 2);
        // Checking the cart's check-all control selects every line before pay is pressed.
        cart.findViewById(R.id.cart_current_check).performClick();
        cart.findViewById(R.id.cart_current_pay_btn).performClick();
        Activity confirm = next(cart);
        assertEquals(OrderConfirmActivity.class, confirm.getClass());
        // The confirm list fills only once the server's data has arrived.
        waitUntil(() -> ((ListView) confirm.findViewById(R.id.lv_order_commit_list)).getCount() > 0);
        return (OrderConfirmActivity) confirm;
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View subCart(Activity confirm, int position) {
        ListView list = confirm.findViewById(R.id.lv_order_commit_list);
        // A fresh row view is built from the adapter on each call, so it reflects the sub-cart's
        // state at that moment; callers ask again after any change.
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the sub-cart's time picker and takes its first day and slot. */
    static String pickSendTime(Activity confirm, int position) {
        subCart(confirm, position).findViewById(R.id.item_order_commmit_sendtime_layout).performClick();
        // The wait condition itself presses the button labelled 确定 once the dialog shows;
        // clickText returning true ends the wait, so the press happens once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The row is rebuilt to read the send time the picker just set.
        return text(subCart(confirm, position), R.id.item_divide_order_choice_sendtime);
    }

    /**
     * Searches depth first and clicks the first TextView whose text equals the given text exactly,
     * returning whether one was found.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Stops at the first match, so later views with the same text are never clicked.
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cartGoodsBecomeAnOrderOnTheServerAndPayTypeIsNext() {
        OrderConfirmActivity confirm = confirm(1);
        assertEquals("张伟", text(confirm, R.id.manage_consignee));
        assertEquals("北京顺义区后沙峪1号院2单元301", text(confirm, R.id.manage_address));
        assertEquals("瓷砖馆配送", text(subCart(confirm, 0), R.id.item_order_commit_orderNum));
        // Choosing no elevator makes the floor count enter the carrying charge.
        confirm.findViewById(R.id.tv_order_confirm_noElevator).performClick();
        ((TextView) confirm.findViewById(R.id.et_order_commit_floor)).setText("3");
        String sendTime = pickSendTime(confirm, 0);
        // The send time is a date followed by a start and end time of day.
        assertTrue(sendTime, sendTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        confirm.findViewById(R.id.order_commit_submit).performClick();
        Activity pay = next(confirm);
        assertEquals(SelectPayTypeActivity.class, pay.getClass());
        OrderDetailModel order = ProductCreator.getProductController().getCurrentDetailOrder();
        // 39.00 goods + 30.00 freight + 5.00 x 3 floors carrying, no coupon below 100
        assertEquals("84.00", order.orderMoney);
        assertEquals(sendTime, order.sendTime);
        // Submitting finishes the confirm screen as the pay-type screen opens.
        assertTrue(confirm.isFinishing());
        // The ordered goods leave the cart, which then reports itself empty.
        waitUntil(() -> "购物车还是空的".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAddressAddedThroughThePlaceSearchIsChosenForTheOrder() {
        OrderConfirmActivity confirm = confirm(1);
        confirm.findViewById(R.id.rl_address).performClick();
        Activity select = next(confirm);
        assertEquals(SelectAddressActivity.class, select.getClass());
        ListView book = select.findViewById(R.id.lv_select_address);
        // The seeded user has exactly one address.
        waitUntil(() -> book.getAdapter().getCount() == 1);

        select.findViewById(R.id.btn_add_address).performClick();
        Activity add = next(select);
        assertEquals(AddAddressActivity.class, add.getClass());
        add.findViewById(R.id.btn_submit).performClick();
        // The consignee name is asked for first, before the place.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_consignee, "李娜");
        type(add, R.id.et_mobile, "13911112222");
        type(add, R.id.et_detail_address, "8号楼1单元502");
        add.findViewById(R.id.btn_submit).performClick();
        // With name, mobile and detail filled, the missing place is the remaining error.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_address_select).performClick();
        Activity places = next(add);
        assertEquals(PoiSearchActivity.class, places.getClass());
        type(places, R.id.et_poi_keyword, "通州");
        ListView found = places.findViewById(R.id.lv_poi_result);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        // The single search result is taken by position 0; the area field fills once it is
        // applied.
        found.performItemClick(null, 0, 0);
        waitUntil(() -> "通州区".equals(text(add, R.id.tv_area)));
        // The controller's current entity is kept so the reload after saving can be detected by
        // identity.
        Object shown = ProductCreator.getProductController().getCurrentFirstCommitEntity();
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);
        // The new address is added to the book, giving two rows.
        waitUntil(() -> book.getAdapter().getCount() == 2);
        // the confirm screen reloads its data on a saved address
        waitUntil(() -> ProductCreator.getProductController().getCurrentFirstCommitEntity() != shown);

        View row = book.getAdapter().getView(1, null, book);
        assertEquals("通州区8号楼1单元502", text(row, R.id.item_select_address_address));
        row.findViewById(R.id.rl_address).performClick();
        // Choosing a row finishes the address book and hands the address to the confirm screen.
        assertTrue(select.isFinishing());
        waitUntil(() -> "李娜".equals(text(confirm, R.id.manage_consignee)));
        assertEquals("北京通州区通州8号楼1单元502", text(confirm, R.id.manage_address));
        assertEquals("北京通州区通州", text(confirm, R.id.manage_address1));
        assertEquals("2", ProductCreator.getProductController().getSelectAreaId());
    }

    @Test
    public void withItsOnlyAddressDeletedTheOrderCannotBePlaced() {
        OrderConfirmActivity confirm = confirm(1);
        confirm.findViewById(R.id.rl_address).performClick();
        Activity select = next(confirm);
        ListView book = select.findViewById(R.id.lv_select_address);
        waitUntil(() -> book.getAdapter().getCount() == 1);
        // Deletes the only address after confirming the dialog.
        book.getAdapter().getView(0, null, book).findViewById(R.id.btn_item_delete_address).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> book.getAdapter().getCount() == 0);
        // Leaving with the book empty raises a dialog; its negative button closes the confirm
        // screen, which cannot place the order.
        select.findViewById(R.id.iv_back_arrow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(confirm::isFinishing);
        assertEquals("缺少收货地址，无法完成下单", ShadowToast.getTextOfLatestToast());

        // One second of main-looper time lets delayed work run before the cart is used again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cart screen saved by confirm is still available after the confirm screen has
        // finished.
        cartScreen.findViewById(R.id.cart_current_pay_btn).performClick();
        Activity again = next(cartScreen);
        // With no address the new confirm screen asks first; its positive button opens the
        // add-address screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AddAddressActivity.class, next(again).getClass());
    }

    @Test
    public void requiredChoicesAreAskedForInTheScreensOrder() {
        // Tab 0 goods need elevator, cutting, floor and time, and each submit names only the first
        // choice still missing.
        OrderConfirmActivity confirm = confirm(0);
        View submit = confirm.findViewById(R.id.order_commit_submit);
        submit.performClick();
        assertEquals(confirm.getString(R.string.order_alert_iselvator), ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.tv_order_confirm_hasElevator).performClick();
        submit.performClick();
        assertEquals(confirm.getString(R.string.order_alert_isCutting), ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.tv_order_confirm_not_needcut).performClick();
        submit.performClick();
        assertEquals("请输入楼层", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_order_commit_floor, "2");
        submit.performClick();
        assertEquals("请选择送货时间", ShadowToast.getTextOfLatestToast());
        // None of the refused submits closed the screen.
        assertTrue(!confirm.isFinishing());
    }

    @Test
    public void urgentDeliveryIsOfferedByMerchantAndAFreeRightWaivesItsFee() {
        OrderConfirmActivity confirm = confirm(0, 1);
        assertEquals("板材馆配送", text(subCart(confirm, 1), R.id.item_order_commit_orderNum));
        // The boards merchant refuses urgent delivery, so its sub-cart gets an ordinary time slot
        // instead.
        subCart(confirm, 1).findViewById(R.id.tv_order_confirm_jiaji).performClick();
        waitUntil(() -> "板材馆不支持加急配送".equals(ShadowToast.getTextOfLatestToast()));
        String boards = pickSendTime(confirm, 1);

        subCart(confirm, 0).findViewById(R.id.tv_order_confirm_jiaji).performClick();
        // Choosing urgent sets a send time that ends with 前送达 once the server replies.
        waitUntil(() -> text(subCart(confirm, 0), R.id.item_divide_order_choice_sendtime).endsWith("前送达"));
        // not urgent after all: the urgent time goes with it
        subCart(confirm, 0).findViewById(R.id.tv_order_confirm_jiaji_no).performClick();
        assertEquals("", text(subCart(confirm, 0), R.id.item_divide_order_choice_sendtime));
        subCart(confirm, 0).findViewById(R.id.tv_order_confirm_jiaji).performClick();
        waitUntil(() -> text(subCart(confirm, 0), R.id.item_divide_order_choice_sendtime).endsWith("前送达"));
        String tiles = text(subCart(confirm, 0), R.id.item_divide_order_choice_sendtime);
        // One free urgent right is offered for the tiles sub-cart.
        assertEquals("有1次免加急费特权是否使用", text(subCart(confirm, 0), R.id.tv_order_confirm_useRightHeadDesc));
        subCart(confirm, 0).findViewById(R.id.tv_order_confirm_useRight).performClick();
        // the chosen right is shown selected (white on the selected background)
        assertEquals(confirm.getColor(R.color.simple_bg_color6),
                ((TextView) subCart(confirm, 0).findViewById(R.id.tv_order_confirm_useRight)).getCurrentTextColor());

        confirm.findViewById(R.id.tv_order_confirm_hasElevator).performClick();
        confirm.findViewById(R.id.tv_order_confirm_needcut).performClick();
        type(confirm, R.id.et_order_commit_floor, "5");
        confirm.findViewById(R.id.order_commit_submit).performClick();
        assertEquals(SelectPayTypeActivity.class, next(confirm).getClass());
        OrderDetailModel order = ProductCreator.getProductController().getCurrentDetailOrder();
        // Each sub-order keeps the send time chosen for it.
        assertEquals(tiles, order.subOrders.get(0).sendTime);
        assertEquals(boards, order.subOrders.get(1).sendTime);
        // The free right brings the urgent fee to 0.00.
        assertEquals("0.00", order.freightUrgent);
        // 39.00 + 28.00 goods, 30.00 + 20.00 freight, 20.00 carrying with a lift for each
        assertEquals("157.00", order.orderMoney);
    }

    /** Opens the coupon dialog and takes its row (0 = no coupon). */
    static void chooseCoupon(Activity confirm, int row) {
        // The coupon dialog is the latest dialog, taken straight after the click.
        confirm.findViewById(R.id.rl_order_commmit_coupon).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        ListView list = coupons.findViewById(R.id.lv_coupon);
        list.getAdapter().getView(row, null, list).findViewById(R.id.rl_coupon_Layout).performClick();
        coupons.findViewById(R.id.btn_coupon_sure).performClick();
        // Lets the chosen coupon reach the screen before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChosenCouponComesOffTheTotalWhenTheGoodsReachItsMinimum() {
        OrderConfirmActivity confirm = confirm(2);
        // Tab 2 goods reach the 20 coupon's minimum, so it is preselected.
        assertEquals(String.format(confirm.getString(R.string.format_coupon), "20"), text(confirm, R.id.tv_order_commmit_coupon));
        confirm.findViewById(R.id.rl_house_type).performClick();
        Dialog houseTypes = ShadowDialog.getLatestDialog();
        ListView types = houseTypes.findViewById(R.id.lv_list);
        // House type row 1 is chosen and applied with the dialog's sure button.
        types.getAdapter().getView(1, null, types).findViewById(R.id.rl_coupon_Layout).performClick();
        houseTypes.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> "两室一厅".equals(text(confirm, R.id.tv_house_type)));
        confirm.findViewById(R.id.tv_order_confirm_noElevator).performClick();
        type(confirm, R.id.et_order_commit_floor, "1");
        pickSendTime(confirm, 0);

        chooseCoupon(confirm, 2);
        assertEquals("省100元", text(confirm, R.id.tv_order_commmit_coupon));
        confirm.findViewById(R.id.order_commit_submit).performClick();
        // The 100 coupon is refused by the server after submitting, hence the wait on the toast.
        waitUntil(() -> "该优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 is the 20 coupon, which these goods qualify for.
        chooseCoupon(confirm, 1);
        confirm.findViewById(R.id.order_commit_submit).performClick();
        assertEquals(SelectPayTypeActivity.class, next(confirm).getClass());
        // 299.00 goods + 10.00 freight + 5.00 carrying - 20.00 coupon
        assertEquals("294.00", ProductCreator.getProductController().getCurrentDetailOrder().orderMoney);
    }
}
