package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints that need no login: findValidCity (the cities the service runs in) and check (the
 * version check). Both read the seed ("cities", "appVersion").
 */
final class CommonApi {

    private final StubServer server;
    private final Store store;

    private CommonApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    static void register(StubServer server) {
        CommonApi api = new CommonApi(server);
        server.route("findValidCity", api::findValidCity);
        server.route("check", api::check);
    }

    /**
     * Test hook: from now on check announces this version and update flag (the seed's appVersion,
     * changed in memory only).
     */
    static void announce(StubServer server, int version, int update) {
        synchronized (server.store()) {
            Map<String, Object> current = Store.object(server.store().seed, "appVersion");
            current.put("version", (long) version);
            current.put("update", (long) update);
        }
    }

    /**
     * findValidCity: data is the app's LocationEntity {openCity, areas}. Each seed city gives one
     * Area per district (areaId/areaName plus the city's cityId, cityName, provinceId,
     * provinceName, baiduCityId, detail), as in LocationEntity's sample reply; a city without
     * districts gives one Area with empty areaId/areaName. openCity lists
     * "provinceName-cityName" of every city, comma-separated.
     */
    private Reply findValidCity(Request req) {
        List<Object> areas = new ArrayList<>();
        Set<String> open = new LinkedHashSet<>();
        for (Map<String, Object> city : Store.list(store.seed, "cities")) {
            open.add(Store.str(city, "provinceName") + "-" + Store.str(city, "cityName"));
            List<Map<String, Object>> districts = Store.list(city, "areas");
            if (districts.isEmpty()) {
                areas.add(area(city, "", ""));
            }
            for (Map<String, Object> d : districts) {
                areas.add(area(city, Store.str(d, "areaId"), Store.str(d, "areaName")));
            }
        }
        return Reply.ok("", Json.obj("openCity", String.join(",", open), "areas", areas));
    }

    private static Map<String, Object> area(Map<String, Object> city, String areaId, String areaName) {
        return Json.obj(
                "areaId", areaId,
                "areaName", areaName,
                "cityId", Store.str(city, "cityId"),
                "cityName", Store.str(city, "cityName"),
                "provinceId", Store.str(city, "provinceId"),
                "provinceName", Store.str(city, "provinceName"),
                "baiduCityId", Store.str(city, "baiduCityId"),
                "detail", "");
    }

    /**
     * check (GetCheckVersionPara: version = the installed versionCode, channel, device): data is
     * the app's CheckEntity {url, update, version, feature, name, channel}. version is the
     * seed's current version; update is 0 when the installed one is not older, otherwise the
     * seed's "update" (1 = update offered, 2 = forced, as CheckEntity documents it). url points
     * at this server's APK_PATH.
     */
    private Reply check(Request req) {
        Map<String, Object> current = Store.object(store.seed, "appVersion");
        int latest = Store.integer(current, "version", 1);
        int installed;
        try {
            installed = Integer.parseInt(req.text("version"));
        } catch (NumberFormatException e) {
            installed = 0;
        }
        int update = installed >= latest ? 0 : Store.integer(current, "update", 1);
        String channel = req.text("channel").isEmpty() ? Store.str(current, "channel") : req.text("channel");
        return Reply.ok("", Json.obj(
                "url", server.url(StubServer.APK_PATH),
                "update", update,
                "version", latest,
                "feature", Store.str(current, "feature"),
                "name", Store.str(current, "name"),
                "channel", channel));
    }
}
