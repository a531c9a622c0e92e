package com.velroria.gtb.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's in-memory state: what the seed file gives at start, plus users, tokens, SMS
 * codes and WeChat bindings made while it runs. Nothing is written back to disk.
 *
 * Not thread safe by itself: StubServer runs every request while holding this object's lock.
 */
final class Store {

    /**
     * Where a user's shopping guide pages live: the app opens this + cityId + ".html". A path
     * starting with "/" is on this server (see StubServer.url).
     */
    static final String DEFAULT_BUY_READING_PATH = "/html/guide/";

    /** How long an SMS code stays valid. */
    static final long CODE_TTL_MS = 5 * 60 * 1000L;

    /**
     * The seed files, each read from the classpath (/NAME) or else from stubs/server/NAME relative
     * to the working directory (the repo root): seed.json (users, cities, app version, the seeded
     * users' orders) and seed-catalog.json (the goods catalogue, banners and web pages).
     */
    static final String[] SEED_NAMES = {"seed.json", "seed-catalog.json"};
    static final String SEED_DIR = "stubs/server/";

    /** The seed files' top-level sections in one map; each endpoint class reads its own. */
    final Map<String, Object> seed;

    private final Map<String, User> usersByMobile = new LinkedHashMap<>();
    /** token -> mobile of the user it belongs to */
    private final Map<String, String> tokens = new HashMap<>();
    /** mobile -> the code that is still waiting to be used */
    private final Map<String, SmsCode> pendingCodes = new HashMap<>();
    /** mobile -> the last code made, kept after use or expiry (for smsCode()) */
    private final Map<String, String> lastCodes = new HashMap<>();
    /** WeChat user (see wxUser) -> mobile of the user it was bound to */
    private final Map<String, String> wxBindings = new HashMap<>();

    /** Every order, oldest first: the seeded ones, then those made while running. */
    final List<Order> orders = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;

    Store(Map<String, Object> seed) {
        this.seed = seed;
        for (Map<String, Object> u : list(seed, "users")) {
            User user = User.fromSeed(u);
            usersByMobile.put(user.mobile, user);
            try {
                nextUserId = Math.max(nextUserId, Long.parseLong(user.id) + 1);
            } catch (NumberFormatException ignored) {
                // non-numeric or missing ids are fine; new users still get numeric ones
            }
        }
        for (User user : usersByMobile.values()) {
            if (user.id.isEmpty()) {
                user.id = String.valueOf(nextUserId++);
            }
        }
        for (Map<String, Object> o : list(seed, "orders")) {
            Order order = Order.fromSeed(o);
            if (user(order.mobile) == null) {
                throw new IllegalStateException("seed: order " + order.orderNo + " names no seeded user");
            }
            addOrder(order);
        }
    }

    // ------------------------------------------------------------------ seed

    /** Reads every seed file (SEED_NAMES) into one map; a section named twice is an error. */
    static Map<String, Object> loadSeed() {
        Map<String, Object> seed = new LinkedHashMap<>();
        for (String name : SEED_NAMES) {
            for (Map.Entry<String, Object> section : loadSeedFile(name).entrySet()) {
                if (!section.getKey().startsWith("_") && seed.containsKey(section.getKey())) {
                    throw new IllegalStateException("seed: section '" + section.getKey() + "' is in two seed files");
                }
                seed.put(section.getKey(), section.getValue());
            }
        }
        return seed;
    }

    /**
     * Reads one seed file: first the classpath resource /NAME (there when stubs/server is on the
     * classpath), failing that the file stubs/server/NAME relative to the working directory.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> loadSeedFile(String name) {
        String text;
        String where;
        try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
            if (in != null) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
                where = "classpath /" + name;
            } else {
                Path file = Paths.get(SEED_DIR + name);
                if (!Files.isRegularFile(file)) {
                    throw new IllegalStateException("seed not found: no classpath resource /"
                            + name + " and no file " + file.toAbsolutePath());
                }
                text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                where = file.toAbsolutePath().toString();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed " + name, e);
        }
        Object parsed;
        try {
            parsed = Json.parse(text);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("bad seed JSON in " + where + ": " + e.getMessage(), e);
        }
        if (!(parsed instanceof Map)) {
            throw new IllegalStateException("seed " + where + " is not a JSON object");
        }
        return (Map<String, Object>) parsed;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A list of objects under key in a seed object; empty if absent. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> obj, String key) {
        Object v = obj == null ? null : obj.get(key);
        if (v == null) {
            return Collections.emptyList();
        }
        if (!(v instanceof List)) {
            throw new IllegalStateException("seed: '" + key + "' must be an array");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) v) {
            if (!(o instanceof Map)) {
                throw new IllegalStateException("seed: '" + key + "' must hold objects");
            }
            out.add((Map<String, Object>) o);
        }
        return out;
    }

    /** An object under key in a seed object; empty if absent. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> object(Map<String, Object> obj, String key) {
        Object v = obj == null ? null : obj.get(key);
        if (v == null) {
            return Collections.emptyMap();
        }
        if (!(v instanceof Map)) {
            throw new IllegalStateException("seed: '" + key + "' must be an object");
        }
        return (Map<String, Object>) v;
    }

    /** A seed value as text ("" if absent); numbers are written without a fraction if whole. */
    static String str(Map<String, Object> obj, String key) {
        Object v = obj == null ? null : obj.get(key);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    static int integer(Map<String, Object> obj, String key, int dflt) {
        Object v = obj == null ? null : obj.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException ignored) {
                return dflt;
            }
        }
        return dflt;
    }

    // ------------------------------------------------------------------ users and tokens

    User user(String mobile) {
        return mobile == null ? null : usersByMobile.get(mobile);
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String mobile = tokens.get(token);
        return mobile == null ? null : usersByMobile.get(mobile);
    }

    /** Creates a user; passwordMd5 may be null (a WeChat-made user has no password yet). */
    User createUser(String mobile, String passwordMd5, String inviteCode, String loginType) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.password = passwordMd5;
        u.userName = mobile;
        u.nickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.pic = "";
        u.loginType = loginType;
        u.crm = "";
        u.buyReadingPath = DEFAULT_BUY_READING_PATH;
        u.inviteCode = inviteCode;
        usersByMobile.put(mobile, u);
        return u;
    }

    /** Makes and records a fresh token for the user. */
    String newToken(User u) {
        String token = hex(16);
        tokens.put(token, u.mobile);
        return token;
    }

    /** Drops one token; false if it was not known. */
    boolean dropToken(String token) {
        return token != null && tokens.remove(token) != null;
    }

    /** Drops every token of a user (after a password change). */
    void dropTokensOf(User u) {
        Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(u.mobile)) {
                it.remove();
            }
        }
    }

    // ------------------------------------------------------------------ SMS codes

    /** The code still waiting for this phone, or null if none or expired. */
    SmsCode pendingCode(String mobile) {
        SmsCode c = pendingCodes.get(mobile);
        if (c != null && c.expiresAt <= System.currentTimeMillis()) {
            pendingCodes.remove(mobile);
            return null;
        }
        return c;
    }

    SmsCode makeCode(String mobile, int codeType) {
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.codeType = codeType;
        c.expiresAt = System.currentTimeMillis() + CODE_TTL_MS;
        pendingCodes.put(mobile, c);
        lastCodes.put(mobile, c.code);
        return c;
    }

    /** True if code is the phone's pending, unexpired code. Does not use it up. */
    boolean codeMatches(String mobile, String code) {
        SmsCode c = pendingCode(mobile);
        return c != null && code != null && c.code.equals(code.trim());
    }

    /** A code is used up by the request that succeeded with it. */
    void useCode(String mobile) {
        pendingCodes.remove(mobile);
    }

    /** An SMS code made by another area reaches the same phone (lastCode). */
    void deliverSms(String mobile, String code) {
        lastCodes.put(mobile, code);
    }

    String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    // ------------------------------------------------------------------ WeChat

    /**
     * The WeChat user a sign-in code was given to. The real backend asks WeChat; here the WeChat
     * stand-in's codes name their user before the last '.' ("<user>.<n>", a new n for each
     * sign-in), and any other code is a user of its own.
     */
    static String wxUser(String wxCode) {
        int dot = wxCode.lastIndexOf('.');
        return dot > 0 ? wxCode.substring(0, dot) : wxCode;
    }

    User userByWxCode(String wxCode) {
        if (wxCode == null || wxCode.isEmpty()) {
            return null;
        }
        return user(wxBindings.get(wxUser(wxCode)));
    }

    void bindWxCode(String wxCode, User u) {
        wxBindings.put(wxUser(wxCode), u.mobile);
    }

    // ------------------------------------------------------------------ orders

    /** The user's orders, newest first. */
    List<Order> ordersOf(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) {
            if (o.mobile.equals(u.mobile)) {
                out.add(0, o);
            }
        }
        return out;
    }

    /** Adds an order; its numeric id is its place among all orders, from 1. */
    void addOrder(Order o) {
        o.id = orders.size() + 1;
        orders.add(o);
    }

    /** How many of the user's orders are in this state (Order.STATE_*). */
    int orderCount(User u, int state) {
        int n = 0;
        for (Order o : orders) {
            if (o.mobile.equals(u.mobile) && o.state == state) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ misc

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static final class SmsCode {
        String code;
        int codeType;
        long expiresAt;
    }

    /** A user account. password is the lower-case MD5 hex string the app sends. */
    static final class User {
        String id;
        String mobile;
        String password;
        String userName;
        String nickName;
        String pic;
        String loginType;
        String crm;
        String buyReadingPath;
        String inviteCode;
        /** The current cart: goodsId -> quantity, in the order the goods were first added. */
        final Map<String, Integer> cart = new LinkedHashMap<>();

        static User fromSeed(Map<String, Object> m) {
            User u = new User();
            u.mobile = str(m, "mobile");
            if (u.mobile.isEmpty()) {
                throw new IllegalStateException("seed: every user needs a mobile");
            }
            u.id = str(m, "id");
            u.password = m.get("password") == null ? null : str(m, "password").toLowerCase();
            u.userName = m.containsKey("userName") ? str(m, "userName") : u.mobile;
            u.nickName = str(m, "nick_name");
            u.pic = str(m, "pic");
            u.loginType = m.containsKey("loginType") ? str(m, "loginType") : "1";
            u.crm = str(m, "crm");
            u.buyReadingPath = m.containsKey("buyReadingPath") ? str(m, "buyReadingPath") : DEFAULT_BUY_READING_PATH;
            u.inviteCode = str(m, "inviteCode");
            return u;
        }

        /** The JSON of the app's UserEntity (Gson field names as declared there). */
        Map<String, Object> toEntity(String token, boolean registerFlag) {
            return Json.obj(
                    "id", id,
                    "token", token,
                    "mobile", mobile,
                    "userName", userName,
                    "loginType", loginType,
                    "crm", crm,
                    "nick_name", nickName,
                    "pic", pic,
                    "buyReadingPath", buyReadingPath,
                    "registerFlag", registerFlag);
        }
    }

    /**
     * An order: who placed it, its state and its goods lines (goodsId -> quantity, in order).
     * States are the app's order-list states (ProductController.orderListState).
     */
    static final class Order {
        static final int STATE_WAIT_PAY = 0;
        static final int STATE_RECEIVING = 1;
        static final int STATE_DONE = 2;

        String orderNo;
        /** The numeric id beside the number (the app's OrderDetailModel has both), set by addOrder. */
        int id;
        String mobile;
        int state;
        String createTime;
        final Map<String, Integer> goods = new LinkedHashMap<>();

        static Order fromSeed(Map<String, Object> m) {
            Order o = new Order();
            o.orderNo = str(m, "orderNo");
            o.mobile = str(m, "mobile");
            o.state = integer(m, "state", STATE_WAIT_PAY);
            o.createTime = str(m, "createTime");
            for (Map<String, Object> line : list(m, "goods")) {
                o.goods.put(str(line, "goodsId"), integer(line, "quantity", 1));
            }
            if (o.orderNo.isEmpty() || o.goods.isEmpty()) {
                throw new IllegalStateException("seed: every order needs an orderNo and goods");
            }
            return o;
        }
    }
}
