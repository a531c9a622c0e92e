package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The statistics endpoint, statistics/log (the path of the app's
 * com.renralia.gtb.statistics.config.Constants.HTTP_LOG_DO_URL): the app's statistics client
 * (Statistics.AqueryPost) posts one record per call, its fields as form parameters plus "service",
 * "repeat" and "signature".
 *
 * The signature is checked as the client makes it: every other parameter in ascending key order,
 * each key followed by its value, upper-cased, the salt appended, MD5 as hex. Answers carry "code"
 * as a string, the way AqueryPost.status/extra read it: "000000" the record is kept; "100001" the
 * same record (same signature) was kept before, which the client counts as a repeat and drops;
 * "200001" no or a wrong signature, which the client keeps and sends again later.
 */
final class StatsApi {

    /** Appended to the signed text by the client (Statistics.AqueryPost.processSignature). */
    static final String SALT = "SIGNATURE_SALT_PLACEHOLDER";

    static final String CODE_KEPT = "000000";
    static final String CODE_REPEAT = "100001";
    static final String CODE_BAD_SIGNATURE = "200001";

    /** signature -> the record's parameters (without the signature), in arrival order */
    private final Map<String, Map<String, String>> records = new LinkedHashMap<>();

    private StatsApi() {
    }

    static StatsApi register(StubServer server) {
        StatsApi api = new StatsApi();
        server.route("statistics/log", api::log);
        return api;
    }

    /** Copies of the kept records, oldest first. */
    synchronized List<Map<String, String>> records() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : records.values()) {
            copy.add(new LinkedHashMap<>(r));
        }
        return copy;
    }

    private synchronized Reply log(Request req) {
        Map<String, String> params = new LinkedHashMap<>(req.params);
        String signature = params.remove("signature");
        if (signature == null || !signature.equalsIgnoreCase(sign(params))) {
            return answer(CODE_BAD_SIGNATURE, "签名错误");
        }
        String key = signature.toLowerCase(Locale.ROOT);
        if (records.containsKey(key)) {
            return answer(CODE_REPEAT, "重复记录");
        }
        records.put(key, params);
        return answer(CODE_KEPT, "成功");
    }

    private static Reply answer(String code, String desc) {
        return Reply.ok(desc, null).with("code", code);
    }

    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append(e.getValue());
        }
        byte[] source = (text.toString().toUpperCase(Locale.ROOT) + SALT).getBytes(StandardCharsets.UTF_8);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
