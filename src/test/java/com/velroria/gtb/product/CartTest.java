/*
 * Drives the cart screens from the app's home against the server. Goods are added through the
 * product controller's cartAdd, and rows are read by binding adapter views. The bottom bar's
 * totals are read after rebinding a row and idling, and the server's cart is checked through
 * ServerHooks for the USER account. The static helpers share one pattern: perform the click, idle
 * the main looper or waitUntil the list or server changes, then assert. pay advances the clock a
 * second before each click, so a test can pay more than once.
 */
package com.velroria.gtb.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renralia.gtb.base.utils.JsonUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.AddCartModel;
import com.velroria.gtb.model.request.cart.CartAddPara;
import com.velroria.gtb.product.ui.activity.CartActivity;
import com.velroria.gtb.product.ui.activity.CartHistoryDetailActivity;
import com.velroria.gtb.product.ui.activity.HistoryCartActivity;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.OrderConfirmActivity;
import com.velroria.gtb.stub.ServerHooks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The cart (home tab and CartActivity) and the history carts, from the app's start against the
 * stand-in server; goods go into the cart the way the add-to-cart dialog puts them there.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ServerTestSupport {

    /**
     * Account whose server-side cart serverCart reads.
     */
    private static final String USER = "13800000000";

    /** As ProAddToCartDialog adds the chosen goods. */
    private static void add(String goodsId, int quantity) {
        AddCartModel model = new AddCartModel();
        model.goodsId = goodsId;
        model.quantity = String.valueOf(quantity);
        model.numAddOrUp = "1";
        CartAddPara para = new CartAddPara();
        // goodsList is a JSON array holding the one model; the quantity travels as a string.
        para.goodsList = JsonUtils.parseObj2Json(List.of(model));
        // A one-element array lets the callback set a flag that the waitUntil lambda can read,
        // since captured locals must be effectively final.
        boolean[] done = {false};
        ProductCreator.getProductController().cartAdd(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                done[0] = true;
            }
        });
        // Only onSuccess sets the flag, so this waits for a successful add.
        waitUntil(() -> done[0]);
    }

    /** The cart tab, once its list shows at least this many rows (the list's header aside). */
    private static ListView cartTab(Activity home, int rows) {
        home.findViewById(R.id.main_tab_cart).performClick();
        // Idling runs the work posted by the tab switch before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.cart_current_lv);
        // The count includes rows besides the goods, so cartTab(home, 7) waits for at least 9
        // adapter rows.
        waitUntil(() -> list.getAdapter().getCount() >= rows + 2);
        return list;
    }

    private static View row(ListView list, int position) {
        // Each call binds a new view for the position, so reads show the adapter's current data,
        // and clicks go to the listeners set in that bind.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The bottom bar's total and count, once the shown rows were bound again. */
    private static String totals(Activity activity, ListView list) {
        // Rebinds row 2 and idles so the bar shows the latest choices; this needs at least three
        // adapter rows.
        row(list, 2);
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.cart_current_bottom_layout);
        return text(bar, R.id.tv_cart_current_totalPrice) + " " + text(bar, R.id.tv_cart_current_totalNum);
    }

    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pay button takes one click a second. */
    private static void pay(Activity activity) {
        // Advancing the main looper clock by a second before every click keeps successive pay
        // calls in one test from being dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.cart_current_pay_btn).performClick();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each check looks at
        // the next start; with nothing started, getComponent fails on null.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static Map<String, Integer> serverCart() {
        // Goods id to quantity in the server's cart.
        return ServerHooks.cart(server, USER);
    }

    @Test
    public void cartTabGroupsTheGoodsAndRecomputesTotalsAsQuantitiesAndLinesChange() {
        HomePageActivity home = home();
        add("100101", 2);
        add("100201", 3);
        add("300101", 1);
        ListView list = cartTab(home, 7);
        assertEquals("抛光砖·马可瓷业", text(row(list, 1), R.id.tv_cart_group_title));
        assertEquals("马可瓷业；抛光砖", text(row(list, 2), R.id.cart_current_item_typebrand));
        assertEquals("抛光砖·东岳陶瓷", text(row(list, 4), R.id.tv_cart_group_title));

        // Clicking the first group's title chooses its goods: 2 × 45.00 = 90.00 over 2 pieces.
        row(list, 1).findViewById(R.id.tv_cart_group_title).performClick();
        assertEquals("合计：¥ 90.00 共2件", totals(home, list));

        // Sets 300101 to 4 through the quantity dialog, then waits for both the server and the row
        // total, 4 × 299.00 = 1196.00.
        row(list, 7).findViewById(R.id.add_produce_num_relativelayout).performClick();
        Dialog quantity = ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.et_cart_current_input_num)).setText("4");
        quantity.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> serverCart().get("300101") == 4 && text(row(list, 7), R.id.tv_cart_current_totalPrice).equals("总价：¥1196.00"));
        // Choosing all: 90.00 + 3 × 39.00 + 1196.00 = 1403.00 over 2 + 3 + 4 = 9 pieces.
        home.findViewById(R.id.cart_current_check).performClick();
        assertEquals("合计：¥ 1403.00 共9件", totals(home, list));

        // Deleting 100201 after confirming takes its group away: the list drops to 7 rows, and the
        // third group moves up to row 4.
        row(list, 5).findViewById(R.id.iv_cart_current_delete_over).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !serverCart().containsKey("100201") && list.getAdapter().getCount() == 7);
        assertEquals("乳胶漆·立美漆", text(row(list, 4), R.id.tv_cart_group_title));
        // 1403.00 - 117.00 = 1286.00, and 9 - 3 = 6 pieces.
        assertEquals("合计：¥ 1286.00 共6件", totals(home, list));

        pay(home);
        assertStarted(home, OrderConfirmActivity.class);
        // The two remaining lines go into the pay list.
        assertEquals(2, ProductCreator.getProductController().getPayList().size());
    }

    @Test
    public void payingNeedsAChoiceAndWarnsOfColoursAndBrandsMixedInOneType() {
        // Puts 100103 on sale so that it can be added next to 100102.
        ServerHooks.setOnSale(server, "100103", true);
        HomePageActivity home = home();
        add("100102", 1);
        add("100103", 1);
        add("100201", 1);
        ListView list = cartTab(home, 6);
        // With nothing chosen, pay only shows a toast.
        pay(home);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.cart_current_check).performClick();
        // 195.00 over three pieces; 100201 at 39.00 leaves 156.00 for the other two.
        assertEquals("合计：¥ 195.00 共3件", totals(home, list));
        pay(home);
        // The dialog title lists both warnings: several colours within one spec, and different
        // brands within one type.
        assertEquals("1.您选择金刚石抛光砖800×800规格有多种颜色：米白,浅灰\n2.相同类型中含有不同品牌",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The negative button keeps the user on the cart with no screen started; the next pay,
        // confirmed with the positive button, opens the confirm screen.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(home).getNextStartedActivity());
        pay(home);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertStarted(home, OrderConfirmActivity.class);
    }

    @Test
    public void expiredGoodsAreLeftOutOfTotalsAndClearedAndEditModeDeletesTheChosenGoodsToAnEmptyCart() {
        HomePageActivity home = home();
        add("100101", 1);
        add("500101", 2);
        // Taken off sale after it was added, so the cart holds an expired line.
        ServerHooks.setOnSale(server, "500101", false);
        ListView list = cartTab(home, 6);
        // The expired goods get no group title on row 4, and row 5 carries the off-shelf label.
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.tv_cart_group_title).getVisibility());
        assertEquals("已下架", text(row(list, 5), R.id.tv_cart_pro_short_instruct));
        // Choosing all counts only 100101: 45.00 for 1 piece, with the two expired pieces left
        // out.
        home.findViewById(R.id.cart_current_check).performClick();
        assertEquals("合计：¥ 45.00 共1件", totals(home, list));

        // The clear button on row 6, once confirmed, removes 500101 on the server, and the list
        // falls to 5 rows.
        row(list, 6).findViewById(R.id.btn_item_cart_current_expired).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !serverCart().containsKey("500101") && list.getAdapter().getCount() == 5);

        // In edit mode, delete with nothing chosen shows a toast, even after the confirmation.
        home.findViewById(R.id.tv_cartMain_edit_btn).performClick();
        home.findViewById(R.id.cart_current_del_btn).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("没有选中的商品", ShadowToast.getTextOfLatestToast());
        // With the remaining group chosen, delete empties the server cart and brings up the empty
        // view.
        row(list, 1).findViewById(R.id.tv_cart_group_title).performClick();
        home.findViewById(R.id.cart_current_del_btn).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> home.findViewById(R.id.sdk_loadfail).getVisibility() == View.VISIBLE);
        assertTrue(serverCart().isEmpty());
        assertEquals("您还没有添加商品", text(home.findViewById(R.id.sdk_loadfail), R.id.tv_no_data));
    }

    @Test
    public void theInvoiceChoiceShowsTheUsersDetailsAndPricesWithTax() {
        HomePageActivity home = home();
        add("100101", 2);
        ListView list = cartTab(home, 2);
        home.findViewById(R.id.cart_current_check).performClick();
        assertEquals("合计：¥ 90.00 共2件", totals(home, list));

        // Choosing an invoice loads the user's invoice details into a dialog; its right button
        // accepts and prices with tax: 90.00 × 1.13 = 101.70.
        home.findViewById(R.id.tv_drawbill_yes).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog invoice = ShadowDialog.getLatestDialog();
        assertEquals("发票抬头：北京建工装饰有限公司", text(invoice.getWindow().getDecorView(), R.id.tv_name));
        invoice.findViewById(R.id.custom_dialog_btns_right_bt).performClick();
        assertEquals("合计：¥ 101.70 共2件", totals(home, list));

        // Declining the invoice returns the total to 90.00.
        home.findViewById(R.id.tv_drawbill_no).performClick();
        assertEquals("合计：¥ 90.00 共2件", totals(home, list));
    }

    @Test
    public void anEmptyCartShowsItsEmptyViewWithoutTheEditButton() {
        HomePageActivity home = home();
        home.findViewById(R.id.main_tab_cart).performClick();
        // The null check comes first, since the empty view can be absent before the tab has
        // loaded.
        waitUntil(() -> home.findViewById(R.id.sdk_loadfail) != null && home.findViewById(R.id.sdk_loadfail).getVisibility() == View.VISIBLE);
        assertEquals("您还没有添加商品", text(home.findViewById(R.id.sdk_loadfail), R.id.tv_no_data));
        // With no goods, the edit button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_cartMain_edit_btn).getVisibility());
    }

    @Test
    public void cartActivityFromRecentPurchasesPaysTheChosenGoods() {
        HomePageActivity home = home();
        home.findViewById(R.id.homepage_recent_buy).performClick();
        Activity recent = next(home);
        // With an empty cart, the icon opens a cart screen that shows the empty view; choosing all
        // there still leaves nothing to pay.
        recent.findViewById(R.id.recent_shop_cart_icon).performClick();
        Activity empty = next(recent);
        waitUntil(() -> empty.findViewById(R.id.sdk_loadfail).getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.cart_current_check).performClick();
        pay(empty);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        ListView goods = recent.findViewById(R.id.lv_recnet_shop);
        waitUntil(() -> goods.getAdapter().getCount() > 0);
        // Adds the first recently bought good from its row, then waits until the server holds it.
        row(goods, 0).findViewById(R.id.btn_add_to_cart).performClick();
        waitUntil(() -> serverCart().containsKey("200101"));
        // Opening the icon again gives CartActivity, with 4 adapter rows for the one good.
        recent.findViewById(R.id.recent_shop_cart_icon).performClick();
        Activity cart = next(recent);
        assertEquals(CartActivity.class, cart.getClass());
        ListView list = cart.findViewById(R.id.cart_current_lv);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("石膏板·泰石板业", text(row(list, 1), R.id.tv_cart_group_title));

        cart.findViewById(R.id.cart_current_check).performClick();
        // One piece at 28.00.
        assertEquals("合计：¥ 28.00 共1件", totals(cart, list));
        pay(cart);
        assertStarted(cart, OrderConfirmActivity.class);
        assertEquals("200101", ProductCreator.getProductController().getPayList().get(0).goodsId);
    }

    @Test
    public void historyCartsListThePastOrdersAndAddChosenGoodsBackToTheCart() {
        HomePageActivity home = home();
        home.findViewById(R.id.homepage_history_record).performClick();
        Activity history = next(home);
        assertEquals(HistoryCartActivity.class, history.getClass());
        ListView orders = history.findViewById(R.id.lv_cart_history_item);
        // The list reaches 5 adapter rows; row 1 carries the time and row 2 the delivery address.
        waitUntil(() -> orders.getAdapter().getCount() == 5);
        assertEquals("2026-12-01 09:05:00", text(row(orders, 1), R.id.tv_cart_history_time));
        assertEquals("收货地址：北京市通州区梨园镇云景东路8号", text(row(orders, 2), R.id.tv_cart_history_adress));

        // Clicking row 3 opens that past order's goods.
        row(orders, 3).findViewById(R.id.rl_cartHistory_listLayout).performClick();
        Activity detail = next(history);
        assertEquals(CartHistoryDetailActivity.class, detail.getClass());
        ListView goods = detail.findViewById(R.id.lv_cartHistory_detail_show);
        waitUntil(() -> goods.getAdapter().getCount() == 2);
        // Choosing the second good and rebinding a row updates the total: 2 × 299.00 = 598.00.
        row(goods, 1).findViewById(R.id.cb_cart_history_detail_choice).performClick();
        row(goods, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("合计：¥ 598.00", text(detail.getWindow().getDecorView(), R.id.tv_cart_history_choose_totalPrice));
        // Adding finishes both the detail and the history screen, and the server cart then holds
        // exactly that good with quantity 2.
        detail.findViewById(R.id.btn_cart_history_addToCart).performClick();
        waitUntil(() -> detail.isFinishing() && history.isFinishing());
        assertEquals(Map.of("300101", 2), serverCart());
    }

    @Test
    public void theCartTabsHistoryPageAddsOnlyGoodsStillOnSale() {
        // 100101 goes off sale before the app starts, so the history detail marks it.
        ServerHooks.setOnSale(server, "100101", false);
        HomePageActivity home = home();
        home.findViewById(R.id.main_tab_cart).performClick();
        // The history page inside the cart tab, reached without leaving the home screen.
        home.findViewById(R.id.cart_main_history_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView orders = home.findViewById(R.id.lv_cartHistory_show);
        waitUntil(() -> orders.getAdapter().getCount() == 5);
        row(orders, 3).findViewById(R.id.rl_cartHistory_listLayout).performClick();
        Activity detail = next(home);
        ListView goods = detail.findViewById(R.id.lv_cartHistory_detail_show);
        waitUntil(() -> goods.getAdapter().getCount() == 2);
        // The first good shows the off-shelf icon.
        assertEquals(View.VISIBLE, row(goods, 0).findViewById(R.id.iv_cart_history_undercarriage_icon).getVisibility());
        // Adding with nothing chosen only shows a toast.
        detail.findViewById(R.id.btn_cart_history_addToCart).performClick();
        assertEquals("没有选中任何商品", ShadowToast.getTextOfLatestToast());

        // Choosing all counts 2 pieces, which is only the on-sale good's quantity.
        detail.findViewById(R.id.cb_cart_history_choiceAll).performClick();
        row(goods, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("共2件", text(detail.getWindow().getDecorView(), R.id.tv_cart_history_choose_totalNum));
        detail.findViewById(R.id.btn_cart_history_addToCart).performClick();
        waitUntil(detail::isFinishing);
        // Only 300101 reaches the server cart.
        assertEquals(Map.of("300101", 2), serverCart());
        // After the add, the cart tab returns to its first page and lists the added good at row 2.
        ListView list = home.findViewById(R.id.cart_current_lv);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.cart_main_vp)).getCurrentItem());
        assertEquals("净味乳胶漆", text(row(list, 2), R.id.cart_current_item_name));
    }
}
