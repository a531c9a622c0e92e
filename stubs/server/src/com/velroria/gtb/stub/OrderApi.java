package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order confirmation and delivery addresses (OrderConfirmActivity, SelectAddressActivity,
 * AddAddressV2Fragment, the replenish-address screens), all for a logged-in user:
 * getCreateOrderInfo (the chosen cart goods split by merchant, the default address, coupons,
 * house types; the pay types come from PayApi), getCityDeliveryTimes, checkIsUrgent,
 * checkIsSatifyTraceOrderConditions (earlier orders to ship with), getReplenishment (earlier
 * orders to replenish), createOrdersV2 (creates
 * the order from the goods last confirmed and takes them out of the cart), and the address book:
 * getAddressList, saveAddressInfo, delAddressInfo.
 *
 * State, starting from stubs/server/seed-order.json: each user's addresses, coupons (used or
 * not) and free urgent rights left, the goods each user last opened the confirm screen with, and
 * the created orders (also added to Store.orders as waiting for payment, which the order counts
 * read). Later areas (pay, my orders) read the orders through {@link #order(String)} and
 * {@link #ordersOf(Store.User)}.
 *
 * Money: goods + freight (per merchant; none for a merchant picked up when it allows pickup, for
 * a merged or replenished shipment) + carrying (per merchant not carried by the user: flat with
 * a lift, per floor without) + urgent fee (per urgent merchant unless a free right is used) -
 * coupon.
 *
 * Codes the app reads: 911103 no address yet (the confirm screen offers to add one), 500008 the
 * confirmed goods are no longer in the cart (the screen opens the order list). Plain failures it
 * only toasts: 200001 bad or missing parameter, 500012 unknown goods, 600102 coupon not usable,
 * 600201 nothing to merge with or replenish, 600202 outside the delivery area, 600203 no urgent
 * delivery, 600204 unknown address or order.
 */
final class OrderApi {

    static final int CODE_NO_ADDRESS = 911103;
    static final int CODE_NOT_IN_CART = 500008;
    static final int CODE_COUPON_UNUSABLE = 600102;
    static final int CODE_NOTHING_TO_JOIN = 600201;
    static final int CODE_OUT_OF_AREA = 600202;
    static final int CODE_NO_URGENT = 600203;
    static final int CODE_UNKNOWN = 600204;

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");

    private final StubServer server;
    private final Store store;
    private final CatalogApi catalog;
    private final Map<String, Object> delivery;
    private final List<Map<String, Object>> houseTypes;
    /** typeId -> merchant */
    private final Map<String, Merchant> merchantOfType = new HashMap<>();
    private final Map<String, Merchant> merchants = new LinkedHashMap<>();
    /** mobile -> addresses, in the order added */
    private final Map<String, List<Address>> addresses = new HashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    /** mobile -> free urgent rights left */
    private final Map<String, Integer> freeUrgent = new HashMap<>();
    /** mobile -> goodsIds the confirm screen was last opened with */
    private final Map<String, List<String>> confirming = new HashMap<>();
    /** orderNo -> order, oldest first */
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** orderNo -> a seeded order waiting for payment, made payable (addSeeded) */
    private final Map<String, Order> seeded = new HashMap<>();
    private int nextTakeId = 1;

    private OrderApi(StubServer server, Map<String, Object> seed) {
        this.server = server;
        this.store = server.store();
        this.catalog = server.catalog();
        this.delivery = Store.object(seed, "delivery");
        this.houseTypes = Store.list(seed, "houseTypes");
        for (Map<String, Object> m : Store.list(seed, "merchants")) {
            Merchant merchant = new Merchant();
            merchant.id = Store.str(m, "merchantId");
            merchant.name = Store.str(m, "name");
            merchant.freight = new BigDecimal(Store.str(m, "freight"));
            merchant.sinceFlag = Store.integer(m, "sinceFlag", 0);
            merchant.urgent = Boolean.TRUE.equals(m.get("urgent"));
            merchant.cutting = Boolean.TRUE.equals(m.get("cutting"));
            merchants.put(merchant.id, merchant);
            @SuppressWarnings("unchecked")
            List<Object> typeIds = (List<Object>) m.get("typeIds");
            for (Object typeId : typeIds) {
                merchantOfType.put(String.valueOf(typeId), merchant);
            }
        }
        for (Map<String, Object> c : Store.list(seed, "coupons")) {
            Coupon coupon = new Coupon();
            coupon.mobile = Store.str(c, "mobile");
            coupon.vouchersNo = Store.str(c, "vouchersNo");
            coupon.title = Store.str(c, "title");
            coupon.price = new BigDecimal(Store.str(c, "price"));
            coupon.minAmount = new BigDecimal(Store.str(c, "minAmount"));
            coupon.content = Store.str(c, "content");
            coupon.validUntil = LocalDate.parse(Store.str(c, "validUntil"), DAY);
            coupon.vouchersType = Store.integer(c, "vouchersType", 1);
            coupons.put(coupon.vouchersNo, coupon);
        }
        for (Map<String, Object> r : Store.list(seed, "freeUrgentRights")) {
            freeUrgent.put(Store.str(r, "mobile"), Store.integer(r, "count", 0));
        }
        for (Map<String, Object> a : Store.list(seed, "addresses")) {
            Address address = new Address();
            address.takeId = Store.str(a, "takeId");
            address.contact = Store.str(a, "consigneeContact");
            address.mobile = Store.str(a, "consigneeMobile");
            address.address = Store.str(a, "address");
            address.subAddress = Store.str(a, "subAddress");
            address.detail = Store.str(a, "addressDetail");
            address.areaId = areaIdOf(address.subAddress);
            if (address.areaId == null) {
                throw new IllegalStateException("seed-order: address " + address.takeId + " is in no area of seed.json");
            }
            addressesOf(Store.str(a, "mobile")).add(address);
            nextTakeId = Math.max(nextTakeId, Integer.parseInt(address.takeId) + 1);
        }
    }

    static OrderApi register(StubServer server) {
        OrderApi api = new OrderApi(server, loadSeed());
        server.routeLoggedIn("getCreateOrderInfo", api::confirmInfo);
        server.routeLoggedIn("getCityDeliveryTimes", api::deliveryTimes);
        server.routeLoggedIn("checkIsUrgent", api::urgent);
        server.routeLoggedIn("checkIsSatifyTraceOrderConditions", api::mergeable);
        server.routeLoggedIn("getReplenishment", api::replenishable);
        server.routeLoggedIn("createOrdersV2", api::create);
        server.routeLoggedIn("getAddressList", api::addressList);
        server.routeLoggedIn("saveAddressInfo", api::saveAddress);
        server.routeLoggedIn("delAddressInfo", api::deleteAddress);
        return api;
    }

    /** seed-order.json, read like the other seed files (Store.loadSeedFile). */
    static Map<String, Object> loadSeed() {
        return Store.loadSeedFile("seed-order.json");
    }

    // ------------------------------------------------------------------ for other endpoint classes

    /** The created order with this number, or the seeded one waiting for payment (addSeeded), or null. */
    Order order(String orderNo) {
        return orderNo == null ? null : orders.getOrDefault(orderNo.trim(), seeded.get(orderNo.trim()));
    }

    /** A seeded order waiting for payment, as MyOrderApi makes it from its delivery, can be paid. */
    void addSeeded(Order o) {
        seeded.put(o.base.orderNo, o);
    }

    /** The user's created orders, newest first. */
    List<Order> ordersOf(Store.User user) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.base.mobile.equals(user.mobile)) {
                out.add(0, o);
            }
        }
        return out;
    }

    /**
     * Marks the order paid (by this pay type, this much of it from the wallet): it no longer waits
     * for payment.
     */
    void markPaid(Order o, int payType, BigDecimal coin) {
        o.paidBy = payType;
        o.paidCoin = coin;
        o.base.state = Store.Order.STATE_RECEIVING;
    }

    /** The carrying fee of one merchant's goods to this floor, with a lift (hasLift 0) or without. */
    BigDecimal carryFee(int hasLift, int floor) {
        return hasLift == 0 ? new BigDecimal(Store.str(delivery, "carryWithLift"))
                : new BigDecimal(Store.str(delivery, "carryPerFloor")).multiply(BigDecimal.valueOf(floor));
    }

    /** The merchant that delivers these goods (by their type). */
    Merchant merchantOf(CatalogApi.Goods goods) {
        return merchantOfType.get(goods.product.typeId);
    }

    /** The user's coupons, used or not, expired or not, in seed order. */
    List<Coupon> couponsOf(Store.User user) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (c.mobile.equals(user.mobile)) {
                out.add(c);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ order confirmation

    /**
     * getCreateOrderInfo (GetOrderNinfoPara: goodsIds = JSON [{goodsId}]): the app's
     * OrderFirstCommitEntity for these cart goods. Remembers them for createOrdersV2.
     */
    private Reply confirmInfo(Request req, Store.User user) {
        List<String> goodsIds = new ArrayList<>();
        try {
            Object parsed = Json.parse(req.text("goodsIds"));
            for (Map<String, Object> g : Store.list(Json.obj("g", parsed), "g")) {
                goodsIds.add(Store.str(g, "goodsId"));
            }
        } catch (RuntimeException e) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择商品");
        }
        if (goodsIds.isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择商品");
        }
        for (String goodsId : goodsIds) {
            CatalogApi.Goods goods = catalog.goods(goodsId);
            if (goods == null) {
                return Reply.fail(CatalogApi.CODE_NO_PRODUCT, "商品不存在");
            }
            if (!user.cart.containsKey(goods.goodsId)) {
                return Reply.fail(CODE_NOT_IN_CART, "购物车中没有" + goods.product.name);
            }
            if (!goods.onSale()) {
                return Reply.fail(CartApi.CODE_OFF_SALE, goods.product.name + " 已下架");
            }
        }
        if (addressesOf(user.mobile).isEmpty()) {
            return Reply.fail(CODE_NO_ADDRESS, "请先添加收货地址");
        }
        confirming.put(user.mobile, goodsIds);

        Map<Merchant, List<CatalogApi.Goods>> split = split(goodsIds);
        List<Object> subCarts = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        boolean cutting = false;
        for (Map.Entry<Merchant, List<CatalogApi.Goods>> e : split.entrySet()) {
            Merchant m = e.getKey();
            cutting |= m.cutting;
            BigDecimal money = BigDecimal.ZERO;
            int num = 0;
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (CatalogApi.Goods g : e.getValue()) {
                int quantity = user.cart.get(g.goodsId);
                money = money.add(g.total(quantity));
                num += quantity;
                String key = g.product.typeId + "/" + g.product.brandId;
                Map<String, Object> group = groups.get(key);
                if (group == null) {
                    group = Json.obj("typeId", g.product.typeId, "typeName", g.product.typeName,
                            "brandId", g.product.brandId, "brandName", g.product.brandName,
                            "cartDetailList", new ArrayList<Object>());
                    groups.put(key, group);
                }
                @SuppressWarnings("unchecked")
                List<Object> lines = (List<Object>) group.get("cartDetailList");
                lines.add(Json.obj("goodsId", g.goodsId, "goodsName", g.product.name,
                        "typeId", g.product.typeId, "typeName", g.product.typeName,
                        "brandId", g.product.brandId, "brandName", g.product.brandName,
                        "standardId", g.standardId, "standardName", g.standardName,
                        "colorId", g.colorId, "colorName", g.colorName, "quantity", quantity,
                        "price", CatalogApi.money(g.price), "priceDes", g.priceDes(), "unit", g.unit,
                        "total", CatalogApi.money(g.total(quantity)), "img", "", "bigPic", "",
                        "cartId", g.goodsId, "cartParentId", user.id));
            }
            total = total.add(money);
            count += num;
            subCarts.add(Json.obj(
                    "cartParentId", user.id,
                    "cartId", user.id + "-" + m.id,
                    "merchantId", m.id,
                    "typeId", e.getValue().get(0).product.typeId,
                    "orderTitle", m.name + "配送",
                    "cartMoney", CatalogApi.money(money),
                    "cartTotalProductNum", String.valueOf(num),
                    "sinceFlag", m.sinceFlag,
                    "since", "0",
                    "banlouFlag", "0",
                    "typeAndBrandList", new ArrayList<Object>(groups.values())));
        }
        return Reply.ok("", Json.obj(
                "cartId", user.id,
                "totalNum", String.valueOf(count),
                "totalPrice", CatalogApi.money(total),
                "isShowCutting", cutting ? "0" : "1",
                "subCarts", subCarts,
                "consigneeInfo", defaultAddress(user).toInfo(),
                "houseTypes", houseTypes(),
                "vouchersOrderOrCartVo", vouchers(user, total),
                "freeUrgentNum", String.valueOf(freeUrgent.getOrDefault(user.mobile, 0)),
                "payTypes", server.pay().payTypes(user)));
    }

    /**
     * getCityDeliveryTimes (GetSendtimePara: merchantId, typeId, cartId, cityCode, areaId): the
     * app's Sendtime. Today's slots are those starting at least leadHours from now.
     */
    private Reply deliveryTimes(Request req, Store.User user) {
        Reply bad = checkDelivery(req);
        if (bad != null) {
            return bad;
        }
        List<String> slots = slots();
        LocalDateTime earliest = LocalDateTime.now().plusHours(Store.integer(delivery, "leadHours", 0));
        List<String> today = new ArrayList<>();
        for (String slot : slots) {
            if (!LocalDate.now().atTime(slotStart(slot)).isBefore(earliest)) {
                today.add(slot);
            }
        }
        return Reply.ok("", Json.obj(
                "merchantId", Integer.parseInt(req.text("merchantId")),
                "typeId", intOr(req.text("typeId")),
                "timeList", slots,
                "todayTimeList", today,
                "tomorrowTimeList", slots,
                "isUrgent", "1",
                "useRightFlag", "2"));
    }

    /**
     * checkIsUrgent (GetSendtimePara with isUrgent "0"): data is the urgent delivery time as the
     * app shows it ("yyyy-MM-dd HH:mm前送达"), urgentHours from now; 600203 for a merchant that
     * does not deliver urgently.
     */
    private Reply urgent(Request req, Store.User user) {
        Reply bad = checkDelivery(req);
        if (bad != null) {
            return bad;
        }
        if (!merchants.get(req.text("merchantId")).urgent) {
            return Reply.fail(CODE_NO_URGENT, merchants.get(req.text("merchantId")).name + "不支持加急配送");
        }
        return Reply.ok("", urgentTime(LocalDateTime.now()));
    }

    private String urgentTime(LocalDateTime from) {
        LocalDateTime at = from.plusHours(Store.integer(delivery, "urgentHours", 3));
        return at.format(DAY) + " " + at.format(HOUR) + "前送达";
    }

    /** The merchant must be known and the area one of the city's; null when both hold. */
    private Reply checkDelivery(Request req) {
        if (!merchants.containsKey(req.text("merchantId"))) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "商户参数有误");
        }
        String[] city = cityOfArea(req.text("areaId"));
        if (city == null || !city[0].equals(req.text("cityCode"))) {
            return Reply.fail(CODE_OUT_OF_AREA, "收货地址不在当前城市的配送范围内");
        }
        return null;
    }

    /**
     * checkIsSatifyTraceOrderConditions: the app's AddOrderSelectItem list, the user's orders not
     * yet received that share a merchant with the confirmed goods; 600201 when there are none.
     */
    private Reply mergeable(Request req, Store.User user) {
        List<Object> items = new ArrayList<>();
        for (Order o : joinable(user)) {
            SubOrder first = o.subOrders.get(0);
            items.add(Json.obj(
                    "orderNo", o.base.orderNo,
                    "userName", o.contact,
                    "mobile", o.mobile,
                    "address", o.address,
                    "distance", o.stopDistance,
                    "floor", String.valueOf(o.floor),
                    "isElevator", o.hasLift == 0 ? "是" : "否",
                    "isCutting", o.isCutting == 0 ? "是" : "否",
                    "houseTypeHint", houseTypeName(o.houseTypeId),
                    "createTime", o.base.createTime,
                    "sendTime", first.sendTime,
                    "originalDeliveryDate", first.sendDay(),
                    "originalDeliveryTimeStart", first.slotStart(),
                    "originalDeliveryTimeEnd", first.slotEnd()));
        }
        if (items.isEmpty()) {
            return Reply.fail(CODE_NOTHING_TO_JOIN, "没有可以合并发货的订单");
        }
        return Reply.ok("", items);
    }

    /**
     * getReplenishment (cartId = the user's cart): the app's ConsigneeInfo list, one per earlier
     * order not yet received and merchant of the confirmed goods it was delivered by.
     */
    private Reply replenishable(Request req, Store.User user) {
        if (!user.id.equals(req.text("cartId"))) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "购物车参数有误");
        }
        List<Object> list = new ArrayList<>();
        for (Order o : joinable(user)) {
            for (SubOrder s : o.subOrders) {
                if (confirmingMerchants(user).contains(s.merchant)) {
                    Map<String, Object> info = o.consignee();
                    info.put("replenishmentMerchantId", s.merchant.id);
                    info.put("replenishmentOrderId", o.base.orderNo);
                    info.put("replenishmentOrderNo", s.orderNo);
                    info.put("replenishmentCreatedTime", o.base.createTime);
                    list.add(info);
                }
            }
        }
        return Reply.ok("", list);
    }

    /**
     * createOrdersV2 (OrderAddPara): creates the order from the goods last confirmed that are
     * still in the cart and takes them out of it; data is the app's OrderDetailModel. A
     * traceOrderId ships with that order (its address, floor and delivery times, no freight).
     */
    private Reply create(Request req, Store.User user) {
        List<String> goodsIds = confirming.get(user.mobile);
        List<String> inCart = new ArrayList<>();
        if (goodsIds != null) {
            for (String id : goodsIds) {
                if (user.cart.containsKey(id)) {
                    inCart.add(id);
                }
            }
        }
        if (inCart.isEmpty()) {
            return Reply.fail(CODE_NOT_IN_CART, "订单已提交，购物车中没有这些商品");
        }
        Map<Merchant, List<CatalogApi.Goods>> split = split(inCart);
        Order trace = null;
        if (!req.text("traceOrderId").isEmpty()) {
            trace = orders.get(req.text("traceOrderId"));
            if (trace == null || !joinable(user).contains(trace)) {
                return Reply.fail(CODE_UNKNOWN, "合并发货的订单不存在或已收货");
            }
        }
        Order order = new Order();
        Map<String, Map<String, Object>> deliver = new HashMap<>();
        Map<String, String> carry = new HashMap<>();
        if (trace != null) {
            order.copyDeliveryOf(trace);
        } else {
            Reply bad = readDelivery(req, order, split.keySet(), deliver, carry);
            if (bad != null) {
                return bad;
            }
        }
        order.remark = req.text("remark");
        order.traceOrderId = trace == null ? null : trace.base.orderNo;

        Merchant replenished = null;
        if (!req.text("replenishmentOrderId").isEmpty() && trace == null) {
            Order r = orders.get(req.text("replenishmentOrderId"));
            replenished = merchants.get(req.text("replenishmentMerchantId"));
            if (r == null || replenished == null || !joinable(user).contains(r) || r.subOrder(replenished) == null) {
                return Reply.fail(CODE_UNKNOWN, "补货的订单不存在或已收货");
            }
            order.replenishmentOrderId = r.base.orderNo;
        }

        Coupon coupon = null;
        if (!req.text("vouchersNo").isEmpty()) {
            coupon = coupons.get(req.text("vouchersNo"));
            BigDecimal goodsTotal = BigDecimal.ZERO;
            for (String id : inCart) {
                goodsTotal = goodsTotal.add(catalog.goods(id).total(user.cart.get(id)));
            }
            if (coupon == null || !coupon.usable(user, goodsTotal) || order.replenishmentOrderId != null) {
                return Reply.fail(CODE_COUPON_UNUSABLE, "该优惠券不可用");
            }
        }

        int rightsLeft = freeUrgent.getOrDefault(user.mobile, 0);
        boolean pickup = "1".equals(req.text("sinceFlag"));
        for (Map.Entry<Merchant, List<CatalogApi.Goods>> e : split.entrySet()) {
            Merchant m = e.getKey();
            SubOrder s = new SubOrder();
            s.merchant = m;
            for (CatalogApi.Goods g : e.getValue()) {
                s.goods.put(g, user.cart.get(g.goodsId));
                s.goodsMoney = s.goodsMoney.add(g.total(user.cart.get(g.goodsId)));
            }
            if (trace != null) {
                SubOrder same = trace.subOrder(m);
                s.sendTime = (same != null ? same : trace.subOrders.get(0)).sendTime;
            } else {
                Map<String, Object> d = deliver.get(m.id);
                s.sendTime = Store.str(d, "sendTime");
                s.urgent = "0".equals(Store.str(d, "isUrgent"));
                if (s.urgent && !m.urgent) {
                    return Reply.fail(CODE_NO_URGENT, m.name + "不支持加急配送");
                }
                if (s.urgent) {
                    if ("0".equals(Store.str(d, "useRightFlag"))) {
                        if (rightsLeft <= 0) {
                            return Reply.fail(CODE_NO_URGENT, "免加急费特权已用完");
                        }
                        rightsLeft--;
                    } else {
                        s.urgentFee = new BigDecimal(Store.str(delivery, "urgentFee"));
                    }
                }
                s.pickup = pickup && m.sinceFlag == 1;
                s.carryBySelf = "1".equals(carry.get(m.id));
                if (!s.pickup && !s.carryBySelf) {
                    s.carryFee = order.hasLift == 0 ? new BigDecimal(Store.str(delivery, "carryWithLift"))
                            : new BigDecimal(Store.str(delivery, "carryPerFloor")).multiply(BigDecimal.valueOf(order.floor));
                }
            }
            s.freight = s.pickup || trace != null || m == replenished ? BigDecimal.ZERO : m.freight;
            order.subOrders.add(s);
        }
        order.coupon = coupon;

        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String orderNo;
        int n = store.orders.size() + 1;
        do {
            orderNo = String.format("GTB%s%04d", today, n++);
        } while (numberTaken(orderNo));
        Store.Order base = new Store.Order();
        base.orderNo = orderNo;
        base.mobile = user.mobile;
        base.state = Store.Order.STATE_WAIT_PAY;
        base.createTime = LocalDateTime.now().format(TIME);
        for (int i = 0; i < order.subOrders.size(); i++) {
            SubOrder s = order.subOrders.get(i);
            s.orderNo = orderNo + "-" + (i + 1);
            for (Map.Entry<CatalogApi.Goods, Integer> line : s.goods.entrySet()) {
                base.goods.put(line.getKey().goodsId, line.getValue());
            }
        }
        order.base = base;
        store.addOrder(base);
        orders.put(orderNo, order);
        freeUrgent.put(user.mobile, rightsLeft);
        if (coupon != null) {
            coupon.used = true;
        }
        for (String id : inCart) {
            user.cart.remove(id);
        }
        confirming.remove(user.mobile);
        return Reply.ok("下单成功", order.toDetail());
    }

    /**
     * The delivery choices of an order not merged: consignee, area, floor, lift, cutting and one
     * delivery time per merchant (deliver = JSON [{merchantId, sendTime, isUrgent, useRightFlag}],
     * banlouFlag = JSON [{merchantId, carryType}]). Null when all are there.
     */
    private Reply readDelivery(Request req, Order order, java.util.Set<Merchant> merchantsOfOrder,
                               Map<String, Map<String, Object>> deliver, Map<String, String> carry) {
        order.contact = req.text("consigneeContact");
        order.mobile = req.text("consigneeMobile");
        order.address = req.text("consigneeAddress");
        order.areaId = req.text("areaId");
        order.takeId = req.text("takeId");
        order.houseTypeId = req.text("houseTypeId");
        order.stopDistance = req.text("stopDistance");
        order.floor = intOr(req.text("floor"));
        order.hasLift = intOr(req.text("hasLift"), -1);
        order.isCutting = intOr(req.text("isCutting"), -1);
        if (order.contact.isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请填写收货人");
        }
        if (!order.mobile.matches("1\\d{10}")) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请填写正确的联系电话");
        }
        if (order.address.isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请填写收货地址");
        }
        if (cityOfArea(order.areaId) == null) {
            return Reply.fail(CODE_OUT_OF_AREA, "收货地址不在配送范围内");
        }
        if (order.hasLift != 0 && order.hasLift != 1) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择是否有电梯");
        }
        if (order.floor < 1) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请输入楼层");
        }
        boolean cutting = false;
        for (Merchant m : merchantsOfOrder) {
            cutting |= m.cutting;
        }
        if (cutting && order.isCutting != 0 && order.isCutting != 1) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择是否需要拆包");
        }
        if (!order.houseTypeId.isEmpty() && houseTypeName(order.houseTypeId).isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "户型有误");
        }
        try {
            for (Map<String, Object> d : Store.list(Json.obj("d", Json.parse(req.text("deliver"))), "d")) {
                deliver.put(Store.str(d, "merchantId"), d);
            }
            if (!req.text("banlouFlag").isEmpty()) {
                for (Map<String, Object> c : Store.list(Json.obj("c", Json.parse(req.text("banlouFlag"))), "c")) {
                    carry.put(Store.str(c, "merchantId"), Store.str(c, "carryType"));
                }
            }
        } catch (RuntimeException e) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择送货时间");
        }
        for (Merchant m : merchantsOfOrder) {
            Map<String, Object> d = deliver.get(m.id);
            String sendTime = Store.str(d, "sendTime");
            if (d == null || sendTime.isEmpty()) {
                return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择" + m.name + "的送货时间");
            }
            if (!"0".equals(Store.str(d, "isUrgent")) && !bookable(sendTime)) {
                return Reply.fail(SessionApi.CODE_BAD_PARAM, m.name + "的送货时间已不可预约，请重新选择");
            }
        }
        return null;
    }

    /** "yyyy-MM-dd slot" of a slot still bookable (today's at least leadHours ahead). */
    private boolean bookable(String sendTime) {
        String[] parts = sendTime.split(" ", 2);
        if (parts.length < 2 || !slots().contains(parts[1])) {
            return false;
        }
        try {
            LocalDateTime start = LocalDate.parse(parts[0], DAY).atTime(slotStart(parts[1]));
            return !start.isBefore(LocalDateTime.now().plusHours(Store.integer(delivery, "leadHours", 0)));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ addresses

    /** getAddressList: the user's addresses as the app's ConsigneeInfo list (may be empty). */
    private Reply addressList(Request req, Store.User user) {
        List<Object> list = new ArrayList<>();
        for (Address a : addressesOf(user.mobile)) {
            list.add(a.toInfo());
        }
        return Reply.ok("", list);
    }

    /**
     * saveAddressInfo (SaveAddressPara: consigneeContact, consigneeMobile, address = the place
     * picked, subAddress = its city, district and name, addressDetail; takeId to edit): the area
     * is the one subAddress starts with. data is the saved ConsigneeInfo.
     */
    private Reply saveAddress(Request req, Store.User user) {
        Address a;
        if (req.text("takeId").isEmpty()) {
            a = new Address();
        } else {
            a = address(user, req.text("takeId"));
            if (a == null) {
                return Reply.fail(CODE_UNKNOWN, "地址不存在");
            }
        }
        if (req.text("consigneeContact").isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请输入收货人姓名");
        }
        if (!req.text("consigneeMobile").matches("1\\d{10}")) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请输入正确的手机号码");
        }
        if (req.text("address").isEmpty() || req.text("addressDetail").isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请填写完整的地址");
        }
        String areaId = areaIdOf(req.text("subAddress"));
        if (areaId == null) {
            return Reply.fail(CODE_OUT_OF_AREA, "该地址不在配送范围内");
        }
        a.contact = req.text("consigneeContact");
        a.mobile = req.text("consigneeMobile");
        a.address = req.text("address");
        a.subAddress = req.text("subAddress");
        a.detail = req.text("addressDetail");
        a.areaId = areaId;
        if (a.takeId == null) {
            a.takeId = String.valueOf(nextTakeId++);
            addressesOf(user.mobile).add(a);
        }
        return Reply.ok("保存成功", a.toInfo());
    }

    /** delAddressInfo (takeId). */
    private Reply deleteAddress(Request req, Store.User user) {
        Address a = address(user, req.text("takeId"));
        if (a == null) {
            return Reply.fail(CODE_UNKNOWN, "地址不存在");
        }
        addressesOf(user.mobile).remove(a);
        return Reply.ok("删除成功", null);
    }

    // ------------------------------------------------------------------ helpers

    private List<Address> addressesOf(String mobile) {
        return addresses.computeIfAbsent(mobile, m -> new ArrayList<>());
    }

    private Address address(Store.User user, String takeId) {
        for (Address a : addressesOf(user.mobile)) {
            if (a.takeId.equals(takeId)) {
                return a;
            }
        }
        return null;
    }

    /** The address of the user's latest order if it is still in the book, else the first one. */
    private Address defaultAddress(Store.User user) {
        for (Order o : ordersOf(user)) {
            Address a = address(user, o.takeId);
            if (a != null) {
                return a;
            }
        }
        return addressesOf(user.mobile).get(0);
    }

    /** The seed city and district subAddress starts with ({cityId, areaId}), or null. */
    private String[] placeOf(String subAddress) {
        for (Map<String, Object> city : Store.list(store.seed, "cities")) {
            for (Map<String, Object> d : Store.list(city, "areas")) {
                if (subAddress != null && subAddress.startsWith(Store.str(city, "cityName") + Store.str(d, "areaName"))) {
                    return new String[] {Store.str(city, "cityId"), Store.str(d, "areaId")};
                }
            }
        }
        return null;
    }

    private String areaIdOf(String subAddress) {
        String[] place = placeOf(subAddress);
        return place == null ? null : place[1];
    }

    /** {cityId} of the seed city that has this district, or null. */
    private String[] cityOfArea(String areaId) {
        for (Map<String, Object> city : Store.list(store.seed, "cities")) {
            for (Map<String, Object> d : Store.list(city, "areas")) {
                if (Store.str(d, "areaId").equals(areaId)) {
                    return new String[] {Store.str(city, "cityId")};
                }
            }
        }
        return null;
    }

    /** The goods grouped by the merchant of their type, merchants in seed order. */
    private Map<Merchant, List<CatalogApi.Goods>> split(List<String> goodsIds) {
        Map<Merchant, List<CatalogApi.Goods>> split = new LinkedHashMap<>();
        for (Merchant m : merchants.values()) {
            for (String id : goodsIds) {
                CatalogApi.Goods g = catalog.goods(id);
                if (merchantOfType.get(g.product.typeId) == m) {
                    split.computeIfAbsent(m, k -> new ArrayList<>()).add(g);
                }
            }
        }
        return split;
    }

    private java.util.Set<Merchant> confirmingMerchants(Store.User user) {
        List<String> goodsIds = confirming.get(user.mobile);
        return goodsIds == null ? Collections.emptySet() : split(goodsIds).keySet();
    }

    /** The user's orders waiting for payment or on their way (not done, not cancelled) that deliver by a merchant of the confirmed goods. */
    private List<Order> joinable(Store.User user) {
        List<Order> out = new ArrayList<>();
        java.util.Set<Merchant> wanted = confirmingMerchants(user);
        for (Order o : ordersOf(user)) {
            if (o.base.state != Store.Order.STATE_WAIT_PAY && o.base.state != Store.Order.STATE_RECEIVING) {
                continue;
            }
            for (SubOrder s : o.subOrders) {
                if (wanted.contains(s.merchant)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    private boolean numberTaken(String orderNo) {
        for (Store.Order o : store.orders) {
            if (o.orderNo.equals(orderNo)) {
                return true;
            }
        }
        return false;
    }

    private List<Object> houseTypes() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> h : houseTypes) {
            list.add(Json.obj("id", Store.str(h, "id"), "name", Store.str(h, "name")));
        }
        return list;
    }

    private String houseTypeName(String id) {
        for (Map<String, Object> h : houseTypes) {
            if (Store.str(h, "id").equals(id)) {
                return Store.str(h, "name");
            }
        }
        return "";
    }

    /**
     * The app's VouchersOrderOrCartVo of the user's unused coupons, or null when there are none:
     * status "0" when the goods reach the coupon's minimum; the dearest usable one is chosen by
     * default (defaultChooseFlag).
     */
    private Map<String, Object> vouchers(Store.User user, BigDecimal goodsTotal) {
        List<Coupon> mine = new ArrayList<>();
        Coupon best = null;
        for (Coupon c : coupons.values()) {
            if (c.mobile.equals(user.mobile) && c.unused()) {
                mine.add(c);
                if (c.usable(user, goodsTotal) && (best == null || c.price.compareTo(best.price) > 0)) {
                    best = c;
                }
            }
        }
        if (mine.isEmpty()) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (Coupon c : mine) {
            list.add(Json.obj(
                    "vouchersNo", c.vouchersNo, "title", c.title, "price", c.price.stripTrailingZeros().toPlainString(),
                    "content", c.content, "validityFlag", "0", "userFlag", "0",
                    "status", c.usable(user, goodsTotal) ? "0" : "1",
                    "validityPeriod", c.validUntil.format(DAY), "vouchersType", c.vouchersType,
                    "defaultChooseFlag", c == best));
        }
        return Json.obj("maxNumber", "1", "maxPrice", best == null ? "0" : best.price.stripTrailingZeros().toPlainString(),
                "vouchersVoList", list);
    }

    private List<String> slots() {
        List<String> slots = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Object> seedSlots = (List<Object>) delivery.get("slots");
        for (Object s : seedSlots) {
            slots.add(String.valueOf(s));
        }
        return slots;
    }

    private static LocalTime slotStart(String slot) {
        return LocalTime.parse(slot.substring(0, slot.indexOf('-')), HOUR);
    }

    private static int intOr(String text) {
        return intOr(text, 0);
    }

    private static int intOr(String text, int dflt) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ------------------------------------------------------------------ state

    static final class Merchant {
        String id;
        String name;
        BigDecimal freight;
        int sinceFlag;
        boolean urgent;
        boolean cutting;
    }

    static final class Address {
        String takeId;
        String contact;
        String mobile;
        String address;
        String subAddress;
        String detail;
        String areaId;

        /** The app's ConsigneeInfo. */
        Map<String, Object> toInfo() {
            return Json.obj(
                    "takeId", takeId,
                    "consigneeContact", contact,
                    "consigneeMobile", mobile,
                    "address", address,
                    "subAddress", subAddress,
                    "addressDetail", detail,
                    "addressInfo", subAddress + detail,
                    "consigneeAddress", subAddress + detail,
                    "areaId", areaId);
        }
    }

    static final class Coupon {
        String mobile;
        String vouchersNo;
        String title;
        BigDecimal price;
        BigDecimal minAmount;
        String content;
        LocalDate validUntil;
        int vouchersType;
        boolean used;

        /** Neither used nor expired. */
        boolean unused() {
            return !used && !validUntil.isBefore(LocalDate.now());
        }

        boolean usable(Store.User user, BigDecimal goodsTotal) {
            return mobile.equals(user.mobile) && unused() && goodsTotal.compareTo(minAmount) >= 0;
        }
    }

    /** A created order: where and how it is delivered, its sub-orders (one per merchant), money. */
    static final class Order {
        /** Number, owner, state and goods, as the order counts see them. */
        Store.Order base;
        String contact;
        String mobile;
        String address;
        String areaId;
        String takeId;
        String houseTypeId;
        String stopDistance;
        int floor;
        int hasLift;
        int isCutting;
        String remark;
        String traceOrderId;
        String replenishmentOrderId;
        Coupon coupon;
        /** The pay type it was paid by (markPaid), null while unpaid. */
        Integer paidBy;
        BigDecimal paidCoin = BigDecimal.ZERO;
        final List<SubOrder> subOrders = new ArrayList<>();

        void copyDeliveryOf(Order o) {
            contact = o.contact;
            mobile = o.mobile;
            address = o.address;
            areaId = o.areaId;
            takeId = o.takeId;
            houseTypeId = o.houseTypeId;
            stopDistance = o.stopDistance;
            floor = o.floor;
            hasLift = o.hasLift;
            isCutting = o.isCutting;
        }

        SubOrder subOrder(Merchant m) {
            for (SubOrder s : subOrders) {
                if (s.merchant == m) {
                    return s;
                }
            }
            return null;
        }

        BigDecimal goodsMoney() {
            return sum(s -> s.goodsMoney);
        }

        BigDecimal freight() {
            return sum(s -> s.freight);
        }

        BigDecimal carry() {
            return sum(s -> s.carryFee);
        }

        BigDecimal urgentFee() {
            return sum(s -> s.urgentFee);
        }

        private BigDecimal sum(java.util.function.Function<SubOrder, BigDecimal> part) {
            BigDecimal sum = BigDecimal.ZERO;
            for (SubOrder s : subOrders) {
                sum = sum.add(part.apply(s));
            }
            return sum;
        }

        BigDecimal couponMoney() {
            return coupon == null ? BigDecimal.ZERO : coupon.price;
        }

        /** What the order costs: goods + freight + carrying + urgent fee - coupon. */
        BigDecimal orderMoney() {
            return goodsMoney().add(freight()).add(carry()).add(urgentFee()).subtract(couponMoney());
        }

        Map<String, Object> consignee() {
            return Json.obj("takeId", takeId, "consigneeContact", contact, "consigneeMobile", mobile,
                    "consigneeAddress", address, "areaId", areaId);
        }

        /** The app's OrderDetailModel (model.entity.order) of this order. */
        Map<String, Object> toDetail() {
            List<Object> prices = new ArrayList<>();
            prices.add(Json.obj("des", "商品总价", "price", CatalogApi.money(goodsMoney())));
            prices.add(Json.obj("des", "运费", "price", CatalogApi.money(freight())));
            prices.add(Json.obj("des", "搬运费", "price", CatalogApi.money(carry())));
            prices.add(Json.obj("des", "加急费", "price", CatalogApi.money(urgentFee())));
            if (coupon != null) {
                prices.add(Json.obj("des", "优惠券优惠", "price", "-" + CatalogApi.money(couponMoney())));
            }
            List<Object> subs = new ArrayList<>();
            List<Object> allGoods = new ArrayList<>();
            int count = 0;
            for (SubOrder s : subOrders) {
                List<Object> goods = s.goodsList();
                allGoods.addAll(goods);
                int num = 0;
                for (int q : s.goods.values()) {
                    num += q;
                }
                count += num;
                subs.add(Json.obj(
                        "orderNo", s.orderNo, "id", s.orderNo, "orderTitle", s.merchant.name + "配送",
                        "sendTime", s.sendTime, "goodsMoney", CatalogApi.money(s.goodsMoney),
                        "freight", CatalogApi.money(s.freight), "truckage", CatalogApi.money(s.carryFee),
                        "freightUrgent", CatalogApi.money(s.urgentFee),
                        "orderMoney", CatalogApi.money(s.goodsMoney.add(s.freight).add(s.carryFee).add(s.urgentFee)),
                        "shopNum", String.valueOf(num), "stockMsg", "", "goods", goods));
            }
            BigDecimal money = orderMoney();
            return Json.obj(
                    "id", base.orderNo, "orderNo", base.orderNo, "createTime", base.createTime,
                    "orderState", "待支付", "payState", "0", "state", base.state,
                    "order_state", base.state, "pay_state", 0,
                    "userName", contact, "mobile", mobile, "address", address,
                    "sendTime", subOrders.get(0).sendTime, "remark", remark,
                    "shopNum", String.valueOf(count),
                    "goodsMoney", CatalogApi.money(goodsMoney()), "freight", CatalogApi.money(freight()),
                    "truckage", CatalogApi.money(carry()), "freightUrgent", CatalogApi.money(urgentFee()),
                    "reduceMoney", CatalogApi.money(couponMoney()),
                    "orderMoney", CatalogApi.money(money), "orderPrice", CatalogApi.money(money),
                    "payMoney", money.setScale(2), "needPayAmount", money.setScale(2),
                    "gtbCoin", "0.00", "payType", PayApi.ALIPAY,
                    "isElevator", hasLift == 0 ? "1" : "0", "isCutting", String.valueOf(isCutting),
                    "priceDetailList", prices, "subOrders", subs, "goods", allGoods);
        }
    }

    static final class SubOrder {
        String orderNo;
        Merchant merchant;
        final Map<CatalogApi.Goods, Integer> goods = new LinkedHashMap<>();
        BigDecimal goodsMoney = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        BigDecimal carryFee = BigDecimal.ZERO;
        BigDecimal urgentFee = BigDecimal.ZERO;
        String sendTime;
        boolean urgent;
        boolean pickup;
        boolean carryBySelf;

        String sendDay() {
            return sendTime.split(" ")[0];
        }

        String slotStart() {
            String[] parts = sendTime.split(" ", 2);
            return parts.length < 2 ? "" : parts[1].split("-")[0];
        }

        String slotEnd() {
            String[] parts = sendTime.split(" ", 2);
            return parts.length < 2 || !parts[1].contains("-") ? "" : parts[1].split("-")[1];
        }

        /** The app's OrderGoodsVo list. */
        List<Object> goodsList() {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<CatalogApi.Goods, Integer> line : goods.entrySet()) {
                CatalogApi.Goods g = line.getKey();
                list.add(Json.obj("goodsId", g.goodsId, "goodsName", g.product.name, "shopId", g.product.shopId,
                        "typeName", g.product.typeName, "brandName", g.product.brandName,
                        "standardName", g.standardName, "colorName", g.colorName, "unit", g.unit,
                        "num", String.valueOf(line.getValue()), "price", CatalogApi.money(g.price),
                        "priceDes", g.priceDes(), "totalPrice", CatalogApi.money(g.total(line.getValue())),
                        "img", "", "bigPic", "", "isPutaway", g.onSale() ? 1 : 0));
            }
            return list;
        }
    }
}
