/*
 * Drives the app's catalogue screens under Robolectric against a local HTTP server, starting each
 * test from the home screen and checking what the views show once the server's data has arrived.
 * Static helpers turn views into plain strings or lists: text reads a TextView, tabs collects a
 * tab row's labels, products unwraps a list's adapter to ShopAttribute names, page builds one
 * ViewPager page, and loaded both reads a WebView's requested URL and fetches it to check the
 * served title. Tests tap views with performClick and then poll with waitUntil for results that
 * come back later, or idle the main looper first. Some tests read state from the shared
 * ProductController, and one writes it by reflection.
 */
package com.velroria.gtb.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.model.entity.product.ProDetailModel;
import com.velroria.gtb.model.entity.product.ProParamsModel;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.product.controller.ProductController;
import com.velroria.gtb.product.ui.activity.BannerLinkActivity;
import com.velroria.gtb.product.ui.activity.CommWebViewActivity;
import com.velroria.gtb.product.ui.activity.GoodsListActivity;
import com.velroria.gtb.product.ui.activity.GtbShopInstructActivity;
import com.velroria.gtb.product.ui.activity.GuideActivity;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.LargeCategoryActivity;
import com.velroria.gtb.product.ui.activity.ProDetailActivity;
import com.velroria.gtb.product.ui.activity.ProDetailSloganActivity;
import com.velroria.gtb.product.ui.activity.ProductActivity;
import com.velroria.gtb.product.ui.activity.RecentShopActivity;
import com.velroria.gtb.product.ui.activity.SearchProActivity;
import com.velroria.gtb.product.ui.fragment.CartMainFragment;
import com.velroria.gtb.product.ui.fragment.HomeFragment;
import com.velroria.gtb.product.ui.fragment.ProductTypeFragment;
import com.velroria.gtb.product.ui.fragment.UserCenterFragment;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.gtbsearchview.SearchHistoryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Home page, categories, search, recent purchases, banners and web pages, and the materials list,
 * from the app's start against the stand-in server's catalogue (stubs/server/seed-catalog.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends ServerTestSupport {

    private static String url(String path) {
        return "http://127.0.0.1:" + server.port() + path;
    }

    /**
     * The found view is cast to TextView, so a missing id or a non-text view fails with an
     * exception rather than yielding empty text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the activity's whole decor view, so views outside the content layout, such as a
     * title bar, are found too.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Home tab content is looked up by the fragment tag "content"; if no fragment has that tag the
     * result is null, and every instanceof check on it fails.
     */
    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("content");
    }

    /** The text of each child of a tab row. */
    private static List<String> tabs(Activity activity, int rowId) {
        // Every child of the row is cast to TextView, so the row must hold only text views; the
        // list keeps the children's order.
        LinearLayout row = activity.findViewById(rowId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** The names of the products a list shows (ShopAttribute rows; an XListView's header and footer aside). */
    private static List<String> products(ListView list) {
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter;
        // unwrapping it makes counts and indexes cover only the product rows, so index 0 is the
        // first product rather than a header.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item is cast to ShopAttribute, so a list holding any other item type fails
            // here.
            names.add(((ShopAttribute) adapter.getItem(i)).name);
        }
        return names;
    }

    /** The page a web view was told to load, after checking the server serves it. */
    private static String loaded(Activity activity, int webViewId, String title) throws Exception {
        // Robolectric's WebView shadow records the last URL the view was asked to load without
        // loading it; the test cannot get past this point unless a load was requested.
        String loaded = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        // Fetches that same URL over real HTTP to prove the server answers it with status 200 and
        // that it is the expected page, judged by its title element.
        HttpURLConnection http = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is copied before it is decoded as UTF-8, so a multibyte title split
            // across reads still matches.
            in.transferTo(out);
            assertTrue(out.toString(StandardCharsets.UTF_8.name()).contains("<title>" + title + "</title>"));
        }
        return loaded;
    }

    /**
     * Asks the pager's adapter to create the page at a position inside a throwaway FrameLayout,
     * giving a view whose click listener can be fired without scrolling the pager; the cast
     * assumes the adapter returns each page as a View.
     */
    private static View page(ViewPager pager, int position) {
        return (View) pager.getAdapter().instantiateItem(new FrameLayout(pager.getContext()), position);
    }

    @Test
    public void homePageShowsTheServersBannerTilesAndBadgesAndItsTabsSwitch() {
        HomePageActivity home = home();
        ListView list = home.findViewById(R.id.home_list);
        // The home list has three rows: rows 0 and 1 hold category tiles, and row 2 is the row
        // another test uses for its activity images.
        assertEquals(3, list.getAdapter().getCount());
        View firstRow = list.getAdapter().getView(0, null, list);
        assertEquals("瓷砖", text(firstRow, R.id.tv_homepage_type_name1));
        assertEquals("卫浴", text(firstRow, R.id.tv_homepage_type_name4));
        assertEquals("水电", text(list.getAdapter().getView(1, null, list), R.id.tv_homepage_type_name1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_banner).getVisibility());
        // Two indicator points under the banner; the two badges each show one order, one awaiting
        // payment and one awaiting receipt.
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.ll_proDetail_choose_banner_points)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_homepage_wait_pay_point).getVisibility());
        assertEquals("1", text(home, R.id.tv_homepage_wait_pay_num));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_homepage_receiving_point).getVisibility());
        assertEquals("1", text(home, R.id.tv_homepage_receiving_num));
        // The check entity arrives after start-up from a separate request, so the test polls for
        // it before reading its version of 1.
        waitUntil(() -> ProductCreator.getProductController().getCheckEntity() != null);
        assertEquals(1, ProductCreator.getProductController().getCheckEntity().version);

        // Each assertion follows its click directly, so a tab switch must replace the tagged
        // fragment without waiting; the round ends on the home tab to prove switching back works
        // too.
        home.findViewById(R.id.main_tab_type).performClick();
        assertTrue(content(home) instanceof ProductTypeFragment);
        home.findViewById(R.id.main_tab_cart).performClick();
        assertTrue(content(home) instanceof CartMainFragment);
        home.findViewById(R.id.main_tab_usercenter).performClick();
        assertTrue(content(home) instanceof UserCenterFragment);
        home.findViewById(R.id.main_tab_home).performClick();
        assertTrue(content(home) instanceof HomeFragment);
    }

    @Test
    public void typeTabListsTypesBrandsAndTheChosenBrandsProducts() {
        HomePageActivity home = home();
        home.findViewById(R.id.main_tab_type).performClick();
        ListView brands = home.findViewById(R.id.product_brand_left_lv);
        ListView goods = home.findViewById(R.id.product_detail_lv);
        // The type row and brand list are only checked after the goods have arrived.
        waitUntil(() -> goods.getAdapter().getCount() > 0);
        assertEquals(List.of("抛光砖", "仿古砖", "石膏板", "细木工板", "乳胶漆", "龙头花洒", "电线"), tabs(home, R.id.ll_type_content));
        assertEquals(2, brands.getAdapter().getCount());
        assertEquals(List.of("金刚石抛光砖"), products(goods));
        assertEquals("¥45.00/片起", ((ShopAttribute) goods.getAdapter().getItem(0)).priceDes);

        // performItemClick with a null view, position 1 and id 1 picks the second brand; its
        // products replace the list later, so the test polls for the exact new list.
        brands.performItemClick(null, 1, 1);
        waitUntil(() -> products(goods).equals(List.of("釉面抛光砖")));

        ((LinearLayout) home.findViewById(R.id.ll_type_content)).getChildAt(4).performClick();
        // Child 4 of the type row is 乳胶漆, counting from 0 in the seven names asserted above;
        // picking it reloads the products, and that type also has two brands.
        waitUntil(() -> products(goods).equals(List.of("净味乳胶漆")));
        assertEquals(2, brands.getAdapter().getCount());
    }

    @Test
    public void aHomeTileOpensItsCategorysTypes() {
        HomePageActivity home = home();
        ListView list = home.findViewById(R.id.home_list);
        // Row 0 is built by the adapter outside the list, and its first tile's click is still
        // expected to start the next activity.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_homepage_type_name1).performClick();
        Activity category = next(home);
        assertEquals(LargeCategoryActivity.class, category.getClass());
        ListView goods = category.findViewById(R.id.product_detail_lv);
        waitUntil(() -> goods.getAdapter().getCount() > 0);
        // The category screen shows just that category's two types, the first two of the seven on
        // the type tab.
        assertEquals(List.of("抛光砖", "仿古砖"), tabs(category, R.id.ll_type_content));
        assertEquals(List.of("金刚石抛光砖"), products(goods));
    }

    @Test
    public void searchShowsResultsAnEmptyKeywordMessageAndKeepsAndClearsHistory() {
        HomePageActivity home = home();
        home.findViewById(R.id.iv_search_icon).performClick();
        Activity search = next(home);
        assertEquals(SearchProActivity.class, search.getClass());
        // With nothing typed, searching answers with the search box's hint text as a toast.
        search.findViewById(R.id.iv_search_icon).performClick();
        assertEquals(search.getString(R.string.search_view_hint), ShadowToast.getTextOfLatestToast());

        type(search, R.id.et_search_product, "不存在的商品");
        search.findViewById(R.id.iv_search_icon).performClick();
        // The no-result toast follows a server round trip, so it is polled for; the load-fail view
        // must be visible as well.
        waitUntil(() -> "没有找到相关商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.sdk_loadfail).getVisibility());

        type(search, R.id.et_search_product, "漆");
        search.findViewById(R.id.iv_search_icon).performClick();
        ListView results = search.findViewById(R.id.lv_search_product);
        // Results are compared as an ordered list, so both which products appear and their order
        // come from the server.
        waitUntil(() -> products(results).equals(List.of("净味乳胶漆", "全效墙面漆")));

        // The history is stored per user: a new run of the app reads it back, newest first.
        SearchProActivity again = Robolectric.buildActivity(SearchProActivity.class).setup().get();
        // The history list is checked as visible only after the search box takes focus.
        again.findViewById(R.id.et_search_product).requestFocus();
        ListView history = again.findViewById(R.id.lv_search_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lv_search_view).getVisibility());
        // Three items for two saved keywords: items 0 and 1 are the keywords, newest first, and
        // item 2, tapped below, opens a confirmation that clears the history, after which only
        // that one item remains.
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("漆", history.getAdapter().getItem(0));
        assertEquals("不存在的商品", history.getAdapter().getItem(1));

        history.performItemClick(null, 2, 2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work queued by the confirmation before the stored history
        // and the adapter are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The stored history is read for the new activity's context and must now be empty.
        assertEquals(Collections.emptyList(), SearchHistoryHelper.getInstance().getSearchHistoryList(again));
        assertEquals(1, history.getAdapter().getCount());
    }

    @Test
    public void recentPurchasesListTheBoughtGoodsByTypeAndAddOneToTheCart() {
        HomePageActivity home = home();
        home.findViewById(R.id.homepage_recent_buy).performClick();
        Activity recent = next(home);
        assertEquals(RecentShopActivity.class, recent.getClass());
        ListView list = recent.findViewById(R.id.lv_recnet_shop);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // Three type tabs; the first, 石膏板, is shown at start and lists a single product.
        assertEquals(List.of("石膏板", "抛光砖", "乳胶漆"), tabs(recent, R.id.ll_rencent_shop_horizonal));
        assertEquals(1, list.getAdapter().getCount());

        ((LinearLayout) recent.findViewById(R.id.ll_rencent_shop_horizonal)).getChildAt(1).performClick();
        // Picking child 1, 抛光砖, switches the list at once to that type's two products.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("东岳陶瓷—釉面抛光砖", text(row, R.id.tv_pro_name));
        // Adding the first 抛光砖 row makes the controller hold the current cart; its total of 39.00
        // and its first goods id 100201 come from the server's reply.
        row.findViewById(R.id.btn_add_to_cart).performClick();
        waitUntil(() -> ProductCreator.getProductController().getCurrentCart() != null);
        assertEquals("39.00", ProductCreator.getProductController().getCurrentCart().cartMoney);
        assertEquals("100201", ProductCreator.getProductController().getCurrentCart().typeAndBrandList.get(0).cartDetailList.get(0).goodsId);
    }

    @Test
    public void materialsListShowsTheCurrentCartFromTheTypeScreensFloatButton() {
        HomePageActivity home = home();
        home.findViewById(R.id.homepage_recent_buy).performClick();
        Activity recent = next(home);
        ListView list = recent.findViewById(R.id.lv_recnet_shop);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // The cart is filled first with the first product of the default 石膏板 tab; after that the
        // type tab's float button is expected to be visible.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add_to_cart).performClick();
        waitUntil(() -> ProductCreator.getProductController().getCurrentCart() != null);

        home.findViewById(R.id.main_tab_type).performClick();
        View floatButton = home.findViewById(R.id.mi_image);
        assertEquals(View.VISIBLE, floatButton.getVisibility());
        floatButton.performClick();
        Activity materials = next(home);
        assertEquals(GoodsListActivity.class, materials.getClass());
        ListView goods = materials.findViewById(R.id.goods_list_view);
        waitUntil(() -> goods.getAdapter().getCount() > 0);
        // The materials list's first row is the product just added, 防水石膏板, with quantity 1 and its
        // unit price per sheet.
        View row = goods.getAdapter().getView(0, null, goods);
        assertTrue(text(row, R.id.tv_material_list_pro_name).contains("防水石膏板"));
        assertEquals("1", text(row, R.id.tv_materail_list_pro_num));
        assertEquals("¥28.00/张", text(row, R.id.tv_material_list_pro_price));
    }

    @Test
    public void anEmptyCartsMaterialsListSaysSoAndCloses() {
        HomePageActivity home = home();
        // home() still runs first so the app has started; the materials screen is then built
        // directly with an empty cart and is expected to finish itself after its toast.
        Activity materials = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        waitUntil(materials::isFinishing);
        assertEquals("材料清单为空", ShadowToast.getTextOfLatestToast());
        // Only the materials screen closes; the home activity must still be open.
        assertTrue(!home.isFinishing());
    }

    @Test
    public void bannersAndActivityTilesOpenTheirPages() throws Exception {
        HomePageActivity home = home();
        // Page 0 of the home banner pager opens the banner link screen, whose web view loads
        // banner 1 and whose title bar shows the page title.
        page(home.findViewById(R.id.vp_proDetail_choose), 0).performClick();
        Activity banner = next(home);
        assertEquals(BannerLinkActivity.class, banner.getClass());
        assertEquals(url("/html/banner/1.html"), loaded(banner, R.id.banner_link_webview, "冬季建材节"));
        assertEquals("冬季建材节", text(banner, R.id.titlebar_title_tv));

        ListView list = home.findViewById(R.id.home_list);
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_item_activity_image2).performClick();
        Activity activity = next(home);
        assertEquals(CommWebViewActivity.class, activity.getClass());
        // The tile's URL keeps its own query and gets the current access token, cityId=1 and
        // vipId=10001 appended with &, since it already has a ?; for example
        // "...12.html?from=home" becomes
        // "...12.html?from=home&token=<token>&cityId=1&vipId=10001".
        assertEquals(url("/html/activity/12.html?from=home") + "&token=" + UserEntityKeeper.readAccessToken().getToken() + "&cityId=1&vipId=10001",
                loaded(activity, R.id.comm_webview, "涂料焕新季"));
    }

    @Test
    public void theActivityPopupOpensEachEntrysPageOrList() throws Exception {
        HomePageActivity home = home();
        home.findViewById(R.id.iv_more_activity_icon).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ViewPager pager = popup.findViewById(R.id.vp_activity_contnet);
        // The popup has four entries, tapped in the order 0, 2, 3, 1: a web page, a product list,
        // a product detail, and last the jump to the type tab, which replaces the home content.
        assertEquals(4, pager.getAdapter().getCount());

        page(pager, 0).performClick();
        Activity web = next(home);
        assertEquals(CommWebViewActivity.class, web.getClass());
        // Only the prefix up to "&token=" is compared, leaving the token's value unchecked.
        assertTrue(loaded(web, R.id.comm_webview, "年终特惠").startsWith(url("/html/activity/21.html?from=popup&token=")));

        page(pager, 2).performClick();
        Activity productList = next(home);
        assertEquals(ProductActivity.class, productList.getClass());
        ListView single = productList.findViewById(R.id.lv_singlepro_show);
        waitUntil(() -> single.getAdapter().getCount() > 0);
        assertEquals(List.of("净味乳胶漆"), products(single));

        page(pager, 3).performClick();
        // The detail entry is checked through the intent it started and the shop id it stored in
        // the controller, without building ProDetailActivity.
        assertEquals(ProDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4001", ProductCreator.getProductController().getProShopId());

        page(pager, 1).performClick();
        // The switch to the type tab is checked only after the main looper has idled; that tab
        // then shows the 釉面抛光砖 brand's product.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(content(home) instanceof ProductTypeFragment);
        ListView goods = home.findViewById(R.id.product_detail_lv);
        waitUntil(() -> products(goods).equals(List.of("釉面抛光砖")));
    }

    @Test
    public void guidePagesOpenFromTheTypeScreenAndTheManifest() throws Exception {
        HomePageActivity home = home();
        home.findViewById(R.id.main_tab_type).performClick();
        home.findViewById(R.id.ll_proType_shop_instruct).performClick();
        Activity instruct = next(home);
        assertEquals(GtbShopInstructActivity.class, instruct.getClass());
        assertEquals(url("/html/guide/1.html"), loaded(instruct, R.id.comm_webview, "北京采购指南"));

        // GuideActivity is built directly, as if started on its own, and loads the general guide
        // page rather than a city guide.
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(url("/html/guide.html"), loaded(guide, R.id.guide_webview, "新手指南"));
    }

    @Test
    public void theDetailSloganOpensItsLink() throws Exception {
        home();
        // Builds a detail with a single slogan entry and puts it into the controller's private
        // proDetail field, so the slogan screen has a link to open without fetching a product.
        ProDetailModel detail = new ProDetailModel();
        detail.productActivitySlogan = detail.new ProductActivitySlogan();
        ProParamsModel slogan = new ProParamsModel();
        slogan.parmsLinkUrl = url("/html/slogan/1001.html?shopId=1001");
        detail.productActivitySlogan.activitySloganList = List.of(slogan);
        setField(ProductCreator.getProductController(), "proDetail", detail);
        Activity page = Robolectric.buildActivity(ProDetailSloganActivity.class).setup().get();
        // The screen adds "&token=" after the slogan link's own query; only the part up to that
        // point is compared.
        assertTrue(loaded(page, R.id.comm_webview, "满2000减100").startsWith(url("/html/slogan/1001.html?shopId=1001&token=")));
    }

    /**
     * The field is looked up on ProductController, not on the target's runtime class, so target
     * must be a ProductController or Field.set throws IllegalArgumentException; setAccessible lets
     * a private field be written.
     */
    private static void setField(Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field f = ProductController.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
