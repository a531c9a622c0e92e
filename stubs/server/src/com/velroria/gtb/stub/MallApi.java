package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Endpoint;
import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Points mall endpoints (EcShopManager's calls, all for a logged-in user): the mall's home and
 * gift list, gift detail, exchange (submitApplications), exchange orders and their detail,
 * revoke, the exchange records, the user's points and points statement; plus the address
 * library of the delivery-address popup (findValidCityAndAreas) and the Alipay and WeChat pay
 * info of an exchange order's postage (pay/orderPayByAli, pay/orderPayByWeixin).
 *
 * State: the gifts (stock, salesNum), each user's points statement and the exchange orders,
 * starting from stubs/server/seed-mall.json. The available points are the member's points of
 * MemberApi, the user's one balance: an exchange takes them and raises salesNum, a revoke gives
 * both back, and the statement records each change.
 *
 * Order status as the app shows it: "0" applying, "1" revoked by the user, "2" revoked by the
 * back end, "6" approved, "10" shipped, "100" done; payStatus "1" = paid or nothing to pay.
 * submitApplications answers an order number, or "9444443" when the gift has fewer left than
 * asked, "9444444" when the points do not reach (the app's own codes).
 *
 * The Alipay and WeChat services that would report a postage payment can't be had: a test
 * stands in for them through PayApi.paidByProvider, which hands exchange orders to paidByProvider
 * here.
 *
 * pay/orderPayByAli and pay/orderPayByWeixin also serve other orders: registered after the pay
 * area's class, they hand every order number that is not an exchange order to the endpoint
 * registered before them.
 */
final class MallApi {

    static final int CODE_BAD_PARAM = 200001;
    static final int CODE_NOT_FOUND = 600001;
    static final int CODE_NOT_ACTIVE = 600002;
    static final int CODE_CANNOT_REVOKE = 600003;
    /** PayController treats this answer of orderPayByAli as "already paid". */
    static final int CODE_ALREADY_PAID = 500051;

    static final String NO_STOCK = "9444443";
    static final String NO_POINTS = "9444444";

    static final int PAGE_SIZE = 10;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final Store store;
    private final MemberApi members;
    private final Map<String, Object> seed;
    private final Map<String, Gift> gifts = new LinkedHashMap<>();
    /** mobile -> points statement, oldest first */
    private final Map<String, List<Entry>> ledgers = new HashMap<>();
    /** order number -> order, oldest first */
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** order numbers whose postage payment was handed out (Alipay string or WeChat prepay order) */
    private final Set<String> paying = new HashSet<>();
    private int nextOrder = 1;

    private MallApi(StubServer server, Map<String, Object> seed) {
        this.store = server.store();
        this.members = server.members();
        this.seed = seed;
        for (Map<String, Object> g : Store.list(seed, "gifts")) {
            Gift gift = new Gift();
            gift.sku = Store.str(g, "sku");
            gift.name = Store.str(g, "name");
            gift.price = Store.integer(g, "price", 0);
            gift.priceMoney = money(Store.str(g, "priceMoney"));
            gift.priceMarket = money(Store.str(g, "price_market"));
            gift.stock = Store.integer(g, "stock", 0);
            gift.salesNum = Store.integer(g, "salesNum", 0);
            gift.virtualNum = Store.integer(g, "virtualNum", gift.stock);
            gift.featured = Boolean.TRUE.equals(g.get("featured"));
            gift.thumbnail = Store.str(g, "thumbnail");
            gift.bigThumbnail = Store.str(g, "bigThumbnail");
            gifts.put(gift.sku, gift);
        }
        for (Map<String, Object> p : Store.list(seed, "points")) {
            List<Entry> ledger = ledger(Store.str(p, "mobile"));
            for (Map<String, Object> r : Store.list(p, "records")) {
                ledger.add(new Entry(Store.integer(r, "jifen", 0), Store.str(r, "reason"), Store.str(r, "time")));
            }
        }
    }

    static MallApi register(StubServer server) {
        MallApi api = new MallApi(server, loadSeed());
        String p = "integral/";
        server.routeLoggedIn(p + "getOverallInfo", api::overallInfo);
        server.routeLoggedIn(p + "getGoodsDetailInfo", api::goodsDetail);
        server.routeLoggedIn(p + "submitApplications", api::submit);
        server.routeLoggedIn(p + "getIntegralOrderListByUserId", api::orderList);
        server.routeLoggedIn(p + "getIntegralOrderDetail", api::orderDetail);
        server.routeLoggedIn(p + "cancelIntegralOrder", api::cancel);
        server.routeLoggedIn(p + "getJiFenInfo", api::jiFenInfo);
        server.routeLoggedIn(p + "getJiFenList", api::jiFenList);
        server.routeLoggedIn("/gtb-interface/getConsumingRecords", api::records);
        server.route("findValidCityAndAreas", api::areas);
        Endpoint otherAli = server.routeOf("pay/orderPayByAli");
        server.route("pay/orderPayByAli", req -> api.orders.containsKey(req.text("order_no")) || otherAli == null
                ? api.aliPayInfo(req) : otherAli.handle(req));
        Endpoint otherWeChat = server.routeOf("pay/orderPayByWeixin");
        server.route("pay/orderPayByWeixin", req -> api.orders.containsKey(req.text("order_no")) || otherWeChat == null
                ? api.weChatPayInfo(server, req) : otherWeChat.handle(req));
        return api;
    }

    /** seed-mall.json, read like the other seed files (Store.loadSeedFile). */
    static Map<String, Object> loadSeed() {
        return Store.loadSeedFile("seed-mall.json");
    }

    // ------------------------------------------------------------------ the mall

    /**
     * getOverallInfo (EcshopParam: type "0" = the home page's featured gifts, "1" = every gift):
     * EcshopHomeEntity. activeFlag from the activity's times: 0 not started, 1 running, 4 over.
     */
    private Reply overallInfo(Request req, Store.User user) {
        Map<String, Object> act = Store.object(seed, "activity");
        boolean all = "1".equals(req.text("type"));
        List<Object> goods = new ArrayList<>();
        for (Gift g : gifts.values()) {
            if (all || g.featured) {
                goods.add(g.toEntity());
            }
        }
        return Reply.ok("", Json.obj(
                "news", Store.str(act, "news"),
                "endTime", Store.str(act, "endTime"),
                "showTime", Store.str(act, "startTime"),
                "userAvailableIntegral", points(user),
                "goods", goods,
                "activeFlag", activeFlag()));
    }

    private int activeFlag() {
        Map<String, Object> act = Store.object(seed, "activity");
        String now = new SimpleDateFormat(TIME).format(new Date());
        if (now.compareTo(Store.str(act, "startTime")) < 0) {
            return 0;
        }
        return now.compareTo(Store.str(act, "endTime")) > 0 ? 4 : 1;
    }

    /** getGoodsDetailInfo (sku): EcshopProInfo. */
    private Reply goodsDetail(Request req, Store.User user) {
        Gift g = gifts.get(req.text("sku"));
        return g == null ? Reply.fail(CODE_NOT_FOUND, "商品不存在") : Reply.ok("", g.toEntity());
    }

    /**
     * submitApplications (EcCreatApplyOrderPara: sku, goodsNum, consignee, consigneePhone,
     * deliveryAddress, consigneeCityId, areaId, remark). data: the new order number, or
     * NO_STOCK / NO_POINTS. The address is the library's province, city and district of areaId
     * followed by the detail address.
     */
    private Reply submit(Request req, Store.User user) {
        if (activeFlag() != 1) {
            return Reply.fail(CODE_NOT_ACTIVE, "兑换活动未在进行中");
        }
        Gift g = gifts.get(req.text("sku"));
        if (g == null) {
            return Reply.fail(CODE_NOT_FOUND, "商品不存在");
        }
        int num;
        try {
            num = Integer.parseInt(req.text("goodsNum"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num <= 0) {
            return Reply.fail(CODE_BAD_PARAM, "兑换数量不能为零");
        }
        String place = place(req.text("consigneeCityId"), req.text("areaId"));
        if (req.text("consignee").isEmpty() || req.text("consigneePhone").isEmpty()
                || req.text("deliveryAddress").isEmpty() || place == null) {
            return Reply.fail(CODE_BAD_PARAM, "请填写完整的收货信息");
        }
        if (g.stock - g.salesNum < num) {
            return Reply.ok("", NO_STOCK);
        }
        long cost = g.price * num;
        if (points(user) < cost) {
            return Reply.ok("", NO_POINTS);
        }
        Order o = new Order();
        o.orderNum = "JF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", nextOrder++);
        o.mobile = user.mobile;
        o.gift = g;
        o.num = num;
        o.consignee = req.text("consignee");
        o.phone = req.text("consigneePhone");
        o.address = place + req.text("deliveryAddress");
        o.remark = req.text("remark");
        o.time = now();
        o.status = "0";
        o.needPayMoney = g.priceMoney.multiply(BigDecimal.valueOf(num));
        o.payStatus = o.needPayMoney.signum() > 0 ? "0" : "1";
        orders.put(o.orderNum, o);
        g.salesNum += num;
        change(user, -cost, "兑换" + g.name + "x" + num, o.time);
        return Reply.ok("兑换申请已提交", o.orderNum);
    }

    /** "provinceName cityName areaName " of the library's district, or null if none matches. */
    private String place(String cityId, String areaId) {
        for (Map<String, Object> prov : Store.list(seed, "areas")) {
            for (Map<String, Object> city : Store.list(prov, "cities")) {
                for (Map<String, Object> d : Store.list(city, "districts")) {
                    if (Store.str(city, "cityId").equals(cityId) && Store.str(d, "areaId").equals(areaId)) {
                        return Store.str(prov, "provinceName") + " " + Store.str(city, "cityName") + " "
                                + Store.str(d, "areaName") + " ";
                    }
                }
            }
        }
        return null;
    }

    /**
     * getIntegralOrderListByUserId (status as the order tabs send it: "0" applying, "1"
     * exchanged = approved/shipped/done, "2" revoked; empty = all): ExchangeOrderEntity list,
     * newest first.
     */
    private Reply orderList(Request req, Store.User user) {
        String tab = req.text("status");
        List<Object> list = new ArrayList<>();
        for (Order o : mine(user)) {
            boolean revoked = "1".equals(o.status) || "2".equals(o.status);
            boolean in = tab.isEmpty()
                    || ("0".equals(tab) && "0".equals(o.status))
                    || ("1".equals(tab) && !revoked && !"0".equals(o.status))
                    || ("2".equals(tab) && revoked);
            if (in) {
                list.add(Json.obj(
                        "totalPrice", String.valueOf(o.gift.price * o.num),
                        "goodsNum", String.valueOf(o.num),
                        "price", String.valueOf(o.gift.price),
                        "orderNum", o.orderNum,
                        "iodId", o.orderNum,
                        "time", o.time,
                        "status", o.status,
                        "cancelReason", o.cancelReason,
                        "payStatus", o.payStatus,
                        "thumbnail", o.gift.thumbnail,
                        "goodsName", o.gift.name));
            }
        }
        return Reply.ok("", list);
    }

    /** getIntegralOrderDetail (iodId = the order number, as the app sends it): EcshopOrderDetailInfo. */
    private Reply orderDetail(Request req, Store.User user) {
        Order o = orders.get(req.text("iodId"));
        if (o == null || !o.mobile.equals(user.mobile)) {
            return Reply.fail(CODE_NOT_FOUND, "订单不存在");
        }
        return Reply.ok("", Json.obj(
                "thumbnail", o.gift.thumbnail,
                "needPayMoney", o.needPayMoney,
                "goodsNum", String.valueOf(o.num),
                "price", String.valueOf(o.gift.price),
                "goodsName", o.gift.name,
                "cancelReason", o.cancelReason,
                "confirmTime", "",
                "deliveryTime", "",
                "deliveryAddress", o.address,
                "consignee", o.consignee,
                "consigneePhone", o.phone,
                "express", "",
                "expressNum", "",
                "orderNum", o.orderNum,
                "iodId", o.orderNum,
                "status", o.status,
                "payStatus", o.payStatus,
                "remark", o.remark,
                "time", o.time));
    }

    /**
     * cancelIntegralOrder (orderNum, status "1" = revoked by the user, as the app sends it): only
     * an applying order; the points and the stock go back.
     */
    private Reply cancel(Request req, Store.User user) {
        Order o = orders.get(req.text("orderNum"));
        if (o == null || !o.mobile.equals(user.mobile)) {
            return Reply.fail(CODE_NOT_FOUND, "订单不存在");
        }
        if (!"1".equals(req.text("status"))) {
            return Reply.fail(CODE_BAD_PARAM, "不支持的操作");
        }
        if (!"0".equals(o.status)) {
            return Reply.fail(CODE_CANNOT_REVOKE, "该订单已不能撤销");
        }
        o.status = "1";
        o.cancelReason = "用户撤销";
        o.gift.salesNum -= o.num;
        change(user, o.gift.price * o.num, "撤销兑换" + o.gift.name + "退回", now());
        return Reply.ok("撤销成功", o.orderNum);
    }

    /**
     * getConsumingRecords: ExchangeRecordEntity list, newest first, of the orders that spent
     * points (not revoked); goods.salesNum is the number exchanged in that order.
     */
    private Reply records(Request req, Store.User user) {
        List<Object> list = new ArrayList<>();
        for (Order o : mine(user)) {
            if (!"1".equals(o.status) && !"2".equals(o.status)) {
                Map<String, Object> goods = o.gift.toEntity();
                goods.put("salesNum", o.num);
                list.add(Json.obj("orderNum", o.orderNum, "goods", goods,
                        "totalPrice", String.valueOf(o.gift.price * o.num), "time", o.time));
            }
        }
        return Reply.ok("", list);
    }

    /** getJiFenInfo: EcshopJiFenEntity. */
    private Reply jiFenInfo(Request req, Store.User user) {
        return Reply.ok("", Json.obj("userAvailableIntegral", points(user)));
    }

    /** getJiFenList (pageNo from 1, PAGE_SIZE a page, newest first): EcshopJiFenListEntity. */
    private Reply jiFenList(Request req, Store.User user) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(req.text("pageNo")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Entry> ledger = ledger(user.mobile);
        List<Object> items = new ArrayList<>();
        for (int i = ledger.size() - 1 - (page - 1) * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
            Entry e = ledger.get(i);
            items.add(Json.obj("jifen", (e.jifen > 0 ? "+" : "") + e.jifen, "createReson", e.reason, "createTime", e.time));
        }
        return Reply.ok("", Json.obj("userAvailableIntegral", points(user), "jiFenItems", items));
    }

    // ------------------------------------------------------------------ address library, pay

    /**
     * findValidCityAndAreas (GetAreaInfoPara.state, not used to filter): the seed's address
     * library as a list of Area groups, one per city, whose areas are the city's districts, each
     * carrying its province and city ids and names (the shape AddAddressFragment and
     * ChangeAddressPopwindow read).
     */
    private Reply areas(Request req) {
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> prov : Store.list(seed, "areas")) {
            for (Map<String, Object> city : Store.list(prov, "cities")) {
                List<Object> districts = new ArrayList<>();
                for (Map<String, Object> d : Store.list(city, "districts")) {
                    districts.add(Json.obj(
                            "areaId", Store.str(d, "areaId"), "areaName", Store.str(d, "areaName"),
                            "cityId", Store.str(city, "cityId"), "cityName", Store.str(city, "cityName"),
                            "provinceId", Store.str(prov, "provinceId"), "provinceName", Store.str(prov, "provinceName")));
                }
                groups.add(Json.obj(
                        "cityId", Store.str(city, "cityId"), "cityName", Store.str(city, "cityName"),
                        "provinceId", Store.str(prov, "provinceId"), "provinceName", Store.str(prov, "provinceName"),
                        "areas", districts));
            }
        }
        return Reply.ok("", groups);
    }

    /**
     * pay/orderPayByAli for an exchange order (GetPayInfoPara: order_no, token): data is the
     * Alipay order string of the postage to pay; already paid gives CODE_ALREADY_PAID.
     */
    private Reply aliPayInfo(Request req) {
        Order o = orders.get(req.text("order_no"));
        Store.User user = store.userByToken(req.text("token"));
        if (user == null) {
            return Reply.fail(StubServer.CODE_TOKEN_INVALID, "您的登录信息已过期，请重新登录");
        }
        if (o == null || !o.mobile.equals(user.mobile)) {
            return Reply.fail(CODE_NOT_FOUND, "订单不存在");
        }
        if ("1".equals(o.payStatus)) {
            return Reply.fail(CODE_ALREADY_PAID, "订单已支付");
        }
        if (!"0".equals(o.status)) {
            return Reply.fail(CODE_CANNOT_REVOKE, "订单已撤销，无需支付");
        }
        paying.add(o.orderNum);
        return Reply.ok("", "out_trade_no=\"" + o.orderNum + "\"&subject=\"" + o.gift.name
                + "\"&total_fee=\"" + o.needPayMoney.toPlainString() + "\"");
    }

    /**
     * pay/orderPayByWeixin for an exchange order: the pay area's WeChat prepay order (WxPayEntity)
     * after the same checks as the Alipay info; state "0" when paid already.
     */
    private Reply weChatPayInfo(StubServer server, Request req) {
        Reply checked = aliPayInfo(req);
        if (checked.code == CODE_ALREADY_PAID) {
            return Reply.ok("订单已支付", Json.obj("state", "0"));
        }
        return checked.code != 0 ? checked : Reply.ok("", server.pay().prepay(req.text("order_no")));
    }

    /**
     * The Alipay or WeChat service reports that the postage payment handed out for this exchange
     * order was paid: payStatus "1". False when none is out.
     */
    boolean paidByProvider(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || !paying.remove(orderNo)) {
            return false;
        }
        o.payStatus = "1";
        return true;
    }

    // ------------------------------------------------------------------ state

    private long points(Store.User user) {
        return members.memberOf(user).points;
    }

    /** Changes the user's points and records it in the statement. */
    private void change(Store.User user, long jifen, String reason, String time) {
        members.memberOf(user).points += jifen;
        ledger(user.mobile).add(new Entry(jifen, reason, time));
    }

    private List<Entry> ledger(String mobile) {
        return ledgers.computeIfAbsent(mobile, m -> new ArrayList<>());
    }

    /** The user's orders, newest first. */
    private List<Order> mine(Store.User user) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.mobile.equals(user.mobile)) {
                list.add(0, o);
            }
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.isEmpty() ? "0" : s).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static final class Gift {
        String sku;
        String name;
        long price;
        BigDecimal priceMoney;
        BigDecimal priceMarket;
        int stock;
        int salesNum;
        int virtualNum;
        boolean featured;
        String thumbnail;
        String bigThumbnail;

        /** EcshopProInfo */
        Map<String, Object> toEntity() {
            return Json.obj("stock", stock, "price_market", priceMarket, "name", name, "price", price,
                    "thumbnail", thumbnail, "bigThumbnail", bigThumbnail, "priceMoney", priceMoney,
                    "salesNum", salesNum, "virtualNum", virtualNum, "sku", sku);
        }
    }

    private static final class Entry {
        final long jifen;
        final String reason;
        final String time;

        Entry(long jifen, String reason, String time) {
            this.jifen = jifen;
            this.reason = reason;
            this.time = time;
        }
    }

    private static final class Order {
        String orderNum;
        String mobile;
        Gift gift;
        int num;
        String consignee;
        String phone;
        String address;
        String remark;
        String time;
        String status;
        String payStatus;
        String cancelReason = "";
        BigDecimal needPayMoney;
    }
}
