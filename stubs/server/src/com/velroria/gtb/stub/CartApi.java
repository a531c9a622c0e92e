package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The current cart of a logged-in user (Store.User.cart, goodsId -> quantity): adding goods or
 * setting a line's quantity (addShopsToCartV22), reading the cart (getCartShopsV22) and deleting
 * lines (delShopFromCartV22), answered with the app's CartEntity built from the catalogue
 * (CatalogApi); the user's VAT invoice details (getUserTaxInfo); the history carts, which are the
 * user's past orders (order/findHistoryOrders, order/getHistoryOrderShop), whose goods the app
 * adds back through addShopsToCartV22. Invoice details, the tax rate and the seeded orders'
 * delivery addresses come from stubs/server/seed-cart.json.
 *
 * Codes the app reads: 500018 the cart is empty (the cart screens show their empty view, the
 * materials list says so and closes); after a delete, 500019 the cart is now empty (the same).
 * Plain failures it only toasts: 200001 bad goodsList or unknown order, 500012 unknown goods,
 * 500019 goods off sale (when adding), 500020 no invoice details on file.
 */
final class CartApi {

    static final int CODE_CART_EMPTY = 500018;
    static final int CODE_OFF_SALE = 500019;
    /** delShopFromCartV22: the delete left the cart empty. */
    static final int CODE_CART_CLEARED = 500019;
    static final int CODE_NO_INVOICE = 500020;

    /** AddCartModel.numAddOrUp: add the quantity; set the line to the quantity. */
    static final String ADD = "1";
    static final String SET = "2";

    private final Store store;
    private final CatalogApi catalog;
    private final Map<String, Object> seed;
    private final BigDecimal taxRate;

    private CartApi(StubServer server) {
        this.store = server.store();
        this.catalog = server.catalog();
        this.seed = loadSeed();
        this.taxRate = new BigDecimal(Store.str(seed, "taxRate"));
    }

    static void register(StubServer server) {
        CartApi api = new CartApi(server);
        server.routeLoggedIn("addShopsToCartV22", api::add);
        server.routeLoggedIn("getCartShopsV22", api::get);
        server.routeLoggedIn("delShopFromCartV22", api::delete);
        server.routeLoggedIn("getUserTaxInfo", api::invoiceInfo);
        server.routeLoggedIn("order/findHistoryOrders", api::historyCarts);
        server.routeLoggedIn("order/getHistoryOrderShop", api::historyCartGoods);
    }

    /** seed-cart.json, read like the other seed files (Store.loadSeedFile). */
    static Map<String, Object> loadSeed() {
        return Store.loadSeedFile("seed-cart.json");
    }

    /**
     * addShopsToCartV22 (CartAddPara: goodsList = JSON [{goodsId, quantity, numAddOrUp}]):
     * numAddOrUp "2" sets a line's quantity, anything else ("1") adds to it. Every entry is
     * checked before the cart changes. data is the cart after the change.
     */
    private Reply add(Request req, Store.User user) {
        List<Map<String, Object>> entries;
        try {
            Object parsed = Json.parse(req.text("goodsList"));
            entries = Store.list(Json.obj("goodsList", parsed), "goodsList");
        } catch (RuntimeException e) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "商品参数有误");
        }
        if (entries.isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择商品");
        }
        for (Map<String, Object> e : entries) {
            CatalogApi.Goods goods = catalog.goods(Store.str(e, "goodsId"));
            if (goods == null) {
                return Reply.fail(CatalogApi.CODE_NO_PRODUCT, "商品不存在");
            }
            if (!goods.onSale()) {
                return Reply.fail(CODE_OFF_SALE, goods.product.name + " " + goods.standardName + " " + goods.colorName + " 已下架");
            }
            if (Store.integer(e, "quantity", 0) <= 0) {
                return Reply.fail(SessionApi.CODE_BAD_PARAM, "请输入购买数量");
            }
        }
        for (Map<String, Object> e : entries) {
            String goodsId = catalog.goods(Store.str(e, "goodsId")).goodsId;
            int quantity = Store.integer(e, "quantity", 0);
            Integer had = user.cart.get(goodsId);
            user.cart.put(goodsId, SET.equals(Store.str(e, "numAddOrUp")) || had == null ? quantity : had + quantity);
        }
        return Reply.ok("加入购物车成功", cartEntity(user));
    }

    /** getCartShopsV22 (token): the cart, or 500018 when it is empty. */
    private Reply get(Request req, Store.User user) {
        if (user.cart.isEmpty()) {
            return Reply.fail(CODE_CART_EMPTY, "购物车还是空的");
        }
        return Reply.ok("", cartEntity(user));
    }

    /**
     * delShopFromCartV22 (CartDelPara: cartParentId = the cart's cartId, goodsList = JSON
     * [{goodsId}]): removes those lines, every one checked first (each must be in the cart).
     * data is the cart after the change; a cart left empty answers 500019.
     */
    private Reply delete(Request req, Store.User user) {
        if (!String.valueOf(cartId(user)).equals(req.text("cartParentId"))) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "购物车不存在");
        }
        List<Map<String, Object>> entries;
        try {
            entries = Store.list(Json.obj("goodsList", Json.parse(req.text("goodsList"))), "goodsList");
        } catch (RuntimeException e) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "商品参数有误");
        }
        if (entries.isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择商品");
        }
        Set<String> goodsIds = new LinkedHashSet<>();
        for (Map<String, Object> e : entries) {
            String goodsId = Store.str(e, "goodsId").trim();
            if (!user.cart.containsKey(goodsId)) {
                return Reply.fail(SessionApi.CODE_BAD_PARAM, "商品不在购物车中");
            }
            goodsIds.add(goodsId);
        }
        user.cart.keySet().removeAll(goodsIds);
        if (user.cart.isEmpty()) {
            return Reply.fail(CODE_CART_CLEARED, "购物车已清空");
        }
        return Reply.ok("删除成功", cartEntity(user));
    }

    /** getUserTaxInfo (token): the app's InvoiceInfoEntity on file for the user, or 500020. */
    private Reply invoiceInfo(Request req, Store.User user) {
        Map<String, Object> invoice = invoiceOf(user);
        if (invoice == null) {
            return Reply.fail(CODE_NO_INVOICE, "您还没有开票信息，请联系业务员");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : new String[]{"invoiceTitle", "invoiceTaxNo", "invoiceAddress", "invoicePhone", "invoiceBank", "invoiceAccount"}) {
            out.put(key, Store.str(invoice, key));
        }
        return Reply.ok("", out);
    }

    private Map<String, Object> invoiceOf(Store.User user) {
        for (Map<String, Object> invoice : Store.list(seed, "invoices")) {
            if (user.mobile.equals(Store.str(invoice, "mobile"))) {
                return invoice;
            }
        }
        return null;
    }

    /**
     * order/findHistoryOrders (token): the user's orders, newest first, as the app's
     * HistoryCartEntity {id = orderNo, createTime, deliveryAdress}; none gives an empty list.
     */
    private Reply historyCarts(Request req, Store.User user) {
        List<Object> out = new ArrayList<>();
        for (Store.Order order : store.ordersOf(user)) {
            out.add(Json.obj(
                    "id", order.orderNo,
                    "createTime", order.createTime,
                    "deliveryAdress", Store.str(Store.object(seed, "deliveryAddresses"), order.orderNo)));
        }
        return Reply.ok("", out);
    }

    /**
     * order/getHistoryOrderShop (CartHistoryDetailPara: id = orderNo): one of the user's orders as
     * the app's CartHistoryDetailEntity, its goods as OrderGoodsVo at today's price, isPutaway 1
     * while the goods are on sale, 0 once off sale. Not the user's order: 200001.
     */
    private Reply historyCartGoods(Request req, Store.User user) {
        Store.Order order = null;
        for (Store.Order o : store.ordersOf(user)) {
            if (o.orderNo.equals(req.text("id"))) {
                order = o;
            }
        }
        if (order == null) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "订单不存在");
        }
        List<Object> goods = new ArrayList<>();
        BigDecimal money = BigDecimal.ZERO;
        int count = 0;
        for (Map.Entry<String, Integer> line : order.goods.entrySet()) {
            CatalogApi.Goods g = catalog.goods(line.getKey());
            BigDecimal total = g.total(line.getValue());
            money = money.add(total);
            count += line.getValue();
            goods.add(Json.obj(
                    "goodsId", g.goodsId,
                    "goodsName", g.product.name,
                    "shopId", g.product.shopId,
                    "categoryId", Integer.valueOf(g.product.typeId),
                    "typeName", g.product.typeName,
                    "brandId", Integer.valueOf(g.product.brandId),
                    "brandName", g.product.brandName,
                    "standardName", g.standardName,
                    "colorName", g.colorName,
                    "unit", g.unit,
                    "price", CatalogApi.money(g.price),
                    "priceDes", g.priceDes(),
                    "num", String.valueOf(line.getValue()),
                    "totalPrice", "¥" + CatalogApi.money(total),
                    "totalPriceNum", CatalogApi.money(total),
                    "isPutaway", g.onSale() ? 1 : 0,
                    "img", "",
                    "bigPic", ""));
        }
        return Reply.ok("", Json.obj(
                "id", order.orderNo,
                "orderNo", order.orderNo,
                "createTime", order.createTime,
                "state", order.state,
                "shopNum", String.valueOf(count),
                "orderMoney", CatalogApi.money(money),
                "address", Store.str(Store.object(seed, "deliveryAddresses"), order.orderNo),
                "mobile", user.mobile,
                "userName", user.userName,
                "goods", goods));
    }

    /** The cart's id (CartEntity.cartId, an int): the user's id. */
    private static int cartId(Store.User user) {
        return Integer.parseInt(user.id);
    }

    /**
     * The app's CartEntity: on-sale lines grouped by type and brand in the order first added
     * (typeAndBrandList of CartTypeBrand {typeId, typeName, brandId, brandName, hasExpired,
     * cartDetailList}, hasExpired "1"), then the lines gone off sale since they were added in one
     * last group of their own with hasExpired "0" (the app hides that group's title and ends it
     * with its clear-expired row). cartMoney the on-sale lines' total, cartTotalProductNum the
     * quantities' sum, cartId the cart's id, taxRightFlag 1 when the user has invoice details on
     * file. Each line's tax price (withTaxPriceSale, withTaxTotal) is its price x (1 + taxRate), in fen.
     */
    private Map<String, Object> cartEntity(Store.User user) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        Map<String, Object> expired = Json.obj(
                "typeId", "0",
                "typeName", "失效商品",
                "brandId", "0",
                "brandName", "",
                "hasExpired", "0",
                "cartDetailList", new ArrayList<Object>());
        BigDecimal money = BigDecimal.ZERO;
        int count = 0;
        for (Map.Entry<String, Integer> line : user.cart.entrySet()) {
            CatalogApi.Goods goods = catalog.goods(line.getKey());
            String key = goods.product.typeId + "/" + goods.product.brandId;
            Map<String, Object> group = goods.onSale() ? groups.get(key) : expired;
            if (group == null) {
                group = Json.obj(
                        "typeId", goods.product.typeId,
                        "typeName", goods.product.typeName,
                        "brandId", goods.product.brandId,
                        "brandName", goods.product.brandName,
                        "hasExpired", "1",
                        "cartDetailList", new ArrayList<Object>());
                groups.put(key, group);
            }
            Map<String, Object> product = goods.toCartProduct(line.getValue());
            product.put("cartId", goods.goodsId);
            product.put("cartParentId", user.id);
            BigDecimal taxPrice = new BigDecimal(CatalogApi.money(goods.price.multiply(BigDecimal.ONE.add(taxRate))));
            product.put("supportTax", 1);
            product.put("withTaxPriceSale", CatalogApi.money(taxPrice));
            product.put("withTaxPriceDes", "¥" + CatalogApi.money(taxPrice) + "/" + goods.unit);
            product.put("withTaxTotal", CatalogApi.money(taxPrice.multiply(BigDecimal.valueOf(line.getValue()))));
            @SuppressWarnings("unchecked")
            List<Object> lines = (List<Object>) group.get("cartDetailList");
            lines.add(product);
            if (goods.onSale()) {
                money = money.add(goods.total(line.getValue()));
            }
            count += line.getValue();
        }
        List<Object> typeAndBrandList = new ArrayList<Object>(groups.values());
        if (!((List<?>) expired.get("cartDetailList")).isEmpty()) {
            typeAndBrandList.add(expired);
        }
        return Json.obj(
                "cartId", cartId(user),
                "cartParentId", user.id,
                "mobile", user.mobile,
                "cartMoney", CatalogApi.money(money),
                "cartTotalProductNum", String.valueOf(count),
                "typeCount", String.valueOf(typeAndBrandList.size()),
                "taxRightFlag", invoiceOf(user) == null ? 0 : 1,
                "typeAndBrandList", typeAndBrandList);
    }
}
