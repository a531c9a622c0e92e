/*
 * Exercises the product detail screen, the add-to-cart dialog and the collection screen, starting
 * from the home screen and waiting on server replies. detail() walks from home to recent
 * purchases, picks the 抛光砖 tab's second row, captures the intent it starts, and builds
 * ProDetailActivity from it, keeping the controller in detailScreen so a test can destroy that
 * screen. Dialog contents are read by walking view trees into lists of texts, and serverCart asks
 * the server for the cart through the controller's getCart. Collection tests enter edit mode, tick
 * rows, delete and confirm through an AlertDialog's positive button, then poll for the lists to
 * change.
 */
package com.velroria.gtb.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.cart.CartEntity;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.model.request.cart.CartGetPara;
import com.velroria.gtb.product.ui.activity.CollectionActivity;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.ProDetailActivity;
import com.velroria.gtb.product.ui.activity.ProDetailSloganActivity;
import com.velroria.gtb.view.ProAddToCartDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Product detail, the add-to-cart dialog and the collection, from the app's start against the
 * stand-in server (catalogue, carts, seed-detail.json's details and collections).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends ServerTestSupport {

    /**
     * Lifecycle controller of the detail screen built by the latest detail() call; it is replaced
     * on each call and is only used to destroy that screen.
     */
    private ActivityController<ProDetailActivity> detailScreen;

    /** 金刚石抛光砖 (1001), opened from its row in the recent purchases' 抛光砖 tab. */
    private ProDetailActivity detail(HomePageActivity home) {
        home.findViewById(R.id.homepage_recent_buy).performClick();
        Activity recent = next(home);
        ListView list = recent.findViewById(R.id.lv_recnet_shop);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        ((LinearLayout) recent.findViewById(R.id.ll_rencent_shop_horizonal)).getChildAt(1).performClick();
        // Row 1 of the 抛光砖 tab is tapped; the started intent is polled for rather than read once,
        // so a start that happens later is still caught.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_pro_detail).performClick();
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(recent).getNextStartedActivity()) != null);
        // The detail is built from the captured intent instead of being taken from the recent
        // screen, so the test owns its lifecycle through detailScreen.
        detailScreen = Robolectric.buildActivity(ProDetailActivity.class, intent[0]).setup();
        ProDetailActivity detail = detailScreen.get();
        // The collect button turning enabled is taken as the sign that the detail page has loaded.
        waitUntil(() -> detail.findViewById(R.id.tv_proDetail_collect).isEnabled());
        return detail;
    }

    private static Dialog addToCartDialog() {
        // Waits on the dialog singleton's own isShowing, then scans every shown dialog and keeps
        // the last one that is still showing and has an add-to-cart button; the result is null if
        // none matches.
        waitUntil(ProAddToCartDialog.getInstance()::isShowing);
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown = d.isShowing() && d.findViewById(R.id.btn_add_to_cart) != null ? d : shown;
        }
        return shown;
    }

    /**
     * Accepts an Activity, a Dialog or a bare View and searches the matching root, so one helper
     * reads detail pages, dialogs and list rows.
     */
    private static String text(Object screen, int id) {
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first with each parent before its children, so texts come out in layout order;
     * TextView subclasses such as Button are included, and recursion stops at any view that is not
     * a ViewGroup.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps a row of the detail page and gives the texts of the dialog it shows. */
    private static List<String> rowDialog(Activity detail, int rowId) {
        detail.findViewById(rowId).performClick();
        // Idling lets the click's queued work run so that the row's dialog exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), out);
        // The dialog is closed after its texts are read, leaving the detail page uncovered for the
        // next tap.
        dialog.dismiss();
        return out;
    }

    /**
     * Clicks the child at the given index of a tag container in the dialog, such as standard 1 or
     * colour 0.
     */
    private static void tap(Dialog dialog, int tagViewId, int index) {
        ((ViewGroup) dialog.findViewById(tagViewId)).getChildAt(index).performClick();
    }

    /** The cart as the server keeps it, read as the cart screens read it. */
    private static CartEntity serverCart() {
        // The one-element array lets the anonymous callback hand its result out; only onSuccess
        // fills it, so the wait ends only on a successful reply.
        CartEntity[] cart = new CartEntity[1];
        ProductCreator.getProductController().getCart(new CartGetPara(), new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                cart[0] = (CartEntity) object;
            }
        });
        waitUntil(() -> cart[0] != null);
        return cart[0];
    }

    private static List<String> tabs(Activity collection) {
        List<String> out = new ArrayList<>();
        // The collection's type tabs are read as every text under the tab container, in layout
        // order.
        texts(collection.findViewById(R.id.ll_collect_type_list), out);
        return out;
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter as it is, with no header unwrapping, so every item in this list must
        // be a ShopAttribute.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ShopAttribute) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    /**
     * The latest dialog must be an AlertDialog; it is confirmed through its positive button.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void detailShowsTheServersProductItsDialogsSloganAndWebTab() throws Exception {
        ProDetailActivity detail = detail(home());
        assertEquals("金刚石抛光砖", text(detail, R.id.tv_proDetail_proName));
        assertEquals("45.00", text(detail, R.id.tv_proDetail_salePrice));
        assertEquals("¥58.00", text(detail, R.id.tv_proDetail_marketPrice_vaulue));
        assertEquals("08:00-20:00", text(detail, R.id.tv_proDetail_serviceTime));
        assertEquals("收藏", text(detail, R.id.tv_proDetail_collect));
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.ll_proDetail_choose_banner_points)).getChildCount());
        // rowDialog returns every text in the dialog, so containsAll only checks that the
        // parameter name and its value both appear, not that they sit side by side.
        assertTrue(rowDialog(detail, R.id.rl_proDetail_proParam).containsAll(List.of("吸水率", "≤0.5%")));
        assertTrue(rowDialog(detail, R.id.rl_proDetail_service).contains("已裁切、已开封的建材不支持无理由退货。"));
        assertTrue(rowDialog(detail, R.id.rl_proDetail_activityDesc).containsAll(List.of("满减", "满2000减100")));

        detail.findViewById(R.id.rl_proDetail_activityPhoto).performClick();
        // Tapping the activity photo is checked only by the class of the activity it started.
        assertEquals(ProDetailSloganActivity.class, next(detail).getClass());

        // The second tab loads the product's web page; after idling, its URL is fetched directly
        // and the page is matched by its title.
        detail.findViewById(R.id.tv_pro_detail_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((WebView) detail.findViewById(R.id.wv_pro_detail_look)).getLastLoadedUrl();
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>金刚石抛光砖</title>"));
    }

    @Test
    public void theDetailsDialogAddsTheChosenStandardInTheChosenQuantityAndThePageFollowsTheChoice() {
        ProDetailActivity detail = detail(home());
        detail.findViewById(R.id.btn_proDetail_add_to_cart).performClick();
        Dialog dialog = addToCartDialog();
        // Standard 0 shows 45.00 per piece and standard 1 shows 78.00; one tap on plus takes the
        // quantity from 1 to 2, so the total is 2 × 78.00 = 156.00, which the server's cart then
        // also holds.
        assertEquals("¥45.00/片", text(dialog, R.id.dialog_product_price));
        tap(dialog, R.id.dialog_product_standards, 1);
        assertEquals("¥78.00/片", text(dialog, R.id.dialog_product_price));
        dialog.findViewById(R.id.iv_dialog_addnum).performClick();
        assertEquals("¥156.00", text(dialog, R.id.tv_dialog_total_price));
        dialog.findViewById(R.id.btn_add_to_cart).performClick();
        waitUntil(() -> ProductCreator.getProductController().getCurrentCart() != null);
        CartEntity cart = serverCart();
        assertEquals("156.00", cart.cartMoney);
        assertEquals("100102", cart.typeAndBrandList.get(0).cartDetailList.get(0).goodsId);

        // 浅灰 in 800×800 is off sale: it cannot be added.
        tap(dialog, R.id.dialog_product_colors, 1);
        assertFalse(dialog.findViewById(R.id.btn_add_to_cart).isEnabled());
        tap(dialog, R.id.dialog_product_colors, 0);
        assertTrue(dialog.findViewById(R.id.btn_add_to_cart).isEnabled());

        dialog.dismiss();
        // Once the dialog closes, the page is polled until it shows the chosen standard's price of
        // 78.00, with a market price of 96.00.
        waitUntil(() -> "78.00".equals(text(detail, R.id.tv_proDetail_salePrice)));
        assertEquals("¥96.00", text(detail, R.id.tv_proDetail_marketPrice_vaulue));
    }

    @Test
    public void theDialogsQuantityIsCheckedBeforeAnythingIsAdded() {
        ProDetailActivity detail = detail(home());
        detail.findViewById(R.id.btn_proDetail_add_to_cart).performClick();
        Dialog dialog = addToCartDialog();
        TextView quantity = dialog.findViewById(R.id.et_dialog_input_num_gtb);
        // Two minus taps from the starting quantity of 1 leave 0, so the count does not drop below
        // zero.
        dialog.findViewById(R.id.iv_dialog_reducenum).performClick();
        dialog.findViewById(R.id.iv_dialog_reducenum).performClick();
        assertEquals("0", quantity.getText().toString());
        dialog.findViewById(R.id.btn_add_to_cart).performClick();
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next assertion prove that the empty text raised a new
        // toast, not the one already shown.
        ShadowToast.reset();
        quantity.setText("");
        dialog.findViewById(R.id.btn_add_to_cart).performClick();
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());

        quantity.setText("12");
        // A quantity above the stock is refused with a toast and the text goes back to the last
        // accepted value, 12, so the total is 12 × 45.00 = 540.00.
        quantity.setText("100000");
        assertEquals("亲，超过了库存量啦", ShadowToast.getTextOfLatestToast());
        assertEquals("12", quantity.getText().toString());
        assertEquals("¥540.00", text(dialog, R.id.tv_dialog_total_price));
        // A number beyond the int range, 2147483647, also leaves 12 in place.
        quantity.setText("12345678901");
        assertEquals("12", quantity.getText().toString());
        // After a second of idle time there is still no cart, so none of these inputs added
        // anything.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(ProductCreator.getProductController().getCurrentCart());
    }

    /** After the detail's dialog chose a standard, a list's dialog still starts on the first. */
    @Test
    public void thePlusOnTheSearchAndTypeListsOpensTheDialogForThatProduct() {
        // The detail's dialog is opened and closed twice and the detail screen is destroyed; the
        // search and type-tab dialogs must still show their own product, starting on its first
        // standard.
        HomePageActivity home = home();
        ProDetailActivity detail = detail(home);
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.btn_proDetail_add_to_cart).performClick();
            addToCartDialog().dismiss();
        }
        detailScreen.pause().stop().destroy();

        home.findViewById(R.id.iv_search_icon).performClick();
        Activity search = next(home);
        type(search, R.id.et_search_product, "漆");
        search.findViewById(R.id.iv_search_icon).performClick();
        ListView results = search.findViewById(R.id.lv_search_product);
        waitUntil(() -> results.getAdapter().getItem(1) instanceof ShopAttribute); // row 0 is the list's header
        results.getAdapter().getView(1, null, results).findViewById(R.id.btn_product_detail_num_adding).performClick();
        Dialog dialog = addToCartDialog();
        assertEquals("净味乳胶漆", text(dialog, R.id.dialog_product_name));
        assertEquals("¥299.00/桶", text(dialog, R.id.dialog_product_price));
        // Standard 1 of 净味乳胶漆 is added, and the server's cart total is checked as 899.00.
        tap(dialog, R.id.dialog_product_standards, 1);
        dialog.findViewById(R.id.btn_add_to_cart).performClick();
        waitUntil(() -> ProductCreator.getProductController().getCurrentCart() != null);
        assertEquals("899.00", serverCart().cartMoney);
        dialog.dismiss();

        home.findViewById(R.id.main_tab_type).performClick();
        ListView goods = home.findViewById(R.id.product_detail_lv);
        waitUntil(() -> goods.getAdapter().getCount() > 0);
        // On the type tab the first product's plus opens the dialog for 金刚石抛光砖, the product of the
        // default type and brand.
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.btn_product_detail_num_adding).performClick();
        assertEquals("金刚石抛光砖", text(addToCartDialog(), R.id.dialog_product_name));
    }

    @Test
    public void collectingOnTheDetailPageShowsInTheCollectionAndUncollectingTakesItOut() {
        ProDetailActivity detail = detail(home());
        detail.findViewById(R.id.tv_proDetail_collect).performClick();
        waitUntil(() -> "已收藏".equals(text(detail, R.id.tv_proDetail_collect)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // A collection screen built after collecting lists 抛光砖 first and shows that tab's two
        // products.
        Activity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = collection.findViewById(R.id.lv_collect_prodetail);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(List.of("抛光砖", "乳胶漆", "石膏板"), tabs(collection));
        assertEquals(List.of("金刚石抛光砖", "釉面抛光砖"), rows(list));
        collection.findViewById(R.id.tv_collect_edit).performClick();
        collection.findViewById(R.id.collect_all_check).performClick();
        // After select-all, unticking row 0 leaves only row 1, 釉面抛光砖, marked for deletion.
        list.getAdapter().getView(0, null, list).findViewById(R.id.collect_item_check).performClick();
        list.getAdapter().getView(0, null, list);
        collection.findViewById(R.id.collect_del_btn).performClick();
        confirm();
        waitUntil(() -> !rows(list).contains("釉面抛光砖"));
        assertEquals(List.of("金刚石抛光砖"), rows(list));

        // Uncollecting on the still-open detail page also updates the open collection screen: 抛光砖
        // is then empty and no longer a tab, so 乳胶漆 comes first.
        detail.findViewById(R.id.tv_proDetail_collect).performClick();
        waitUntil(() -> "收藏".equals(text(detail, R.id.tv_proDetail_collect)));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> tabs(collection).get(0).equals("乳胶漆"));
        assertEquals(List.of("净味乳胶漆"), rows(list));
    }

    @Test
    public void collectionListsByTypeDeletesOneAndClearsAll() {
        HomePageActivity home = home();
        home.findViewById(R.id.main_tab_type).performClick();
        home.findViewById(R.id.tv_collect_icon).performClick();
        Activity collection = next(home);
        assertEquals(CollectionActivity.class, collection.getClass());
        ListView list = collection.findViewById(R.id.lv_collect_prodetail);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // Opened from the type tab's collect icon, the collection's tabs come in the order 乳胶漆,
        // 抛光砖, 石膏板.
        assertEquals(List.of("乳胶漆", "抛光砖", "石膏板"), tabs(collection));
        assertEquals("立美漆——净味乳胶漆", text(list.getAdapter().getView(0, null, list), R.id.product_detail_name));

        ((LinearLayout) collection.findViewById(R.id.ll_collect_type_list)).getChildAt(2).performClick();
        // Tab 2, 石膏板, holds one product; tapping its row stores shop id 2001 in the controller and
        // starts the detail screen.
        assertEquals(List.of("防水石膏板"), rows(list));
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_proDetail_layout).performClick();
        assertEquals(ProDetailActivity.class.getName(), shadowOf(collection).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2001", ProductCreator.getProductController().getProShopId());

        collection.findViewById(R.id.tv_collect_edit).performClick();
        // Deleting the only product under 石膏板 removes that tab, leaving 乳胶漆 and 抛光砖.
        list.getAdapter().getView(0, null, list).findViewById(R.id.collect_item_check).performClick();
        list.getAdapter().getView(0, null, list);
        collection.findViewById(R.id.collect_del_btn).performClick();
        confirm();
        waitUntil(() -> tabs(collection).equals(List.of("乳胶漆", "抛光砖")));

        // Clear all empties the collection and shows the load-fail view, and a fresh collection
        // screen then reports the empty collection by toast.
        collection.findViewById(R.id.tv_collect_clear_all).performClick();
        confirm();
        waitUntil(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, collection.findViewById(R.id.sdk_loadfail).getVisibility());
        Activity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitUntil(() -> "您还没有收藏商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.sdk_loadfail).getVisibility());
    }
}
