package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paying for the orders OrderApi creates and the seeded ones waiting for payment
 * (SelectPayTypeActivity, PayTypeActivity, PaySecoundActivity, PayController), all for a
 * logged-in user: getOrderAmountByPayWay and
 * getFirstPayInfoNextV3 (an order's amounts for a pay type and the wallet coin to spend; the
 * latter also for another floor or lift), saveCashOnDeliveryDetail (cash on delivery with the
 * signed pledge), pay/orderPayByAli (the Alipay order string), pay/orderPayByWeixin (the WeChat
 * pay info), getSecondPayInfo and updateOrders (paying an unpaid order again, its floor and lift
 * chosen anew). The confirm screen's pay types (payTypes) are also answered from here. For the
 * CRM hand-over (TmpActivity), pay/orderPayByWeixinForCRM answers the WeChat pay info of a CRM
 * order (seed crmOrders: orderNo, vipId, orderMoney), with no login.
 *
 * Rules from stubs/server/seed-pay.json: the pay types offered (creditOnly ones to a member whose
 * credit is approved), the discount on the goods per pay type, the days a cash on delivery may be
 * paid in. Amount due = the order's money (OrderApi: goods + freight + carrying + urgent fee -
 * coupon) - the pay type's discount - the wallet coin spent; the coin (MemberApi's wallet) may be
 * at most the balance and the amount due, and is taken when the order is paid.
 *
 * An order is paid: by cash on delivery when its pledge is saved; by Alipay or WeChat when that
 * service reports the payment of the order string or prepay order last handed out (paidByProvider:
 * the services can't be had, so a test stands in for them); by the wallet alone when the coin
 * covers the amount due, as soon as the Alipay string or the WeChat pay info is asked for. The
 * WeChat pay info is a prepay order the server makes (prepayId, nonceStr, timeStamp, partnerId of
 * seed weChat) signed as WeChat checks it (MD5 of the sorted fields and the seed's key), state "1"
 * while unpaid and "0" when paid.
 *
 * Codes: 500051 the order is paid already (PayController counts that as paid); 200001 a bad or
 * missing parameter; 600204 no such order of the user; 600301 a pay type not offered to the user;
 * 600302 more wallet coin than the balance or the amount due; 600303 cash on delivery needs the
 * member's name and ID number; 600304 the pledge's amount or ID is not the order's.
 */
final class PayApi {

    static final int CODE_PAID = MallApi.CODE_ALREADY_PAID;
    static final int CODE_NOT_OFFERED = 600301;
    static final int CODE_COIN = 600302;
    static final int CODE_NO_IDENTITY = 600303;
    static final int CODE_PLEDGE = 600304;

    static final int ALIPAY = 3;
    static final int WEIXIN = 4;
    static final int CASH_ON_DELIVERY = 11;

    private final StubServer server;
    private final Map<Integer, Map<String, Object>> types = new LinkedHashMap<>();
    private final int cashOnDeliveryDays;
    /** orderNo -> the Alipay or WeChat payment last handed out for it: {payType, coin} */
    private final Map<String, Object[]> pending = new HashMap<>();
    private final Map<String, Object> weChat;
    /** CRM orderNo -> {vipId, orderMoney}, and those paid */
    private final Map<String, Map<String, Object>> crmOrders = new HashMap<>();
    private final java.util.Set<String> crmPaid = new java.util.HashSet<>();
    private int prepays;
    /** orderNo -> the saved cash on delivery pledge (its parameters) */
    private final Map<String, Map<String, String>> pledges = new HashMap<>();

    private PayApi(StubServer server, Map<String, Object> seed) {
        this.server = server;
        for (Map<String, Object> t : Store.list(seed, "payTypes")) {
            types.put(Store.integer(t, "payType", -1), t);
        }
        this.cashOnDeliveryDays = Store.integer(seed, "cashOnDeliveryDays", 30);
        @SuppressWarnings("unchecked")
        Map<String, Object> weChat = (Map<String, Object>) seed.get("weChat");
        this.weChat = weChat;
        for (Map<String, Object> c : Store.list(seed, "crmOrders")) {
            crmOrders.put(Store.str(c, "orderNo"), c);
        }
    }

    static PayApi register(StubServer server) {
        PayApi api = new PayApi(server, loadSeed());
        server.routeLoggedIn("getOrderAmountByPayWay", api::amountByPayWay);
        server.routeLoggedIn("getFirstPayInfoNextV3", api::payInfo);
        server.routeLoggedIn("saveCashOnDeliveryDetail", api::cashOnDelivery);
        server.routeLoggedIn("pay/orderPayByAli", api::aliPayInfo);
        server.routeLoggedIn("pay/orderPayByWeixin", api::weChatPayInfo);
        server.route("pay/orderPayByWeixinForCRM", api::weChatPayInfoForCrm);
        server.routeLoggedIn("getSecondPayInfo", api::secondPayInfo);
        server.routeLoggedIn("updateOrders", api::updateOrder);
        return api;
    }

    /** seed-pay.json, read like the other seed files (Store.loadSeedFile). */
    static Map<String, Object> loadSeed() {
        return Store.loadSeedFile("seed-pay.json");
    }

    // ------------------------------------------------------------------ for other endpoint classes

    /** The app's PayType list of the types offered to this user, in seed order. */
    List<Object> payTypes(Store.User user) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : types.values()) {
            if (offered(user, t)) {
                list.add(Json.obj("payType", Store.integer(t, "payType", -1), "payTypeName", Store.str(t, "payTypeName"),
                        "iconUrl", "", "checkFlag", false));
            }
        }
        return list;
    }

    /**
     * The Alipay or WeChat service reports that the payment last handed out for this order (or
     * CRM order, or exchange order's postage: MallApi) was paid: the order is paid and its coin
     * taken. False when no unpaid order has a payment out.
     */
    boolean paidByProvider(String orderNo) {
        if (server.mall().paidByProvider(orderNo)) {
            return true;
        }
        OrderApi.Order o = server.orders().order(orderNo);
        Object[] p = pending.remove(orderNo);
        if (p != null && crmOrders.containsKey(orderNo)) {
            return crmPaid.add(orderNo);
        }
        if (o == null || p == null || o.paidBy != null) {
            return false;
        }
        pay(o, (Integer) p[0], (BigDecimal) p[1]);
        return true;
    }

    /** The pay type of the payment handed out for this order and not yet paid, null if none. */
    Integer handedOut(String orderNo) {
        Object[] p = pending.get(orderNo);
        return p == null ? null : (Integer) p[0];
    }

    // ------------------------------------------------------------------ amounts

    /**
     * getOrderAmountByPayWay (GetPayInfoPara: cartNumber = the order number, payWay, gtbCoin): the
     * app's PayInfoEntity. For cash on delivery also the pledge's data: the member's name and ID
     * number, the account, the order's time and the date it must be paid by.
     */
    private Reply amountByPayWay(Request req, Store.User user) {
        OrderApi.Order o = mine(user, req.text("cartNumber"));
        if (o == null) {
            return Reply.fail(OrderApi.CODE_UNKNOWN, "订单不存在");
        }
        Reply bad = check(user, o, intOr(req.text("payWay"), -1), req.text("gtbCoin"), null);
        if (bad != null) {
            return bad;
        }
        int type = intOr(req.text("payWay"), -1);
        Map<String, Object> info = info(user, o, type, coin(req.text("gtbCoin")), null);
        if (type == CASH_ON_DELIVERY) {
            MemberApi.Member m = server.members().memberOf(user);
            info.put("cardName", m.cName);
            info.put("cardId", m.cardId);
            info.put("userName", user.mobile);
            info.put("orderCreateTime", o.base.createTime);
            info.put("creditAvailableDate", payBy(o));
        }
        return Reply.ok("", info);
    }

    /**
     * getFirstPayInfoNextV3 (GetPayInfoPara: orderNo, payType, gtbCoin; floor and hasLift when the
     * order is to be carried to another floor): the app's PayInfoEntity.
     */
    private Reply payInfo(Request req, Store.User user) {
        if (req.text("orderNo").isEmpty()) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请先提交订单");
        }
        OrderApi.Order o = mine(user, req.text("orderNo"));
        if (o == null) {
            return Reply.fail(OrderApi.CODE_UNKNOWN, "订单不存在");
        }
        int[] carry = carryChoice(req);
        Reply bad = check(user, o, intOr(req.text("payType"), -1), req.text("gtbCoin"), carry);
        if (bad != null) {
            return bad;
        }
        return Reply.ok("", info(user, o, intOr(req.text("payType"), -1), coin(req.text("gtbCoin")), carry));
    }

    /** {hasLift, floor} when a floor is given (PaySecoundActivity), else null: as ordered. */
    private static int[] carryChoice(Request req) {
        int floor = intOr(req.text("floor"), 0);
        return floor > 0 ? new int[] {intOr(req.text("hasLift"), 0), floor} : null;
    }

    /** The order must be unpaid, the type offered, the coin within the balance and the amount due. */
    private Reply check(Store.User user, OrderApi.Order o, int type, String coinText, int[] carry) {
        if (o.paidBy != null) {
            return Reply.fail(CODE_PAID, "订单已支付");
        }
        Map<String, Object> t = types.get(type);
        if (t == null || !offered(user, t)) {
            return Reply.fail(CODE_NOT_OFFERED, "不支持该支付方式");
        }
        MemberApi.Member m = server.members().memberOf(user);
        if (Boolean.TRUE.equals(t.get("identityNeeded")) && (m.cName.isEmpty() || m.cardId.isEmpty())) {
            return Reply.fail(CODE_NO_IDENTITY, "货到付款需先完成实名认证");
        }
        BigDecimal coin = coin(coinText);
        if (coin == null || coin.signum() < 0) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "钱包抵扣金额有误");
        }
        if (coin.compareTo(new BigDecimal(m.wallet)) > 0) {
            return Reply.fail(CODE_COIN, "钱包余额不足");
        }
        if (coin.compareTo(beforeCoin(o, type, carry)) > 0) {
            return Reply.fail(CODE_COIN, "钱包抵扣不能超过应付金额");
        }
        return null;
    }

    /** The app's PayInfoEntity: the price lines, the amount due, the wallet balance. */
    private Map<String, Object> info(Store.User user, OrderApi.Order o, int type, BigDecimal coin, int[] carry) {
        List<Object> lines = new ArrayList<>();
        lines.add(line("商品总价", o.goodsMoney()));
        lines.add(line("运费", o.freight()));
        lines.add(line("搬运费", carry(o, carry)));
        lines.add(line("加急费", o.urgentFee()));
        if (o.coupon != null) {
            lines.add(line("优惠券优惠", o.couponMoney().negate()));
        }
        BigDecimal discount = discount(o, type);
        if (discount.signum() > 0) {
            lines.add(line("折扣优惠", discount.negate()));
        }
        lines.add(line("钱包抵扣", coin.negate()));
        BigDecimal due = beforeCoin(o, type, carry).subtract(coin);
        return Json.obj(
                "payType", String.valueOf(type),
                "payTypeName", Store.str(types.get(type), "payTypeName"),
                "gtbCoin", server.members().memberOf(user).wallet,
                "orderNeedPay", due,
                "payPrice", CatalogApi.money(due),
                "priceDetailList", lines);
    }

    private static Map<String, Object> line(String des, BigDecimal amount) {
        return Json.obj("des", des, "price", CatalogApi.money(amount), "cost", amount.setScale(2, RoundingMode.HALF_UP));
    }

    /** The order's money for this pay type before the wallet coin (carried as chosen, if given). */
    private BigDecimal beforeCoin(OrderApi.Order o, int type, int[] carry) {
        return o.orderMoney().subtract(o.carry()).add(carry(o, carry)).subtract(discount(o, type));
    }

    private BigDecimal carry(OrderApi.Order o, int[] carry) {
        if (carry == null) {
            return o.carry();
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderApi.SubOrder s : o.subOrders) {
            if (!s.pickup && !s.carryBySelf) {
                sum = sum.add(server.orders().carryFee(carry[0], carry[1]));
            }
        }
        return sum;
    }

    /** The pay type's discountPercent of the goods money, to the cent. */
    private BigDecimal discount(OrderApi.Order o, int type) {
        Map<String, Object> t = types.get(type);
        String percent = t == null ? "" : Store.str(t, "discountPercent");
        return o.goodsMoney().multiply(new BigDecimal(percent.isEmpty() ? "0" : percent))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    // ------------------------------------------------------------------ paying

    /**
     * saveCashOnDeliveryDetail (HuodaoPayParam: orderNo, gtbCoin, orderTotalAmount, cardId,
     * cardName, userName, orderCreateTime, creditAvailableDate, signTime, ...): the pledge must
     * name the member's ID and the amount due; it is kept and the order is paid on delivery.
     */
    private Reply cashOnDelivery(Request req, Store.User user) {
        OrderApi.Order o = mine(user, req.text("orderNo"));
        if (o == null) {
            return Reply.fail(OrderApi.CODE_UNKNOWN, "订单不存在");
        }
        Reply bad = check(user, o, CASH_ON_DELIVERY, req.text("gtbCoin"), null);
        if (bad != null) {
            return bad;
        }
        BigDecimal coin = coin(req.text("gtbCoin"));
        BigDecimal due = beforeCoin(o, CASH_ON_DELIVERY, null).subtract(coin);
        BigDecimal pledged = coin(req.text("orderTotalAmount"));
        if (pledged == null || pledged.compareTo(due) != 0
                || !req.text("cardId").equalsIgnoreCase(server.members().memberOf(user).cardId)) {
            return Reply.fail(CODE_PLEDGE, "承诺书信息与订单不符");
        }
        pledges.put(o.base.orderNo, new LinkedHashMap<>(req.params));
        pay(o, CASH_ON_DELIVERY, coin);
        return Reply.ok("提交成功", null);
    }

    /**
     * pay/orderPayByAli (GetPayInfoPara: order_no, gtbCoin): data is the Alipay order string of
     * the amount due; when the coin covers it all, the order is paid at once and the answer is
     * CODE_PAID, as for an order paid before.
     */
    private Reply aliPayInfo(Request req, Store.User user) {
        OrderApi.Order o = mine(user, req.text("order_no"));
        if (o == null) {
            return Reply.fail(OrderApi.CODE_UNKNOWN, "订单不存在");
        }
        Reply bad = check(user, o, ALIPAY, req.text("gtbCoin"), null);
        if (bad != null) {
            return bad;
        }
        BigDecimal coin = coin(req.text("gtbCoin"));
        BigDecimal due = beforeCoin(o, ALIPAY, null).subtract(coin);
        if (due.signum() == 0) {
            pay(o, ALIPAY, coin);
            return Reply.fail(CODE_PAID, "订单已由钱包支付");
        }
        pending.put(o.base.orderNo, new Object[] {ALIPAY, coin});
        return Reply.ok("", "out_trade_no=\"" + o.base.orderNo + "\"&subject=\"" + o.subOrders.get(0).merchant.name
                + "配送订单\"&total_fee=\"" + CatalogApi.money(due) + "\"");
    }

    /**
     * pay/orderPayByWeixin (GetPayInfoPara: order_no, gtbCoin): the app's WxPayEntity of a prepay
     * order for the amount due; state "0" for an order paid already or paid by the coin alone.
     */
    private Reply weChatPayInfo(Request req, Store.User user) {
        OrderApi.Order o = mine(user, req.text("order_no"));
        if (o == null) {
            return Reply.fail(OrderApi.CODE_UNKNOWN, "订单不存在");
        }
        if (o.paidBy != null) {
            return Reply.ok("订单已支付", Json.obj("state", "0"));
        }
        Reply bad = check(user, o, WEIXIN, req.text("gtbCoin"), null);
        if (bad != null) {
            return bad;
        }
        BigDecimal coin = coin(req.text("gtbCoin"));
        if (beforeCoin(o, WEIXIN, null).subtract(coin).signum() == 0) {
            pay(o, WEIXIN, coin);
            return Reply.ok("订单已由钱包支付", Json.obj("state", "0"));
        }
        pending.put(o.base.orderNo, new Object[] {WEIXIN, coin});
        return Reply.ok("", prepay(o.base.orderNo));
    }

    /**
     * pay/orderPayByWeixinForCRM (GetPayInfoPara: order_no, vipId, gtbCoin, isFrom "crm"): the
     * WxPayEntity of the CRM order's amount less the coin; state "0" once paid.
     */
    private Reply weChatPayInfoForCrm(Request req) {
        Map<String, Object> c = crmOrders.get(req.text("order_no"));
        if (c == null || !Store.str(c, "vipId").equals(req.text("vipId"))) {
            return Reply.fail(OrderApi.CODE_UNKNOWN, "订单不存在");
        }
        if (crmPaid.contains(req.text("order_no"))) {
            return Reply.ok("订单已支付", Json.obj("state", "0"));
        }
        BigDecimal coin = coin(req.text("gtbCoin"));
        if (coin == null || coin.signum() < 0 || coin.compareTo(new BigDecimal(Store.str(c, "orderMoney"))) >= 0) {
            return Reply.fail(CODE_COIN, "工头币抵扣金额有误");
        }
        pending.put(req.text("order_no"), new Object[] {WEIXIN, coin});
        return Reply.ok("", prepay(req.text("order_no")));
    }

    /** A new prepay order for orderNo, signed as WeChat checks it: the app's WxPayEntity. */
    Map<String, Object> prepay(String orderNo) {
        Map<String, String> fields = new java.util.TreeMap<>();
        fields.put("appid", Store.str(weChat, "appId"));
        fields.put("partnerid", Store.str(weChat, "partnerId"));
        fields.put("prepayid", "wx" + orderNo + String.format("%04d", ++prepays));
        fields.put("noncestr", java.util.UUID.randomUUID().toString().replace("-", ""));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        StringBuilder sign = new StringBuilder();
        try {
            byte[] source = (text + "key=" + Store.str(weChat, "key")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(source)) {
                sign.append(String.format("%02X", b & 0xff));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return Json.obj("state", "1", "prepayId", fields.get("prepayid"), "nonceStr", fields.get("noncestr"),
                "timeStamp", fields.get("timestamp"), "partnerId", fields.get("partnerid"), "sign", sign.toString());
    }

    private void pay(OrderApi.Order o, int type, BigDecimal coin) {
        MemberApi.Member m = server.members().memberOf(server.store().user(o.base.mobile));
        m.wallet = CatalogApi.money(new BigDecimal(m.wallet).subtract(coin));
        server.orders().markPaid(o, type, coin);
    }

    // ------------------------------------------------------------------ paying again

    /**
     * getSecondPayInfo (GetOrderNinfoPara: orderNo): the app's OrderSecondCommitEntity of the
     * order: its sub-orders with the send times booked, lift and cutting as ordered, the pay types.
     * Urgent rights are not offered again (freeUrgentNum 0): the send times stay as booked.
     */
    private Reply secondPayInfo(Request req, Store.User user) {
        OrderApi.Order o = mine(user, req.text("orderNo"));
        if (o == null) {
            return Reply.fail(OrderApi.CODE_UNKNOWN, "订单不存在");
        }
        List<Object> subs = new ArrayList<>();
        int count = 0;
        boolean cutting = false;
        for (OrderApi.SubOrder s : o.subOrders) {
            cutting |= s.merchant.cutting;
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            int num = 0;
            for (Map.Entry<CatalogApi.Goods, Integer> line : s.goods.entrySet()) {
                CatalogApi.Goods g = line.getKey();
                num += line.getValue();
                Map<String, Object> group = groups.computeIfAbsent(g.product.typeId + "/" + g.product.brandId,
                        k -> Json.obj("typeId", g.product.typeId, "typeName", g.product.typeName,
                                "brandId", g.product.brandId, "brandName", g.product.brandName,
                                "orderDetailRes", new ArrayList<Object>()));
                @SuppressWarnings("unchecked")
                List<Object> details = (List<Object>) group.get("orderDetailRes");
                details.add(Json.obj("goodsId", g.goodsId, "goodsName", g.product.name, "quantity", line.getValue(),
                        "standardName", g.standardName, "colorName", g.colorName, "price", CatalogApi.money(g.price),
                        "priceDes", g.priceDes(), "total", CatalogApi.money(g.total(line.getValue())),
                        "unit", g.unit, "orderNo", s.orderNo, "parentOrderNo", o.base.orderNo));
            }
            count += num;
            String typeId = s.goods.keySet().iterator().next().product.typeId;
            subs.add(Json.obj(
                    "merchantId", s.merchant.id, "orderNo", s.orderNo, "orderParentNo", o.base.orderNo,
                    "orderId", o.base.orderNo, "orderTitle", s.merchant.name + "配送",
                    "orderTotalProductNum", String.valueOf(num),
                    "orderMoney", CatalogApi.money(s.goodsMoney.add(s.freight).add(s.carryFee).add(s.urgentFee)),
                    "typeId", typeId, "sendtimeStr", s.sendTime,
                    "orderSendtime", Json.obj("merchantId", intOr(s.merchant.id, 0), "typeId", intOr(typeId, 0),
                            "sendTime", s.sendTime, "isUrgent", s.urgent ? "0" : "1", "useRightFlag", "2"),
                    "typeAndBrandList", new ArrayList<Object>(groups.values())));
        }
        return Reply.ok("", Json.obj(
                "totalNum", String.valueOf(count),
                "totalPrice", CatalogApi.money(o.orderMoney()),
                "isCutting", String.valueOf(o.isCutting),
                "isShowCutting", cutting ? "0" : "1",
                "areaId", o.areaId,
                "hasLift", String.valueOf(o.hasLift),
                "freeUrgentNum", "0",
                "gtbCoin", server.members().memberOf(user).wallet,
                "payTypes", payTypes(user),
                "subOrders", subs));
    }

    /**
     * updateOrders (OrderAddPara: orderId = the order number, hasLift, floor, isCutting, payType,
     * gtbCoin, houseTypeId, stopDistance): carries the unpaid order to the floor chosen, with or
     * without a lift, and answers its OrderDetailModel with the pay type and coin to pay with;
     * for an order paid already it answers pay_state 1.
     */
    private Reply updateOrder(Request req, Store.User user) {
        OrderApi.Order o = mine(user, req.text("orderId"));
        if (o == null) {
            return Reply.fail(OrderApi.CODE_UNKNOWN, "订单不存在");
        }
        if (o.paidBy != null) {
            Map<String, Object> detail = o.toDetail();
            detail.put("pay_state", 1);
            return Reply.ok("订单已支付", detail);
        }
        int hasLift = intOr(req.text("hasLift"), -1);
        int floor = intOr(req.text("floor"), 0);
        if ((hasLift != 0 && hasLift != 1) || floor < 1) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请填写楼层和有无电梯");
        }
        int type = intOr(req.text("payType"), -1);
        Reply bad = check(user, o, type, req.text("gtbCoin"), new int[] {hasLift, floor});
        if (bad != null) {
            return bad;
        }
        o.hasLift = hasLift;
        o.floor = floor;
        o.isCutting = intOr(req.text("isCutting"), o.isCutting);
        if (!req.text("houseTypeId").isEmpty()) {
            o.houseTypeId = req.text("houseTypeId");
        }
        o.stopDistance = req.text("stopDistance");
        for (OrderApi.SubOrder s : o.subOrders) {
            if (!s.pickup && !s.carryBySelf) {
                s.carryFee = server.orders().carryFee(hasLift, floor);
            }
        }
        Map<String, Object> detail = o.toDetail();
        detail.put("payType", type);
        detail.put("vipMoney", CatalogApi.money(coin(req.text("gtbCoin"))));
        detail.put("payMoney", beforeCoin(o, type, null));
        return Reply.ok("订单已更新", detail);
    }

    // ------------------------------------------------------------------ helpers

    private OrderApi.Order mine(Store.User user, String orderNo) {
        OrderApi.Order o = server.orders().order(orderNo);
        return o == null || !o.base.mobile.equals(user.mobile) ? null : o;
    }

    private boolean offered(Store.User user, Map<String, Object> type) {
        return !Boolean.TRUE.equals(type.get("creditOnly"))
                || server.members().memberOf(user).creditResult == MemberApi.CREDIT_APPROVED;
    }

    /** "yyyy-MM-dd": the order's day plus cashOnDeliveryDays. */
    private String payBy(OrderApi.Order o) {
        return LocalDateTime.parse(o.base.createTime, OrderApi.TIME).plusDays(cashOnDeliveryDays).format(OrderApi.DAY);
    }

    /** The coin as sent: empty = 0, null if not a number. */
    private static BigDecimal coin(String text) {
        try {
            return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intOr(String text, int dflt) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
