package com.velroria.gtb.stub;

import com.sun.net.httpserver.HttpExchange;
import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The product detail and each user's collection: the detail page (goods/getGoodsDetail), a
 * product's standards and colours for the add-to-cart dialog (findShopInfo), the collection
 * (getkeep) and collecting, deleting and clearing it (vipkeep), and the detail tab's web page
 * (/html/detail/SHOPID.html). Products and prices come from the catalogue (CatalogApi); the
 * introduction, pictures, parameters and service promises from stubs/server/seed-detail.json,
 * which also holds the collections users start with.
 *
 * Codes: 200001 a bad or missing parameter; 500012 unknown product or goods; 500104 the
 * collection is empty (the collection screen shows its empty view).
 */
final class DetailApi {

    static final int CODE_NO_COLLECTION = 500104;

    /** CollectProductEntity.keepFlag: collect, delete this one, clear all. */
    static final String KEEP = "0";
    static final String DELETE = "1";
    static final String CLEAR = "2";

    static final String PAGE_PREFIX = "/html/detail/";

    private final StubServer server;
    private final Store store;
    private final CatalogApi catalog;
    private final Map<String, Object> seed;
    /** mobile -> collected shopIds, newest first. */
    private final Map<String, List<String>> collections = new HashMap<>();

    private DetailApi(StubServer server, Map<String, Object> seed) {
        this.server = server;
        this.store = server.store();
        this.catalog = server.catalog();
        this.seed = seed;
        Map<String, Object> start = Store.object(seed, "collections");
        for (String mobile : start.keySet()) {
            List<String> ids = new ArrayList<>();
            for (Object id : (List<?>) start.get(mobile)) {
                if (catalog.product(String.valueOf(id)) == null) {
                    throw new IllegalStateException("seed-detail: collection of " + mobile + " names unknown product " + id);
                }
                ids.add(String.valueOf(id));
            }
            collections.put(mobile, ids);
        }
    }

    static DetailApi register(StubServer server) {
        DetailApi api = new DetailApi(server, loadSeed());
        server.routeLoggedIn("goods/getGoodsDetail", api::detail);
        server.route("findShopInfo", api::standards);
        server.routeLoggedIn("getkeep", api::collection);
        server.routeLoggedIn("vipkeep", api::keep);
        server.context(PAGE_PREFIX, api::page);
        return api;
    }

    /** seed-detail.json, read like the other seed files (Store.loadSeedFile). */
    static Map<String, Object> loadSeed() {
        return Store.loadSeedFile("seed-detail.json");
    }

    /** The user's collected shopIds, newest first. */
    List<String> collected(Store.User user) {
        return collections.computeIfAbsent(user.mobile, m -> new ArrayList<>());
    }

    // ------------------------------------------------------------------ the detail

    /**
     * goods/getGoodsDetail (ProDetailPara: shopId, isProductId): the app's ProDetailModel.
     * isProductId "0" means shopId holds a goods id (the dialog's choice): the price shown is that
     * goods'; otherwise it is a product's shopId and the price is its cheapest on-sale goods'.
     */
    private Reply detail(Request req, Store.User user) {
        String id = req.text("shopId");
        CatalogApi.Product product;
        CatalogApi.Goods shown = null;
        if ("0".equals(req.text("isProductId"))) {
            shown = catalog.goods(id);
            product = shown == null ? null : shown.product;
        } else {
            product = catalog.product(id);
            if (product != null) {
                for (CatalogApi.Goods g : product.goods) {
                    if (g.onSale() && (shown == null || g.price.compareTo(shown.price) < 0)) {
                        shown = g;
                    }
                }
            }
        }
        if (product == null) {
            return Reply.fail(CatalogApi.CODE_NO_PRODUCT, "商品不存在");
        }
        Map<String, Object> extra = Store.object(Store.object(seed, "details"), product.shopId);

        List<Object> pics = new ArrayList<>();
        for (int i = 1; i <= Math.max(1, Store.integer(extra, "pics", 1)); i++) {
            pics.add(Json.obj("picId", product.shopId + "-" + i, "picUrl", ""));
        }
        List<Object> params = new ArrayList<>();
        List<String> paramTexts = new ArrayList<>();
        for (Object p : extra.containsKey("params") ? (List<?>) extra.get("params") : List.of()) {
            List<?> pair = (List<?>) p;
            params.add(Json.obj("paramsTitle", pair.get(0), "paramsContent", pair.get(1)));
            paramTexts.add(String.valueOf(pair.get(1)));
        }
        Map<String, Object> services = Store.object(seed, "services");
        List<Object> serviceList = new ArrayList<>();
        for (Map<String, Object> s : Store.list(services, "list")) {
            serviceList.add(Json.obj("paramsTitle", Store.str(s, "title"), "paramsContent", Store.str(s, "content"),
                    "isSupportService", Boolean.TRUE.equals(s.get("supported"))));
        }
        List<String> activityTexts = new ArrayList<>();
        for (Map<String, Object> a : product.activities) {
            activityTexts.add(Store.str(a, "paramsContent"));
        }
        String introduce = Store.str(extra, "introduce");

        Map<String, Object> model = new LinkedHashMap<>();
        model.put("shopId", product.shopId);
        model.put("productName", product.name);
        model.put("productIntroduce", introduce.isEmpty() ? product.shortDes : introduce);
        model.put("salePrice", shown == null ? "" : CatalogApi.money(shown.price));
        model.put("marketPriceKey", "市场价：");
        model.put("marketPriceValue", shown == null || shown.marketPrice.compareTo(shown.price) == 0
                ? "" : "¥" + CatalogApi.money(shown.marketPrice));
        model.put("isCollection", collected(user).contains(product.shopId) ? "0" : "1");
        model.put("productPics", pics);
        model.put("productAttributes", standardList(product));
        model.put("productParam", params.isEmpty() ? null
                : Json.obj("proParamsTitle", String.join(" / ", paramTexts), "proParams", params));
        model.put("productServiceInstruct", serviceList.isEmpty() ? null
                : Json.obj("proServiceTitle", Store.str(services, "title"), "proServiceList", serviceList));
        model.put("productActivityInstruct", product.activities.isEmpty() ? null
                : Json.obj("activityInstructTitle", String.join("；", activityTexts), "activityInstructList", product.activities));
        model.put("productActivitySlogan", product.sloganUrl.isEmpty() ? null
                : Json.obj("activitySloganTitle", product.sloganTitle, "activitySloganList",
                        List.of(Json.obj("paramsTitle", product.sloganTitle, "parmsLinkUrl", product.sloganUrl, "parmsImageUrl", ""))));
        model.put("labels", product.activities);
        model.put("productDetailUrl", server.url(PAGE_PREFIX + product.shopId + ".html"));
        model.put("serviceTime", Store.str(store.seed, "serviceTime"));
        return Reply.ok("", model);
    }

    /** findShopInfo (GetProductDetailListPara: shopId): the app's SingleProDetail list. */
    private Reply standards(Request req) {
        CatalogApi.Product product = catalog.product(req.text("shopId"));
        if (product == null) {
            return Reply.fail(CatalogApi.CODE_NO_PRODUCT, "商品不存在");
        }
        return Reply.ok("", standardList(product));
    }

    /**
     * The app's SingleProDetail list: one entry per standard, in the catalogue's order, each
     * with its colours (GoodsColor, productId = the goods id) and their prices.
     */
    private static List<Object> standardList(CatalogApi.Product product) {
        Map<String, Map<String, Object>> byStandard = new LinkedHashMap<>();
        for (CatalogApi.Goods g : product.goods) {
            Map<String, Object> standard = byStandard.get(g.standardId);
            if (standard == null) {
                standard = Json.obj(
                        "standardId", g.standardId,
                        "standardName", g.standardName,
                        "typeId", product.typeId,
                        "typeName", product.typeName,
                        "brandId", product.brandId,
                        "brandName", product.brandName,
                        "colorList", new ArrayList<Object>());
                byStandard.put(g.standardId, standard);
            }
            boolean market = g.marketPrice.compareTo(g.price) != 0;
            @SuppressWarnings("unchecked")
            List<Object> colors = (List<Object>) standard.get("colorList");
            colors.add(Json.obj(
                    "productId", g.goodsId,
                    "colorId", g.colorId,
                    "colorName", g.colorName,
                    "name", product.name,
                    "shortDes", product.shortDes,
                    "img", "",
                    "bigPic", "",
                    "topConnerImg", "",
                    "activityIconUrl", "",
                    "activityList", product.activities,
                    "isOnSale", g.isOnSale,
                    "cannotSaleDesc", g.onSale() ? "" : "已下架",
                    "price", CatalogApi.money(g.price),
                    "priceKey", "售价",
                    "priceDes", g.priceDes(),
                    "marketPrice", CatalogApi.money(g.marketPrice),
                    "marketPriceKey", market ? "市场价" : "",
                    "marketPriceDes", market ? "¥" + CatalogApi.money(g.marketPrice) + "/" + g.unit : "",
                    "quantity", "1",
                    "supportTax", 0,
                    "taxRightFlag", 0,
                    "withTaxPriceDes", g.priceDes()));
        }
        return new ArrayList<Object>(byStandard.values());
    }

    // ------------------------------------------------------------------ the collection

    /** getkeep (token): the collection by type ({typeId, typeName, shop}), or 500104 when empty. */
    private Reply collection(Request req, Store.User user) {
        if (collected(user).isEmpty()) {
            return Reply.fail(CODE_NO_COLLECTION, "您还没有收藏商品");
        }
        return Reply.ok("", byType(user));
    }

    /**
     * vipkeep (CollectParam: KeepList = JSON [{commodityId, keepFlag}]): keepFlag "0" collects
     * the product (newest first), "1" deletes it from the collection, "2" clears the collection.
     * Every entry is checked before the collection changes; data is the collection after the
     * change, by type (empty when nothing is left).
     */
    private Reply keep(Request req, Store.User user) {
        List<Map<String, Object>> entries;
        try {
            entries = Store.list(Json.obj("KeepList", Json.parse(req.text("KeepList"))), "KeepList");
        } catch (RuntimeException e) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "收藏参数有误");
        }
        if (entries.isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择商品");
        }
        for (Map<String, Object> e : entries) {
            String flag = Store.str(e, "keepFlag");
            if (!KEEP.equals(flag) && !DELETE.equals(flag) && !CLEAR.equals(flag)) {
                return Reply.fail(SessionApi.CODE_BAD_PARAM, "收藏参数有误");
            }
            if (!CLEAR.equals(flag) && catalog.product(Store.str(e, "commodityId")) == null) {
                return Reply.fail(CatalogApi.CODE_NO_PRODUCT, "商品不存在");
            }
        }
        List<String> ids = collected(user);
        for (Map<String, Object> e : entries) {
            String shopId = catalog.product(Store.str(e, "commodityId")) == null ? null
                    : catalog.product(Store.str(e, "commodityId")).shopId;
            switch (Store.str(e, "keepFlag")) {
                case KEEP:
                    ids.remove(shopId);
                    ids.add(0, shopId);
                    break;
                case DELETE:
                    ids.remove(shopId);
                    break;
                default:
                    ids.clear();
                    break;
            }
        }
        return Reply.ok("", byType(user));
    }

    /** The app's GoodsKeepVo list: the collected products grouped by type, newest first. */
    private List<Object> byType(Store.User user) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (String shopId : collected(user)) {
            CatalogApi.Product p = catalog.product(shopId);
            Map<String, Object> group = groups.get(p.typeId);
            if (group == null) {
                group = Json.obj("typeId", p.typeId, "typeName", p.typeName, "shop", new ArrayList<Object>());
                groups.put(p.typeId, group);
            }
            @SuppressWarnings("unchecked")
            List<Object> shops = (List<Object>) group.get("shop");
            shops.add(p.toShopAttribute());
        }
        return new ArrayList<Object>(groups.values());
    }

    // ------------------------------------------------------------------ the detail tab's page

    /** /html/detail/SHOPID.html: the product's name, introduction, parameters and prices. */
    private void page(HttpExchange ex) throws IOException {
        try {
            StubServer.drain(ex);
            String path = ex.getRequestURI().getPath();
            String shopId = path.substring(PAGE_PREFIX.length()).replaceFirst("\\.html$", "");
            String html;
            synchronized (store) {
                html = pageHtml(catalog.product(shopId));
            }
            StubServer.sendHtml(ex, html);
        } finally {
            ex.close();
        }
    }

    private String pageHtml(CatalogApi.Product product) {
        if (product == null) {
            return null;
        }
        Map<String, Object> extra = Store.object(Store.object(seed, "details"), product.shopId);
        StringBuilder body = new StringBuilder();
        String introduce = Store.str(extra, "introduce");
        body.append(introduce.isEmpty() ? "<p>" + escape(product.shortDes) + "</p>" : introduce);
        body.append("<table>");
        for (Object p : extra.containsKey("params") ? (List<?>) extra.get("params") : List.of()) {
            List<?> pair = (List<?>) p;
            body.append("<tr><th>").append(escape(String.valueOf(pair.get(0)))).append("</th><td>")
                    .append(escape(String.valueOf(pair.get(1)))).append("</td></tr>");
        }
        for (CatalogApi.Goods g : product.goods) {
            body.append("<tr><th>").append(escape(g.standardName + " " + g.colorName)).append("</th><td>")
                    .append(escape(g.onSale() ? g.priceDes() : "已下架")).append("</td></tr>");
        }
        body.append("</table>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(product.name)
                + "</title></head><body><h1>" + escape(product.name) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
