package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The current cart of a logged-in user (Store.User.cart, goodsId -> quantity): adding goods
 * (addShopsToCartV22) and reading the cart (getCartShopsV22), both answered with the app's
 * CartEntity built from the catalogue (CatalogApi).
 *
 * Codes the app reads: 500018 the cart is empty (the cart screens show their empty view, the
 * materials list says so and closes). Plain failures it only toasts: 200001 bad goodsList,
 * 500012 unknown goods, 500019 goods off sale.
 */
final class CartApi {

    static final int CODE_CART_EMPTY = 500018;
    static final int CODE_OFF_SALE = 500019;

    /** AddCartModel.numAddOrUp: add the quantity; set the line to the quantity. */
    static final String ADD = "1";
    static final String SET = "2";

    private final Store store;
    private final CatalogApi catalog;

    private CartApi(StubServer server) {
        this.store = server.store();
        this.catalog = server.catalog();
    }

    static void register(StubServer server) {
        CartApi api = new CartApi(server);
        server.routeLoggedIn("addShopsToCartV22", api::add);
        server.routeLoggedIn("getCartShopsV22", api::get);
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
     * The app's CartEntity: lines grouped by type and brand in the order first added
     * (typeAndBrandList of CartTypeBrand {typeId, typeName, brandId, brandName, hasExpired,
     * cartDetailList}), cartMoney the on-sale lines' total, cartTotalProductNum the quantities'
     * sum. Goods gone off sale since they were added stay, marked by isOnSale and hasExpired "1".
     */
    private Map<String, Object> cartEntity(Store.User user) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        BigDecimal money = BigDecimal.ZERO;
        int count = 0;
        for (Map.Entry<String, Integer> line : user.cart.entrySet()) {
            CatalogApi.Goods goods = catalog.goods(line.getKey());
            String key = goods.product.typeId + "/" + goods.product.brandId;
            Map<String, Object> group = groups.get(key);
            if (group == null) {
                group = Json.obj(
                        "typeId", goods.product.typeId,
                        "typeName", goods.product.typeName,
                        "brandId", goods.product.brandId,
                        "brandName", goods.product.brandName,
                        "hasExpired", "0",
                        "cartDetailList", new ArrayList<Object>());
                groups.put(key, group);
            }
            Map<String, Object> product = goods.toCartProduct(line.getValue());
            product.put("cartId", goods.goodsId);
            product.put("cartParentId", user.id);
            @SuppressWarnings("unchecked")
            List<Object> lines = (List<Object>) group.get("cartDetailList");
            lines.add(product);
            if (goods.onSale()) {
                money = money.add(goods.total(line.getValue()));
            } else {
                group.put("hasExpired", "1");
            }
            count += line.getValue();
        }
        return Json.obj(
                "cartParentId", user.id,
                "mobile", user.mobile,
                "cartMoney", CatalogApi.money(money),
                "cartTotalProductNum", String.valueOf(count),
                "typeCount", String.valueOf(groups.size()),
                "typeAndBrandList", new ArrayList<Object>(groups.values()));
    }
}
