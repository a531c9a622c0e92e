package com.velroria.gtb.stub;

import com.sun.net.httpserver.HttpExchange;
import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The member area: user infos for the user center (getUserInfos), identity (updateCustomerCardInfos,
 * the file server's /v1/file/byName upload and the CRM's appUpdateCustomerDetailsV2 that records
 * the ID photos), points and ranking (getUserPoint, getRank), the user's name and company
 * (getUserInfo, updateUserName), the credit (BaiLing) pages' addresses (applyBailin,
 * bailinCenterPage, bailinPayPage) and the member web pages under /h5/.
 *
 * Members start from stubs/server/seed-member.json ("members": points, wallet, credit state,
 * identity; keyed by mobile); a user without an entry starts with nothing. A member's available
 * points are the one balance of the user, which the points mall (MallApi) also reads and its
 * exchanges and revokes change. Collections, coupons and orders belong to other areas: their
 * counts are read from them at each request.
 *
 * Codes: 200001 a bad or missing parameter; 200030 the credit is not open for this user;
 * 200031 the photo named was never uploaded.
 */
final class MemberApi {

    static final int CODE_BAD_PARAM = 200001;
    static final int CODE_NO_CREDIT = 200030;
    static final int CODE_NO_SUCH_FILE = 200031;

    /** Path of the file server's upload (xUtils multipart POST: dName, fName, files). */
    static final String UPLOAD_PATH = "/v1/file/byName";
    /** Path of the CRM call that records the ID photos' paths. */
    static final String CRM_UPDATE_PATH = "/hll/customer/v1/appUpdateCustomerDetailsV2";
    /** Prefix of the member web pages (wallet, point, manual, right, info, credit). */
    static final String PAGE_PREFIX = "/h5/";

    /** credit_result value of an approved credit. */
    static final int CREDIT_APPROVED = 2;

    private final StubServer server;
    private final Store store;
    private final Map<String, Member> members = new LinkedHashMap<>();
    /** Uploaded files: "dName/fName.ext" -> bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final String pointRule;

    private MemberApi(StubServer server, Map<String, Object> seed) {
        this.server = server;
        this.store = server.store();
        for (Map<String, Object> m : Store.list(seed, "members")) {
            Member member = Member.fromSeed(m);
            members.put(member.mobile, member);
        }
        this.pointRule = Store.str(seed, "pointRule");
    }

    static MemberApi register(StubServer server) {
        MemberApi api = new MemberApi(server, loadSeed());
        server.routeLoggedIn("getUserInfos", api::getUserInfos);
        server.routeLoggedIn("updateCustomerCardInfos", api::saveNameAndCard);
        server.routeLoggedIn(CRM_UPDATE_PATH, api::updateImageUrl);
        server.routeLoggedIn("getUserPoint", api::getUserPoint);
        server.routeLoggedIn("getRank", api::getRank);
        server.routeLoggedIn("getUserInfo", api::getUserInfo);
        server.routeLoggedIn("updateUserName", api::updateUserName);
        server.routeLoggedIn("bailing/credit/applyBailin", api::applyBailing);
        server.routeLoggedIn("bailing/credit/bailinCenterPage", api::bailingCenter);
        server.routeLoggedIn("bailing/credit/bailinPayPage", api::bailingPayPage);
        server.context(UPLOAD_PATH, api::upload);
        server.context(PAGE_PREFIX, api::page);
        return api;
    }

    /** The paths ("dName/fName.ext") of the files uploaded so far. */
    java.util.Set<String> uploadedPaths() {
        return new java.util.TreeSet<>(files.keySet());
    }

    /** seed-member.json, read like the other seed files (Store.loadSeedFile). */
    static Map<String, Object> loadSeed() {
        return Store.loadSeedFile("seed-member.json");
    }

    private Member member(Store.User user) {
        return members.computeIfAbsent(user.mobile, Member::new);
    }

    /** The user's member data (wallet, identity, credit), for the pay area. */
    Member memberOf(Store.User user) {
        return member(user);
    }

    private String base() {
        return "http://127.0.0.1:" + server.port();
    }

    // ------------------------------------------------------------------ user center, identity

    /**
     * getUserInfos: data is the app's MemberEntity; orderNum is the number of orders waiting for
     * payment (the user center marks 待付款 while it is positive).
     */
    private Reply getUserInfos(Request req, Store.User user) {
        return Reply.ok("", entity(user, member(user)));
    }

    private Map<String, Object> entity(Store.User user, Member m) {
        return Json.obj(
                "cardId", m.cardId,
                "userName", user.userName,
                "headLogoUrl", user.pic,
                "colletNum", String.valueOf(server.detail().collected(user).size()),
                "couponNum", String.valueOf(unusedCoupons(user)),
                "orderNum", store.orderCount(user, Store.Order.STATE_WAIT_PAY),
                "userWallet", m.wallet,
                "userPoint", String.valueOf(m.points),
                "customerHeavy", 0,
                "cName", m.cName,
                "cardImgA", m.cardImgA,
                "cardImgB", m.cardImgB,
                "credit_eligibility", "1".equals(m.baiTiaoState) ? 1 : 0,
                "credit_result", m.creditResult,
                "baiTiaoState", m.baiTiaoState,
                "integralState", m.integralState,
                "serviceTime", "",
                "memberLevel", level(m.points),
                "levelIconUrl", "",
                "walletDetailUrl", base() + PAGE_PREFIX + "wallet?",
                "pointDetailUrl", base() + PAGE_PREFIX + "point?",
                "memberManualTitle", "会员手册",
                "memberManualUrl", base() + PAGE_PREFIX + "manual?",
                "memberRightUrl", base() + PAGE_PREFIX + "right?",
                "personalInfoUrl", base() + PAGE_PREFIX + "info?");
    }

    /** The user's coupons neither used nor expired (the coupon screen's unused ones). */
    private int unusedCoupons(Store.User user) {
        int n = 0;
        for (OrderApi.Coupon c : server.orders().couponsOf(user)) {
            if (c.unused()) {
                n++;
            }
        }
        return n;
    }

    /** The member level by available points. */
    static String level(long points) {
        return points >= 5000 ? "金牌会员" : points >= 1000 ? "银牌会员" : "普通会员";
    }

    /** An ID number: 15 digits, or 17 digits and a digit or X. */
    static boolean isIdNumber(String s) {
        return s.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /**
     * updateCustomerCardInfos (GetMemberInfoPara: customerName = the real name, cardId = the ID
     * number, phone). Records both; data is the MemberEntity after the change.
     */
    private Reply saveNameAndCard(Request req, Store.User user) {
        String name = req.text("customerName");
        String cardId = req.text("cardId");
        if (name.isEmpty()) {
            return Reply.fail(CODE_BAD_PARAM, "请填写姓名");
        }
        if (!isIdNumber(cardId)) {
            return Reply.fail(CODE_BAD_PARAM, "身份证号格式不正确");
        }
        Member m = member(user);
        m.cName = name;
        m.cardId = cardId.toUpperCase();
        return Reply.ok("保存成功", entity(user, m));
    }

    /**
     * The CRM's appUpdateCustomerDetailsV2 (UpdateImageUrlParam: account, imagA = the front photo,
     * imagB = the back photo, each "date/name" as the app reports it). The file server keeps an
     * account's ID photos under cardIdImg/date/account/name, so each path given must name an
     * uploaded file there.
     */
    private Reply updateImageUrl(Request req, Store.User user) {
        String account = req.text("account");
        String a = req.text("imagA");
        String b = req.text("imagB");
        if (!account.equals(user.mobile)) {
            return Reply.fail(CODE_BAD_PARAM, "账号不符");
        }
        if (a.isEmpty() && b.isEmpty()) {
            return Reply.fail(CODE_BAD_PARAM, "请上传图片");
        }
        for (String p : new String[] {a, b}) {
            if (!p.isEmpty() && !files.containsKey(photoKey(account, p))) {
                return Reply.fail(CODE_NO_SUCH_FILE, "图片不存在");
            }
        }
        Member m = member(user);
        if (!a.isEmpty()) {
            m.cardImgA = a;
        }
        if (!b.isEmpty()) {
            m.cardImgB = b;
        }
        return Reply.ok("更新成功", null);
    }

    static String photoKey(String account, String path) {
        int slash = path.indexOf('/');
        return slash < 0 ? "" : "cardIdImg/" + path.substring(0, slash) + "/" + account + path.substring(slash);
    }

    /**
     * The file server's upload: a multipart form with dName (folder), fName (name without
     * extension) and files (the file; its extension is kept). Stores the bytes; data is the
     * stored path.
     */
    private void upload(HttpExchange ex) throws IOException {
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = Store.readAll(in);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = new HashMap<>();
            byte[][] file = new byte[1][];
            String[] fileName = new String[1];
            if (!"POST".equals(ex.getRequestMethod()) || type == null || !type.contains("boundary=")
                    || !parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim(),
                    fields, file, fileName)) {
                StubServer.sendJson(ex, 400, Json.write(Json.obj("code", CODE_BAD_PARAM, "desc", "请求参数有误", "data", null)));
                return;
            }
            String dName = fields.getOrDefault("dName", "");
            String fName = fields.getOrDefault("fName", "");
            if (dName.isEmpty() || fName.isEmpty() || file[0] == null || file[0].length == 0) {
                StubServer.sendJson(ex, 200, Json.write(Json.obj("code", CODE_BAD_PARAM, "desc", "缺少文件或名称", "data", null)));
                return;
            }
            int dot = fileName[0] == null ? -1 : fileName[0].lastIndexOf('.');
            String key = dName + "/" + fName + (dot < 0 ? "" : fileName[0].substring(dot));
            synchronized (store) {
                files.put(key, file[0]);
            }
            StubServer.sendJson(ex, 200, Json.write(Json.obj("code", 0, "desc", "上传成功", "data", key)));
        } finally {
            ex.close();
        }
    }

    /** Splits a multipart/form-data body into text fields and the one file part. */
    private static boolean parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                          byte[][] file, String[] fileName) {
        // ISO-8859-1 maps bytes to chars one to one, so indexes work on the raw bytes.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = raw.indexOf(delimiter);
        if (pos < 0) {
            return false;
        }
        while (true) {
            int start = pos + delimiter.length();
            if (raw.startsWith("--", start)) {
                return true;
            }
            int headersEnd = raw.indexOf("\r\n\r\n", start);
            int next = raw.indexOf("\r\n" + delimiter, start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                return false;
            }
            String headers = raw.substring(start, headersEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (filename != null) {
                file[0] = content;
                fileName[0] = filename;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + marker.length());
        return end < 0 ? null : new String(headers.substring(i + marker.length(), end)
                .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ points, ranking, name

    /** getUserPoint: data is the app's UserPointModel. */
    private Reply getUserPoint(Request req, Store.User user) {
        Member m = member(user);
        return Reply.ok("", Json.obj(
                "allPoint", String.valueOf(m.allPoints),
                "availablePoint", String.valueOf(m.points),
                "sdCoin", String.valueOf(m.sdCoin),
                "pointRule", pointRule));
    }

    /**
     * getRank: data is the app's RankResultEntity. Members with points, most first (ties by
     * mobile), the first 10 listed; myRank is the user's place, "0" with no points.
     */
    private Reply getRank(Request req, Store.User user) {
        List<Member> ranked = new ArrayList<>();
        for (Member m : members.values()) {
            if (m.points > 0) {
                ranked.add(m);
            }
        }
        ranked.sort((x, y) -> x.points != y.points ? Long.compare(y.points, x.points) : x.mobile.compareTo(y.mobile));
        List<Object> ranks = new ArrayList<>();
        for (int i = 0; i < ranked.size() && i < 10; i++) {
            Member m = ranked.get(i);
            ranks.add(Json.obj("rankNum", String.valueOf(i + 1), "rankUser", m.mobile,
                    "rankPoint", String.valueOf(m.points)));
        }
        Member mine = member(user);
        int place = ranked.indexOf(mine) + 1;
        return Reply.ok("", Json.obj("myRank", String.valueOf(place),
                "myPoint", String.valueOf(mine.points), "ranks", ranks));
    }

    /** getUserInfo: data is the app's UserInfoModel. */
    private Reply getUserInfo(Request req, Store.User user) {
        return Reply.ok("", userInfo(user));
    }

    private Map<String, Object> userInfo(Store.User user) {
        return Json.obj(
                "nickName", user.nickName,
                "userName", user.userName,
                "company", member(user).company,
                "mobile", user.mobile,
                "isWX", SessionApi.LOGIN_TYPE_WECHAT.equals(user.loginType));
    }

    /**
     * updateUserName (UpdateUserInfoParam: userName, company; either may be left out, which
     * keeps it). data is the UserInfoModel after the change.
     */
    private Reply updateUserName(Request req, Store.User user) {
        String name = req.param("userName");
        String company = req.param("company");
        if ((name == null || name.trim().isEmpty()) && (company == null || company.trim().isEmpty())) {
            return Reply.fail(CODE_BAD_PARAM, "请输入要修改的信息");
        }
        if (name != null && !name.trim().isEmpty()) {
            user.userName = name.trim();
        }
        if (company != null) {
            member(user).company = company.trim();
        }
        return Reply.ok("修改成功", userInfo(user));
    }

    // ------------------------------------------------------------------ credit (BaiLing)

    /**
     * applyBailin: data is the app's BaiLingEntity; url is the credit application page, empty
     * once the credit is approved.
     */
    private Reply applyBailing(Request req, Store.User user) {
        Member m = member(user);
        if (!"1".equals(m.baiTiaoState)) {
            return Reply.fail(CODE_NO_CREDIT, "您暂未开通白条服务");
        }
        String url = m.creditResult == CREDIT_APPROVED ? "" : page("credit-apply", user);
        return Reply.ok("", Json.obj("url", url, "sign", "", "renZhengresult", String.valueOf(m.creditResult)));
    }

    /** bailinCenterPage: data is a BaiLingEntity with the credit center page. */
    private Reply bailingCenter(Request req, Store.User user) {
        Member m = member(user);
        if (!"1".equals(m.baiTiaoState)) {
            return Reply.fail(CODE_NO_CREDIT, "您暂未开通白条服务");
        }
        return Reply.ok("", Json.obj("url", page("credit-center", user), "sign", "",
                "renZhengresult", String.valueOf(m.creditResult)));
    }

    /**
     * bailinPayPage (BaiLingParam: orderId, amount, ...): data is a BaiLingEntity with the credit
     * pay page for that order; only an approved credit pays.
     */
    private Reply bailingPayPage(Request req, Store.User user) {
        Member m = member(user);
        if (m.creditResult != CREDIT_APPROVED) {
            return Reply.fail(CODE_NO_CREDIT, "您的白条尚未审核通过");
        }
        String orderId = req.text("orderId");
        String amount = req.text("amount");
        if (orderId.isEmpty() || amount.isEmpty()) {
            return Reply.fail(CODE_BAD_PARAM, "缺少订单信息");
        }
        return Reply.ok("", Json.obj("url", page("credit-pay", user) + "&orderId=" + encode(orderId)
                + "&amount=" + encode(amount), "sign", "", "renZhengresult", String.valueOf(m.creditResult)));
    }

    private String page(String name, Store.User user) {
        return base() + PAGE_PREFIX + name + "?vipId=" + encode(user.id);
    }

    private static String encode(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ web pages

    /**
     * /h5/<name>?token=...: a small HTML page with the member data it names (wallet, point,
     * manual, right, info; credit pages by vipId). An unknown token or page gives 404.
     */
    private void page(HttpExchange ex) throws IOException {
        try {
            StubServer.drain(ex);
            String name = ex.getRequestURI().getPath().substring(PAGE_PREFIX.length());
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String html;
            synchronized (store) {
                html = pageHtml(name, q);
            }
            StubServer.sendHtml(ex, html);
        } finally {
            ex.close();
        }
    }

    private String pageHtml(String name, Map<String, String> q) {
        Store.User user = store.userByToken(q.get("token"));
        if (name.startsWith("credit-")) {
            user = null;
            for (Member m : members.values()) {
                Store.User u = store.user(m.mobile);
                if (u != null && u.id.equals(q.get("vipId"))) {
                    user = u;
                }
            }
        }
        if (user == null) {
            return null;
        }
        Member m = member(user);
        String title;
        String text;
        switch (name) {
            case "wallet": title = "我的钱包"; text = "余额 " + m.wallet; break;
            case "point": title = "积分明细"; text = "可用积分 " + m.points; break;
            case "manual": title = "会员手册"; text = pointRule; break;
            case "right": title = "会员权益"; text = level(m.points); break;
            case "info": title = "个人信息"; text = user.userName + " " + user.mobile; break;
            case "credit-apply": title = "白条申请"; text = user.mobile; break;
            case "credit-center": title = "白条中心"; text = user.mobile; break;
            case "credit-pay": title = "白条支付"; text = q.getOrDefault("orderId", "") + " " + q.getOrDefault("amount", ""); break;
            default: return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
                + text + "</p></body></html>";
    }

    /** One member's data in this area. */
    static final class Member {
        final String mobile;
        String cName = "";
        String cardId = "";
        String cardImgA = "";
        String cardImgB = "";
        String wallet = "0.00";
        long points;
        long allPoints;
        long sdCoin;
        String baiTiaoState = "0";
        int creditResult;
        String integralState = "0";
        String company = "";

        Member(String mobile) {
            this.mobile = mobile;
        }

        static Member fromSeed(Map<String, Object> s) {
            Member m = new Member(Store.str(s, "mobile"));
            if (m.mobile.isEmpty()) {
                throw new IllegalStateException("member seed: every member needs a mobile");
            }
            m.cName = Store.str(s, "cName");
            m.cardId = Store.str(s, "cardId");
            m.cardImgA = Store.str(s, "cardImgA");
            m.cardImgB = Store.str(s, "cardImgB");
            m.wallet = s.containsKey("wallet") ? Store.str(s, "wallet") : m.wallet;
            m.points = Store.integer(s, "points", 0);
            m.allPoints = Store.integer(s, "allPoints", (int) m.points);
            m.sdCoin = Store.integer(s, "sdCoin", 0);
            m.baiTiaoState = s.containsKey("baiTiaoState") ? Store.str(s, "baiTiaoState") : m.baiTiaoState;
            m.creditResult = Store.integer(s, "creditResult", 0);
            m.integralState = s.containsKey("integralState") ? Store.str(s, "integralState") : m.integralState;
            m.company = Store.str(s, "company");
            return m;
        }
    }
}
