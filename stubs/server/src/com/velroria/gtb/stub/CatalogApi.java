package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The goods catalogue (seed-catalog.json) and the endpoints that show it: the home page
 * (getHomePageInfoNew), types and brands (findTypeAndBrand), a type/brand's or one product's list
 * (findShopAttribute), search (searchShops), recent purchases (getGoodsRecency) and order counts
 * (order/getOrderNumV2).
 *
 * The catalogue's words follow the app's: a category (大类, a home page tile) holds types (小类);
 * a product is the app's "shop" (shopId), listed under one type and brand; its goods (the app's
 * goodsId, or productId in the add-to-cart dialog) are one per standard (规格) and colour, each
 * with a price. Other endpoint classes reach goods through {@link #goods(String)} and
 * {@link #product(String)} (StubServer.catalog()).
 *
 * Codes the app reads: 500011 nothing found (a search, or a category without types; the search
 * screen shows its empty view);
 * 601512 no recent purchases (the recent purchases screen shows its empty view). Plain failures
 * it only toasts: 200001 bad parameter, 500012 unknown product.
 */
final class CatalogApi {

    static final int CODE_NOTHING_FOUND = 500011;
    static final int CODE_NO_PRODUCT = 500012;
    static final int CODE_NO_RECENT = 601512;

    /** isOnSale values (the app's): on sale, off sale. */
    static final String ON_SALE = "0";
    static final String OFF_SALE = "1";

    private final StubServer server;
    private final Store store;
    private final Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> types = new LinkedHashMap<>();
    private final Map<String, String> brandNames = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Goods> goods = new LinkedHashMap<>();

    private CatalogApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        load(store.seed);
    }

    static CatalogApi register(StubServer server) {
        CatalogApi api = new CatalogApi(server);
        server.routeLoggedIn("getHomePageInfoNew", api::homePage);
        server.route("findTypeAndBrand", api::typesAndBrands);
        server.route("findShopAttribute", api::productList);
        server.route("searchShops", api::search);
        server.routeLoggedIn("getGoodsRecency", api::recentPurchases);
        server.routeLoggedIn("order/getOrderNumV2", api::orderCount);
        return api;
    }

    // ------------------------------------------------------------------ for other endpoint classes

    /** The goods with this id (goodsId), or null. */
    Goods goods(String goodsId) {
        return goodsId == null ? null : goods.get(goodsId.trim());
    }

    /** The product with this id (shopId), or null. */
    Product product(String shopId) {
        return shopId == null ? null : products.get(shopId.trim());
    }

    /** One product (the app's shop): its type, brand and goods. */
    static final class Product {
        String shopId;
        String name;
        String typeId;
        String typeName;
        String brandId;
        String brandName;
        String shortDes;
        /** The app's ProParamsModel list shown as activity tags. */
        List<Map<String, Object>> activities;
        /** The product detail's activity slogan and the page it links to (may be empty). */
        String sloganTitle;
        String sloganUrl;
        final List<Goods> goods = new ArrayList<>();

        /** "¥45.00/片", with "起" when its on-sale goods have different prices. */
        String priceDes() {
            Goods cheapest = null;
            Set<BigDecimal> prices = new LinkedHashSet<>();
            for (Goods g : goods) {
                if (g.onSale()) {
                    prices.add(g.price);
                    if (cheapest == null || g.price.compareTo(cheapest.price) < 0) {
                        cheapest = g;
                    }
                }
            }
            if (cheapest == null) {
                return "已下架";
            }
            return cheapest.priceDes() + (prices.size() > 1 ? "起" : "");
        }

        /** The app's ShopAttribute (type/brand lists, search, banner product lists). */
        Map<String, Object> toShopAttribute() {
            return Json.obj(
                    "shopId", shopId,
                    "name", name,
                    "typeId", typeId,
                    "typeName", typeName,
                    "brandId", brandId,
                    "brandName", brandName,
                    "img", "",
                    "bigPic", "",
                    "topConnerImg", "",
                    "activityList", activities,
                    "priceDes", priceDes());
        }
    }

    /** One goods: a product in one standard and colour, with its price. */
    static final class Goods {
        String goodsId;
        Product product;
        String standardId;
        String standardName;
        String colorId;
        String colorName;
        BigDecimal price;
        BigDecimal marketPrice;
        String unit;
        String isOnSale;

        boolean onSale() {
            return ON_SALE.equals(isOnSale);
        }

        /** "¥45.00/片" */
        String priceDes() {
            return "¥" + money(price) + "/" + unit;
        }

        /** price × quantity, as the app shows money ("90.00"). */
        BigDecimal total(int quantity) {
            return price.multiply(BigDecimal.valueOf(quantity));
        }

        /**
         * The app's CartProduct for this goods in this quantity (cart lines, recent purchases);
         * cart fields that only a cart knows (cartId, cartParentId) are left to the caller.
         */
        Map<String, Object> toCartProduct(int quantity) {
            return Json.obj(
                    "goodsId", goodsId,
                    "goodsName", product.name,
                    "shopId", product.shopId,
                    "typeId", product.typeId,
                    "typeName", product.typeName,
                    "brandId", product.brandId,
                    "brandName", product.brandName,
                    "standardId", standardId,
                    "standardName", standardName,
                    "colorId", colorId,
                    "colorName", colorName,
                    "shortDes", product.shortDes,
                    "unit", unit,
                    "quantity", quantity,
                    "price", money(price),
                    "priceKey", "¥" + money(price),
                    "priceDes", priceDes(),
                    "withTaxPriceSale", money(price),
                    "withTaxPriceDes", priceDes(),
                    "total", money(total(quantity)),
                    "withTaxTotal", money(total(quantity)),
                    "supportTax", 0,
                    "isOnSale", isOnSale,
                    "expiryDesc", onSale() ? "" : "已下架",
                    "img", "",
                    "bigPic", "",
                    "topConnerImg", "",
                    "activityIconUrl", "",
                    "activityList", product.activities);
        }
    }

    /** Money as the app shows it: two decimals ("45.00"). */
    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------ seed

    private void load(Map<String, Object> seed) {
        for (Map<String, Object> c : Store.list(seed, "categories")) {
            categories.put(required(c, "id", "category"), c);
        }
        for (Map<String, Object> t : Store.list(seed, "types")) {
            String typeId = required(t, "typeId", "type");
            if (!categories.containsKey(Store.str(t, "parentId"))) {
                throw new IllegalStateException("seed: type " + typeId + " names no category as parentId");
            }
            types.put(typeId, t);
        }
        for (Map<String, Object> b : Store.list(seed, "brands")) {
            brandNames.put(required(b, "brandId", "brand"), Store.str(b, "brandName"));
        }
        for (Map<String, Object> p : Store.list(seed, "products")) {
            Product product = new Product();
            product.shopId = required(p, "shopId", "product");
            product.name = Store.str(p, "name");
            product.typeId = Store.str(p, "typeId");
            product.brandId = Store.str(p, "brandId");
            if (!types.containsKey(product.typeId) || !brandNames.containsKey(product.brandId)) {
                throw new IllegalStateException("seed: product " + product.shopId + " needs a known typeId and brandId");
            }
            product.typeName = Store.str(types.get(product.typeId), "typeName");
            product.brandName = brandNames.get(product.brandId);
            product.shortDes = Store.str(p, "shortDes");
            product.activities = Store.list(p, "activities");
            product.sloganTitle = Store.str(p, "sloganTitle");
            product.sloganUrl = server.url(Store.str(p, "sloganUrl"));
            for (Map<String, Object> g : Store.list(p, "goods")) {
                Goods item = new Goods();
                item.goodsId = required(g, "goodsId", "goods");
                item.product = product;
                item.standardId = Store.str(g, "standardId");
                item.standardName = Store.str(g, "standardName");
                item.colorId = Store.str(g, "colorId");
                item.colorName = Store.str(g, "colorName");
                item.price = new BigDecimal(Store.str(g, "price"));
                item.marketPrice = g.containsKey("marketPrice") ? new BigDecimal(Store.str(g, "marketPrice")) : item.price;
                item.unit = Store.str(g, "unit");
                item.isOnSale = g.containsKey("isOnSale") ? Store.str(g, "isOnSale") : ON_SALE;
                if (goods.put(item.goodsId, item) != null) {
                    throw new IllegalStateException("seed: goodsId " + item.goodsId + " is used twice");
                }
                product.goods.add(item);
            }
            if (products.put(product.shopId, product) != null || product.goods.isEmpty()) {
                throw new IllegalStateException("seed: product " + product.shopId + " is used twice or has no goods");
            }
        }
        for (Store.Order order : store.orders) {
            for (String goodsId : order.goods.keySet()) {
                if (!goods.containsKey(goodsId)) {
                    throw new IllegalStateException("seed: order " + order.orderNo + " names unknown goods " + goodsId);
                }
            }
        }
    }

    /** A whole-number parameter; dflt when absent or not a number. */
    static int intParam(Request req, String key, int dflt) {
        try {
            return Integer.parseInt(req.text(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String required(Map<String, Object> m, String key, String what) {
        String v = Store.str(m, key);
        if (v.isEmpty()) {
            throw new IllegalStateException("seed: every " + what + " needs a " + key);
        }
        return v;
    }

    // ------------------------------------------------------------------ endpoints

    /**
     * getHomePageInfoNew (token): the app's HomePageEntity. classes are the categories (the home
     * tiles); bannerList, activityList and popupList the seed's banners, activities and popups
     * (adUrl made an address); cartNum the lines in the user's cart; waitPayNum and
     * waitReceiveNum the user's orders waiting for payment and on their way.
     */
    private Reply homePage(Request req, Store.User user) {
        List<Object> classes = new ArrayList<>();
        for (Map<String, Object> c : categories.values()) {
            classes.add(Json.obj("id", Store.str(c, "id"), "name", Store.str(c, "name"), "img", Store.str(c, "img")));
        }
        Object popInterval = store.seed.get("popInterval");
        return Reply.ok("", Json.obj(
                "bannerList", ads("banners"),
                "activityList", ads("activities"),
                "popupList", ads("popups"),
                "classes", classes,
                "cartNum", user.cart.size(),
                "waitPayNum", store.orderCount(user, Store.Order.STATE_WAIT_PAY),
                "waitReceiveNum", store.orderCount(user, Store.Order.STATE_RECEIVING),
                "popInterval", popInterval == null ? 0 : popInterval));
    }

    /** The app's ActivityInfo list of a seed section; absent texts are "", never null. */
    private List<Object> ads(String section) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ad : Store.list(store.seed, section)) {
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : new String[]{"adId", "adName", "adType", "adUrl", "typeId", "brandId", "productId", "adPicUrl"}) {
                info.put(key, Store.str(ad, key));
            }
            info.put("adUrl", server.url(Store.str(ad, "adUrl")));
            out.add(info);
        }
        return out;
    }

    /**
     * findTypeAndBrand (GetTypeAndBrandPara: subTypeId): the app's ProductType list. subTypeId
     * "0" (the type tab) gives every type; a category id (a home tile) gives that category's
     * types. Each type lists the brands of its products, in the seed's brand order.
     */
    private Reply typesAndBrands(Request req) {
        String categoryId = req.text("subTypeId");
        boolean all = categoryId.isEmpty() || "0".equals(categoryId);
        if (!all && !categories.containsKey(categoryId)) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "分类不存在");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : types.values()) {
            if (all || categoryId.equals(Store.str(t, "parentId"))) {
                out.add(typeEntity(t));
            }
        }
        if (out.isEmpty()) {
            return Reply.fail(CODE_NOTHING_FOUND, "该分类暂无商品");
        }
        return Reply.ok("", out);
    }

    private Map<String, Object> typeEntity(Map<String, Object> type) {
        String typeId = Store.str(type, "typeId");
        Set<String> brandIds = new LinkedHashSet<>();
        for (Product p : products.values()) {
            if (p.typeId.equals(typeId)) {
                brandIds.add(p.brandId);
            }
        }
        List<Object> brands = new ArrayList<>();
        for (String brandId : brandNames.keySet()) {
            if (brandIds.contains(brandId)) {
                brands.add(Json.obj("brandId", brandId, "brandName", brandNames.get(brandId), "detail", Collections.emptyList()));
            }
        }
        return Json.obj(
                "typeId", typeId,
                "typeName", Store.str(type, "typeName"),
                "typeLevel", "2",
                "parentId", Store.str(type, "parentId"),
                "imgPath", Store.str(type, "imgPath"),
                "brand", brands);
    }

    /**
     * findShopAttribute (FindShopAttributeListPara: typeId, brandId; BannerProInfoPara: shopId):
     * the app's ShopAttribute list. A shopId (other than 0) gives that one product (500012 if
     * unknown); otherwise the products of typeId and brandId (either may be left out).
     */
    private Reply productList(Request req) {
        String shopId = req.text("shopId");
        List<Object> out = new ArrayList<>();
        if (!shopId.isEmpty() && !"0".equals(shopId)) {
            Product p = product(shopId);
            if (p == null) {
                return Reply.fail(CODE_NO_PRODUCT, "商品不存在");
            }
            out.add(p.toShopAttribute());
            return Reply.ok("", out);
        }
        String typeId = req.text("typeId");
        String brandId = req.text("brandId");
        for (Product p : products.values()) {
            if ((typeId.isEmpty() || p.typeId.equals(typeId)) && (brandId.isEmpty() || p.brandId.equals(brandId))) {
                out.add(p.toShopAttribute());
            }
        }
        return Reply.ok("", out);
    }

    /**
     * searchShops (SearchPara: name, pageNum): products whose name, type, brand or description
     * holds the keyword (case ignored), one page of the seed's searchPageSize at a time, as the
     * app's SearchEntity {productList, page}. No match: 500011.
     */
    private Reply search(Request req) {
        String keyword = req.text("name").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请输入搜索关键字");
        }
        List<Product> found = new ArrayList<>();
        for (Product p : products.values()) {
            String text = (p.name + " " + p.typeName + " " + p.brandName + " " + p.shortDes).toLowerCase(Locale.ROOT);
            if (text.contains(keyword)) {
                found.add(p);
            }
        }
        if (found.isEmpty()) {
            return Reply.fail(CODE_NOTHING_FOUND, "没有找到相关商品");
        }
        int pageSize = Math.max(1, Store.integer(store.seed, "searchPageSize", 10));
        int totalPage = (found.size() + pageSize - 1) / pageSize;
        int page = Math.min(Math.max(1, intParam(req, "pageNum", 1)), totalPage);
        List<Object> list = new ArrayList<>();
        for (Product p : found.subList((page - 1) * pageSize, Math.min(found.size(), page * pageSize))) {
            list.add(p.toShopAttribute());
        }
        return Reply.ok("", Json.obj(
                "productList", list,
                "page", Json.obj("pageSize", pageSize, "currentPage", page, "totalPage", totalPage, "currentPageSize", list.size())));
    }

    /**
     * getGoodsRecency (token): the goods of the user's paid orders (on their way or done), newest
     * order first, each goods once with the quantity last bought, grouped by type as the app's
     * RecentShopEntity {typeId, typeName, cartDetailList}. None: 601512.
     */
    private Reply recentPurchases(Request req, Store.User user) {
        Map<String, Integer> bought = new LinkedHashMap<>();
        for (Store.Order order : store.ordersOf(user)) {
            if (order.state == Store.Order.STATE_WAIT_PAY) {
                continue;
            }
            for (Map.Entry<String, Integer> line : order.goods.entrySet()) {
                if (goods(line.getKey()) != null && !bought.containsKey(line.getKey())) {
                    bought.put(line.getKey(), line.getValue());
                }
            }
        }
        Map<String, Map<String, Object>> byType = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> line : bought.entrySet()) {
            Goods g = goods(line.getKey());
            Map<String, Object> group = byType.get(g.product.typeId);
            if (group == null) {
                group = Json.obj("typeId", g.product.typeId, "typeName", g.product.typeName, "cartDetailList", new ArrayList<Object>());
                byType.put(g.product.typeId, group);
            }
            @SuppressWarnings("unchecked")
            List<Object> lines = (List<Object>) group.get("cartDetailList");
            lines.add(g.toCartProduct(line.getValue()));
        }
        if (byType.isEmpty()) {
            return Reply.fail(CODE_NO_RECENT, "您最近没有购买记录");
        }
        return Reply.ok("", new ArrayList<Object>(byType.values()));
    }

    /**
     * order/getOrderNumV2 (GetOrderNumPara: state, default 0 = waiting for payment): the app's
     * WaitPayOrderNumEntity {orderNum, serviceTime}.
     */
    private Reply orderCount(Request req, Store.User user) {
        int state = intParam(req, "state", Store.Order.STATE_WAIT_PAY);
        return Reply.ok("", Json.obj(
                "orderNum", store.orderCount(user, state),
                "serviceTime", Store.str(store.seed, "serviceTime")));
    }
}
