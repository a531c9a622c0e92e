/*
 * Stand-in for the AMap search SDK's PoiItem, which is not served: a plain value holder with
 * only the getters the app calls (title, snippet, city name, district name), set once through
 * the constructor.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final String cityName;
    private final String adName;

    public PoiItem(String title, String snippet, String cityName, String adName) {
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.adName = adName;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    /** District (area) name. */
    public String getAdName() {
        return adName;
    }
}
