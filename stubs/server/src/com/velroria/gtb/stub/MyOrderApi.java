package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My orders and what comes after an order, all for a logged-in user: the order lists by state
 * (order/findOrdersInfo), an order's detail (order/getOrderInfoV3), cancelling
 * (order/deleteUserOrder), the logistics nodes (order/getLogisticsNode), the evaluation of a
 * delivered order (order/orderEvaluate, order/saveOrderEvaluate), the foreman coin balance
 * (getVipGtb), logistics orders that pay an order's logistics price difference
 * (addSingleReserveLogisticsOrder) and the user's coupons by state (vouchers/getVouchers). The
 * feedback photo goes to the file server's upload, which MemberApi serves.
 *
 * The orders are those of Store.orders (the seeded ones, with their delivery in
 * stubs/server/seed-myorder.json; those created by OrderApi, read through it) and the logistics
 * orders made here. States: Store.Order's 0 waiting for payment, 1 being delivered, 2 done, and
 * here 3 cancelled; list state 2 is every order. An order's sub-orders are numbered
 * orderNo-1, orderNo-2, ...; calls that take an order number take either, or the order's numeric id.
 *
 * Codes the app reads: 500009 no such order (the detail shows its empty view), 600101 no coupons
 * in this state (the coupon list shows its empty view). Plain failures it toasts: 200001 bad or
 * missing parameter, 600301 the order can no longer be cancelled (or paid a price difference
 * for), 600302 only a done order can be evaluated, 600303 already evaluated, 600304 more foreman
 * coins than the user has or the order costs, 600305 nothing shipped yet.
 */
final class MyOrderApi {

    static final int STATE_CANCELLED = 3;
    static final String[] STATE_NAMES = {"待付款", "待收货", "已完成", "已取消"};

    static final int CODE_NO_ORDER = 500009;
    static final int CODE_NO_COUPON = 600101;
    static final int CODE_NOT_CANCELLABLE = 600301;
    static final int CODE_NOT_DONE = 600302;
    static final int CODE_EVALUATED = 600303;
    static final int CODE_TOO_MANY_COINS = 600304;

    static final String LOGISTICS_SKU = "物流补差价";

    private final Store store;
    private final CatalogApi catalog;
    private final OrderApi orders;
    private final Map<String, Object> payTypes;
    private final LocalDate shareFrom;
    private final LocalDate shareUntil;
    private final Map<String, Object> carrier;
    private final BigDecimal unitPrice;
    /** mobile -> foreman coins */
    private final Map<String, BigDecimal> coins = new HashMap<>();
    /** orderNo -> how a seeded order was delivered */
    private final Map<String, Map<String, Object>> past = new HashMap<>();
    private final List<Map<String, Object>> pastCoupons;
    /** orderNo -> logistics order, oldest first */
    private final Map<String, LogisticsOrder> logisticsOrders = new LinkedHashMap<>();
    /** sub-order no -> saved evaluation (the app's OrderEvaluateModel fields) */
    private final Map<String, Map<String, Object>> evaluations = new HashMap<>();
    /** orderNo -> when it was cancelled */
    private final Map<String, String> cancelled = new HashMap<>();

    private MyOrderApi(StubServer server, Map<String, Object> seed) {
        this.store = server.store();
        this.catalog = server.catalog();
        this.orders = server.orders();
        this.payTypes = Store.object(seed, "payTypes");
        Map<String, Object> share = Store.object(seed, "shareActivity");
        this.shareFrom = LocalDate.parse(Store.str(share, "from"), OrderApi.DAY);
        this.shareUntil = LocalDate.parse(Store.str(share, "until"), OrderApi.DAY);
        this.carrier = Store.object(seed, "carrier");
        this.unitPrice = new BigDecimal(Store.str(seed, "logisticsUnitPrice"));
        for (Map<String, Object> c : Store.list(seed, "gtbCoins")) {
            coins.put(Store.str(c, "mobile"), new BigDecimal(Store.str(c, "balance")));
        }
        for (Map<String, Object> p : Store.list(seed, "pastOrders")) {
            past.put(Store.str(p, "orderNo"), p);
        }
        this.pastCoupons = Store.list(seed, "pastCoupons");
        for (Store.Order o : store.orders) {
            if (!past.containsKey(o.orderNo)) {
                throw new IllegalStateException("seed-myorder: no pastOrders entry for seeded order " + o.orderNo);
            }
            if (o.state == Store.Order.STATE_WAIT_PAY) {
                orders.addSeeded(pastOrder(o));
            }
        }
    }

    static MyOrderApi register(StubServer server) {
        MyOrderApi api = new MyOrderApi(server, loadSeed());
        server.routeLoggedIn("order/findOrdersInfo", api::list);
        server.routeLoggedIn("order/getOrderInfoV3", api::detail);
        server.routeLoggedIn("order/deleteUserOrder", api::cancel);
        server.routeLoggedIn("order/getLogisticsNode", api::logistics);
        server.routeLoggedIn("order/orderEvaluate", api::evaluation);
        server.routeLoggedIn("order/saveOrderEvaluate", api::saveEvaluation);
        server.routeLoggedIn("getVipGtb", api::coinBalance);
        server.routeLoggedIn("addSingleReserveLogisticsOrder", api::createLogisticsOrder);
        server.routeLoggedIn("vouchers/getVouchers", api::coupons);
        return api;
    }

    /** seed-myorder.json, read like the other seed files (Store.loadSeedFile). */
    static Map<String, Object> loadSeed() {
        return Store.loadSeedFile("seed-myorder.json");
    }

    // ------------------------------------------------------------------ lists and detail

    /** order/findOrdersInfo (state 0 waiting for payment, 1 being delivered, 2 all): newest first. */
    private Reply list(Request req, Store.User user) {
        String state = req.text("state");
        if (!state.matches("[012]")) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "订单状态有误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Order o : store.ordersOf(user)) {
            if ("2".equals(state) || o.state == Integer.parseInt(state)) {
                list.add(detailOf(o));
            }
        }
        for (LogisticsOrder l : logisticsOrders.values()) {
            if (l.mobile.equals(user.mobile) && ("2".equals(state) || l.state == Integer.parseInt(state))) {
                list.add(l.detail());
            }
        }
        list.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
        return Reply.ok("", list);
    }

    /** order/getOrderInfoV3 (id = the order number or numeric id; orderNo also taken): the app's OrderDetailModel. */
    private Reply detail(Request req, Store.User user) {
        String no = req.text("id").isEmpty() ? req.text("orderNo") : req.text("id");
        Store.Order o = storeOrder(user, no);
        if (o != null) {
            return Reply.ok("", detailOf(o));
        }
        LogisticsOrder l = logisticsOrder(user, no);
        if (l != null) {
            return Reply.ok("", l.detail());
        }
        return Reply.fail(CODE_NO_ORDER, "订单不存在");
    }

    /** order/deleteUserOrder (orderId): only an order waiting for payment; data is its new state. */
    private Reply cancel(Request req, Store.User user) {
        String no = req.text("orderId");
        Store.Order o = storeOrder(user, no);
        LogisticsOrder l = o == null ? logisticsOrder(user, no) : null;
        if (o == null && l == null) {
            return Reply.fail(CODE_NO_ORDER, "订单不存在");
        }
        if ((o != null ? o.state : l.state) != Store.Order.STATE_WAIT_PAY) {
            return Reply.fail(CODE_NOT_CANCELLABLE, "该订单当前状态不能取消");
        }
        if (o != null) {
            o.state = STATE_CANCELLED;
            OrderApi.Order created = orders.order(o.orderNo);
            if (created != null && created.coupon != null) {
                created.coupon.used = false;
            }
            cancelled.put(o.orderNo, now());
        } else {
            l.state = STATE_CANCELLED;
            coins.put(user.mobile, coinsOf(user).add(l.coins));
            cancelled.put(l.orderNo, now());
        }
        return Reply.ok("订单已取消", STATE_CANCELLED);
    }

    /** The app's OrderDetailModel of an order of Store.orders, its state and names filled in. */
    private Map<String, Object> detailOf(Store.Order o) {
        OrderApi.Order created = orders.order(o.orderNo);
        Map<String, Object> d = created != null ? created.toDetail() : pastDetail(o);
        int payType = ((Number) d.get("payType")).intValue();
        d.put("order_state", o.state);
        d.put("state", o.state);
        d.put("orderState", STATE_NAMES[o.state]);
        d.put("pay_state", 0);
        d.put("payState", o.state == Store.Order.STATE_WAIT_PAY || o.state == STATE_CANCELLED ? "0" : "1");
        d.put("pay", Store.str(payTypes, String.valueOf(payType)));
        d.put("isActivityTime", shared(o.createTime));
        d.put("canCancelOrder", o.state == Store.Order.STATE_WAIT_PAY);
        Map<String, Object> p = past.get(o.orderNo);
        for (Map<String, Object> sub : subOrders(d)) {
            sub.put("order_state", o.state);
            sub.put("orderState", STATE_NAMES[o.state]);
            sub.put("driverName", p == null ? "" : Store.str(p, "driverName"));
            sub.put("driverTel", p == null ? "" : Store.str(p, "driverTel"));
            for (Map<String, Object> g : Store.list(sub, "goods")) {
                g.putIfAbsent("skuName", g.get("standardName"));
            }
        }
        return d;
    }

    /**
     * A seeded order as OrderApi holds an order: one sub-order per merchant of its goods, delivered
     * as seed-myorder says, less the past coupons used on it.
     */
    private OrderApi.Order pastOrder(Store.Order o) {
        Map<String, Object> p = past.get(o.orderNo);
        OrderApi.Order order = new OrderApi.Order();
        order.base = o;
        order.contact = Store.str(p, "consignee");
        order.mobile = Store.str(p, "mobile");
        order.address = Store.str(p, "address");
        order.areaId = Store.str(p, "areaId");
        order.remark = "";
        for (Map.Entry<String, Integer> line : o.goods.entrySet()) {
            CatalogApi.Goods g = catalog.goods(line.getKey());
            OrderApi.SubOrder s = order.subOrder(orders.merchantOf(g));
            if (s == null) {
                s = new OrderApi.SubOrder();
                s.orderNo = o.orderNo + "-" + (order.subOrders.size() + 1);
                s.merchant = orders.merchantOf(g);
                s.freight = s.merchant.freight;
                s.sendTime = Store.str(p, "sendTime");
                order.subOrders.add(s);
            }
            s.goods.put(g, line.getValue());
            s.goodsMoney = s.goodsMoney.add(g.total(line.getValue()));
        }
        BigDecimal reduce = BigDecimal.ZERO;
        for (Map<String, Object> c : pastCoupons) {
            if (o.orderNo.equals(Store.str(c, "usedOn"))) {
                reduce = reduce.add(new BigDecimal(Store.str(c, "price")));
            }
        }
        if (reduce.signum() > 0) {
            order.coupon = new OrderApi.Coupon();
            order.coupon.price = reduce;
            order.coupon.used = true;
        }
        return order;
    }

    /** A seeded order's detail (pastOrder), delivered as seed-myorder says. */
    private Map<String, Object> pastDetail(Store.Order o) {
        Map<String, Object> p = past.get(o.orderNo);
        OrderApi.Order order = pastOrder(o);
        List<Object> subs = new ArrayList<>();
        List<Object> allGoods = new ArrayList<>();
        int count = 0;
        for (OrderApi.SubOrder s : order.subOrders) {
            int num = 0;
            for (int q : s.goods.values()) {
                num += q;
            }
            List<Object> goods = s.goodsList();
            allGoods.addAll(goods);
            count += num;
            subs.add(Json.obj("orderNo", s.orderNo, "id", s.orderNo, "orderTitle", s.merchant.name + "配送",
                    "sendTime", s.sendTime, "goodsMoney", CatalogApi.money(s.goodsMoney),
                    "freight", CatalogApi.money(s.freight),
                    "orderMoney", CatalogApi.money(s.goodsMoney.add(s.freight)),
                    "shopNum", String.valueOf(num), "goods", goods));
        }
        BigDecimal goodsMoney = order.goodsMoney();
        BigDecimal freight = order.freight();
        BigDecimal reduce = order.couponMoney();
        BigDecimal money = goodsMoney.add(freight).subtract(reduce);
        List<Object> prices = new ArrayList<>();
        prices.add(Json.obj("des", "商品总价", "price", CatalogApi.money(goodsMoney)));
        prices.add(Json.obj("des", "运费", "price", CatalogApi.money(freight)));
        if (reduce.signum() > 0) {
            prices.add(Json.obj("des", "优惠券优惠", "price", "-" + CatalogApi.money(reduce)));
        }
        return Json.obj(
                "id", o.orderNo, "orderNo", o.orderNo, "createTime", o.createTime,
                "userName", Store.str(p, "consignee"), "mobile", Store.str(p, "mobile"),
                "address", Store.str(p, "address"), "sendTime", Store.str(p, "sendTime"), "remark", "",
                "shopNum", String.valueOf(count), "goodsMoney", CatalogApi.money(goodsMoney),
                "freight", CatalogApi.money(freight), "reduceMoney", CatalogApi.money(reduce),
                "orderMoney", CatalogApi.money(money), "orderPrice", CatalogApi.money(money),
                "payMoney", money.setScale(2), "needPayAmount", money.setScale(2), "gtbCoin", "0.00",
                "payType", Store.integer(p, "payType", PayApi.ALIPAY), "driverName", Store.str(p, "driverName"),
                "driverTel", Store.str(p, "driverTel"),
                "priceDetailList", prices, "subOrders", subs, "goods", allGoods);
    }

    // ------------------------------------------------------------------ after the order

    /**
     * order/getLogisticsNode (order_no, the order's or a sub-order's number): the app's
     * LogisticsEntity, latest node first; the driver answers for it once there is one.
     */
    private Reply logistics(Request req, Store.User user) {
        String no = req.text("order_no");
        Store.Order o = storeOrder(user, no);
        LogisticsOrder l = o == null ? logisticsOrder(user, no) : null;
        if (o == null && l == null) {
            return Reply.fail(CODE_NO_ORDER, "订单不存在");
        }
        String parentNo = o != null ? o.orderNo : l.orderNo;
        List<Object> nodes = new ArrayList<>();
        nodes.add(node("订单已提交", o != null ? o.createTime : l.createTime));
        Map<String, Object> p = o == null ? null : past.get(o.orderNo);
        if (p != null) {
            for (Map<String, Object> n : Store.list(p, "nodes")) {
                nodes.add(0, node(Store.str(n, "node"), Store.str(n, "time")));
            }
        }
        if (cancelled.containsKey(parentNo)) {
            nodes.add(0, node("订单已取消", cancelled.get(parentNo)));
        }
        boolean driver = p != null && !Store.str(p, "driverName").isEmpty();
        return Reply.ok("", Json.obj(
                "order_no", no,
                "addOrderTime", o != null ? o.createTime : l.createTime,
                "logisticsName", driver ? Store.str(p, "driverName") : Store.str(carrier, "name"),
                "logisticsPhone", driver ? Store.str(p, "driverTel") : Store.str(carrier, "phone"),
                "logistics", nodes));
    }

    private static Map<String, Object> node(String text, String time) {
        return Json.obj("node", text, "nodeTime", time, "nodeStatu", "1");
    }

    /**
     * order/orderEvaluate (orderNo, a sub-order's number): the app's OrderEvaluateModel, with the
     * saved ratings and comment once evaluated; only for a done order.
     */
    private Reply evaluation(Request req, Store.User user) {
        String no = req.text("orderNo");
        Store.Order o = storeOrder(user, no);
        if (o == null) {
            return Reply.fail(CODE_NO_ORDER, "订单不存在");
        }
        if (o.state != Store.Order.STATE_DONE) {
            return Reply.fail(CODE_NOT_DONE, "订单完成后才能评价");
        }
        Map<String, Object> d = detailOf(o);
        Map<String, Object> model = Json.obj("orderNo", no, "consigine", d.get("userName"),
                "consiginePhone", d.get("mobile"), "consigineAddress", d.get("address"),
                "driver", d.get("driverName"), "driverTel", d.get("driverTel"));
        if (evaluations.containsKey(no)) {
            model.putAll(evaluations.get(no));
        }
        return Reply.ok("", model);
    }

    /**
     * order/saveOrderEvaluate (orderNo, productSatisfactory, deliverySatisfactory,
     * serviceSatisfactory: 1 to 5 stars each, comment): once per sub-order of a done order.
     */
    private Reply saveEvaluation(Request req, Store.User user) {
        String no = req.text("orderNo");
        Store.Order o = storeOrder(user, no);
        if (o == null) {
            return Reply.fail(CODE_NO_ORDER, "订单不存在");
        }
        if (o.state != Store.Order.STATE_DONE) {
            return Reply.fail(CODE_NOT_DONE, "订单完成后才能评价");
        }
        if (evaluations.containsKey(no)) {
            return Reply.fail(CODE_EVALUATED, "该订单已评价");
        }
        Map<String, Object> saved = new LinkedHashMap<>();
        for (String key : new String[] {"productSatisfactory", "deliverySatisfactory", "serviceSatisfactory"}) {
            if (!req.text(key).matches("[1-5]")) {
                return Reply.fail(SessionApi.CODE_BAD_PARAM, "请为每一项打1到5颗星");
            }
            saved.put(key, Integer.parseInt(req.text(key)));
        }
        if (req.text("comment").isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请写评语");
        }
        saved.put("comment", req.text("comment"));
        saved.put("operator", user.mobile);
        evaluations.put(no, saved);
        return Reply.ok("评价成功", null);
    }

    /** getVipGtb (parentOrderNo, one of the user's orders): the app's JiFenInfoModel. */
    private Reply coinBalance(Request req, Store.User user) {
        String no = req.text("parentOrderNo");
        if (storeOrder(user, no) == null && logisticsOrder(user, no) == null) {
            return Reply.fail(CODE_NO_ORDER, "订单不存在");
        }
        return Reply.ok("", Json.obj("balance", coinsOf(user).setScale(2)));
    }

    /**
     * addSingleReserveLogisticsOrder (OrderAddPara: parentOrderNo, sumLogisticsOrder = units of
     * the price difference, gtbCoin = foreman coins to use, payType 3 or 4): a new order waiting
     * for payment of units x logisticsUnitPrice - coins, for an order of the user not cancelled;
     * the coins are taken at once. data is its OrderDetailModel.
     */
    private Reply createLogisticsOrder(Request req, Store.User user) {
        String no = req.text("parentOrderNo");
        Store.Order parent = storeOrder(user, no);
        if (parent == null) {
            return Reply.fail(CODE_NO_ORDER, "关联订单不存在");
        }
        if (parent.state == STATE_CANCELLED) {
            return Reply.fail(CODE_NOT_CANCELLABLE, "关联订单已取消");
        }
        int units;
        try {
            units = Integer.parseInt(req.text("sumLogisticsOrder"));
        } catch (NumberFormatException e) {
            units = 0;
        }
        if (units < 1) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "金额不正确");
        }
        if (!req.text("payType").matches("[34]")) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请选择支付方式");
        }
        BigDecimal use;
        try {
            use = req.text("gtbCoin").isEmpty() ? BigDecimal.ZERO : new BigDecimal(req.text("gtbCoin"));
        } catch (NumberFormatException e) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "工头币数量有误");
        }
        BigDecimal amount = unitPrice.multiply(BigDecimal.valueOf(units));
        if (use.signum() < 0 || use.compareTo(coinsOf(user)) > 0 || use.compareTo(amount) > 0) {
            return Reply.fail(CODE_TOO_MANY_COINS, "工头币超过可用余额或订单金额");
        }
        LogisticsOrder l = new LogisticsOrder();
        l.orderNo = String.format("WL%s%04d", LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
                logisticsOrders.size() + 1);
        l.mobile = user.mobile;
        l.parent = detailOf(parent);
        l.units = units;
        l.amount = amount;
        l.coins = use;
        l.payType = Integer.parseInt(req.text("payType"));
        l.createTime = now();
        logisticsOrders.put(l.orderNo, l);
        coins.put(user.mobile, coinsOf(user).subtract(use));
        return Reply.ok("下单成功", l.detail());
    }

    // ------------------------------------------------------------------ coupons

    /**
     * vouchers/getVouchers (getVouchersType 1 unused, 2 used, 3 expired): the app's CouponModel
     * list; this list marks a usable coupon with status "1" (CouponListAdapter). 600101 when
     * there is none.
     */
    private Reply coupons(Request req, Store.User user) {
        String type = req.text("getVouchersType");
        if (!type.matches("[123]")) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "优惠券类型有误");
        }
        LocalDate today = LocalDate.now();
        List<Object> list = new ArrayList<>();
        for (OrderApi.Coupon c : orders.couponsOf(user)) {
            boolean expired = c.validUntil.isBefore(today);
            String state = c.used ? "2" : expired ? "3" : "1";
            if (state.equals(type)) {
                list.add(coupon(c.vouchersNo, c.title, c.price.stripTrailingZeros().toPlainString(), c.content,
                        c.validUntil, c.vouchersType, c.used, expired));
            }
        }
        for (Map<String, Object> c : pastCoupons) {
            boolean used = !Store.str(c, "usedOn").isEmpty();
            if (Store.str(c, "mobile").equals(user.mobile) && (used ? "2" : "3").equals(type)) {
                LocalDate until = LocalDate.parse(Store.str(c, "validUntil"), OrderApi.DAY);
                list.add(coupon(Store.str(c, "vouchersNo"), Store.str(c, "title"), Store.str(c, "price"),
                        Store.str(c, "content"), until, Store.integer(c, "vouchersType", 1), used, until.isBefore(today)));
            }
        }
        if (list.isEmpty()) {
            return Reply.fail(CODE_NO_COUPON, "暂无优惠券");
        }
        return Reply.ok("", list);
    }

    private static Map<String, Object> coupon(String no, String title, String price, String content, LocalDate until,
                                              int type, boolean used, boolean expired) {
        return Json.obj("vouchersNo", no, "title", title, "price", price, "content", content,
                "validityPeriod", "有效期至" + until.format(OrderApi.DAY), "validityFlag", expired ? "1" : "0",
                "userFlag", used ? "1" : "0", "status", used || expired ? "0" : "1", "vouchersType", type,
                "cornerImg", "");
    }

    // ------------------------------------------------------------------ helpers

    /** The user's order of Store.orders with this number, one of its sub-orders' numbers or its id. */
    private Store.Order storeOrder(Store.User user, String no) {
        for (Store.Order o : store.ordersOf(user)) {
            if (parentNo(no).equals(o.orderNo) || no.equals(String.valueOf(o.id))) {
                return o;
            }
        }
        return null;
    }

    private LogisticsOrder logisticsOrder(Store.User user, String no) {
        LogisticsOrder l = logisticsOrders.get(parentNo(no));
        return l != null && l.mobile.equals(user.mobile) ? l : null;
    }

    private static String parentNo(String no) {
        return no.replaceFirst("-\\d+$", "");
    }

    private BigDecimal coinsOf(Store.User user) {
        return coins.getOrDefault(user.mobile, BigDecimal.ZERO);
    }

    private boolean shared(String createTime) {
        LocalDate day = LocalDate.parse(createTime.substring(0, 10), OrderApi.DAY);
        return !day.isBefore(shareFrom) && !day.isAfter(shareUntil);
    }

    private static String now() {
        return LocalDateTime.now().format(OrderApi.TIME);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> subOrders(Map<String, Object> detail) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object s : (List<Object>) detail.get("subOrders")) {
            out.add((Map<String, Object>) s);
        }
        return out;
    }

    /** A logistics order: the price difference of an order's logistics, paid on its own. */
    final class LogisticsOrder {
        String orderNo;
        String mobile;
        /** The detail of the order it pays for, as it was when made: where it goes. */
        Map<String, Object> parent;
        int units;
        BigDecimal amount;
        BigDecimal coins;
        int payType;
        int state = Store.Order.STATE_WAIT_PAY;
        String createTime;

        /** The app's OrderDetailModel: one sub-order with one line, the price difference. */
        Map<String, Object> detail() {
            BigDecimal money = amount.subtract(coins);
            Map<String, Object> line = Json.obj("goodsId", "", "goodsName", LOGISTICS_SKU, "skuName", LOGISTICS_SKU,
                    "typeName", "", "brandName", "", "standardName", "", "colorName", "", "unit", "元",
                    "num", String.valueOf(units), "price", CatalogApi.money(unitPrice),
                    "priceDes", "¥" + CatalogApi.money(unitPrice) + "/元", "totalPrice", CatalogApi.money(amount),
                    "img", "", "bigPic", "", "isPutaway", 1);
            List<Object> goods = new ArrayList<>();
            goods.add(line);
            List<Object> subs = new ArrayList<>();
            subs.add(Json.obj("orderNo", orderNo + "-1", "id", orderNo + "-1", "orderTitle", LOGISTICS_SKU,
                    "orderState", STATE_NAMES[state], "order_state", state, "sendTime", "",
                    "goodsMoney", CatalogApi.money(amount), "orderMoney", CatalogApi.money(money),
                    "shopNum", String.valueOf(units), "driverName", "", "driverTel", "", "goods", goods));
            List<Object> prices = new ArrayList<>();
            prices.add(Json.obj("des", LOGISTICS_SKU, "price", CatalogApi.money(amount)));
            prices.add(Json.obj("des", "工头币抵扣", "price", "-" + CatalogApi.money(coins)));
            return Json.obj(
                    "id", orderNo, "orderNo", orderNo, "createTime", createTime,
                    "orderState", STATE_NAMES[state], "order_state", state, "state", state,
                    "pay_state", 0, "payState", "0", "payType", payType,
                    "pay", Store.str(payTypes, String.valueOf(payType)),
                    "userName", parent.get("userName"), "mobile", parent.get("mobile"),
                    "address", parent.get("address"), "sendTime", "", "remark", "关联订单 " + parent.get("orderNo"),
                    "shopNum", String.valueOf(units), "goodsMoney", CatalogApi.money(amount), "freight", "0.00",
                    "reduceMoney", "0.00", "orderMoney", CatalogApi.money(money), "orderPrice", CatalogApi.money(money),
                    "payMoney", money.setScale(2), "needPayAmount", money.setScale(2),
                    "gtbCoin", CatalogApi.money(coins), "isActivityTime", false,
                    "canCancelOrder", state == Store.Order.STATE_WAIT_PAY,
                    "priceDetailList", prices, "subOrders", subs, "goods", goods);
        }
    }
}
