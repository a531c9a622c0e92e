/*
 * Keeps the user's located city as an Area holding a city name and a city id, both in a static
 * in-memory cache and in preferences keyed by the current user's id. Writers take either an Area
 * directly or a Baidu location, whose city code is mapped to a city id through the product
 * controller's area list. The reader returns the cache when it is set and otherwise rebuilds an
 * Area from that user's stored preferences; clearLocation drops only the cache.
 */
package com.velroria.gtb.product.common;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.renralia.gtb.base.BaseApplication;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.statistics.util.PreferencesUtils;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.session.common.UserEntityKeeper;

public class LocationHelper {

    private LocationHelper() {

    }

    private static LocationHelper instance;

    /**
     * Lazily creates the instance on first call; the cached city lives in a static field, so every
     * caller shares it.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Shared by both writers and the reader; null makes the next read fall back to preferences.
     */
    private static Area item;
    /**
     * 添加用户定位城市信息
     */
    public void addUserLocationInfo(Area area) {
        if (area == null) {
            return;
        }
        // Both preference keys are the user id followed by a fixed suffix, so each user keeps a
        // separate city; without a user id nothing is written or cached.
        String userId = UserEntityKeeper.readAccessToken().id;
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        PreferencesUtils.addConfigInfo(BaseApplication.getAppContext(), userId + "KEY_LOACTION_CITYNAME", area.cityName);
        PreferencesUtils.addConfigInfo(BaseApplication.getAppContext(), userId + "KEY_LOACTION_CITYCODE", area.cityId);
        // The caller's object itself is cached, so later changes to it show up in
        // getUserLocationInfo.
        item=area;

    }

    public void addUserLocationInfo(BDLocation area) {
        if (area == null) {
            return;
        }
        String userId = UserEntityKeeper.readAccessToken().id;
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // Reuses the cached Area, so when no area matches below, a cityId from an earlier call
        // stays in place; a fresh Area keeps a null cityId.
        if(item==null)
        {
            item= new Area();
        }
        PreferencesUtils.addConfigInfo(BaseApplication.getAppContext(), userId + "KEY_LOACTION_CITYNAME", area.getCity());
        Log.i("getCityCode",area.getCityCode());
        // Every area whose baiduCityId equals the located city code overwrites the stored code, so
        // with duplicates the last match wins: areas with baiduCityId "X", "Y", "X" and code "X"
        // end with the third area's cityId.
        for (int i=0;i< ProductCreator.getProductController().getLocationEntity().areas.size();i++)
        {
            if(area.getCityCode().equals(ProductCreator.getProductController().getLocationEntity().areas.get(i).baiduCityId))
            {
                PreferencesUtils.addConfigInfo(BaseApplication.getAppContext(), userId + "KEY_LOACTION_CITYCODE", ProductCreator.getProductController().getLocationEntity().areas.get(i).cityId);
                item.cityId= ProductCreator.getProductController().getLocationEntity().areas.get(i).cityId;
                Log.i("getCityCode",ProductCreator.getProductController().getLocationEntity().areas.get(i).baiduCityId);
            }
        }

        item.cityName=area.getCity();

    }
    /**
     * Preferences are kept, so the next getUserLocationInfo rebuilds the Area from them.
     */
    public void clearLocation(){
        item=null;
    }
    /**
     * 获取用户定位城市
     */
    public Area getUserLocationInfo() {
        if (item != null) {
            return item;
        }

        // Null is returned only when the access token carries no user id.
        String userId = UserEntityKeeper.readAccessToken().id;
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        // Reading does not refill the cache, so each call without a cached item builds a new Area
        // from preferences.
        String cityName = PreferencesUtils.getStringByKey(BaseApplication.getAppContext(), userId + "KEY_LOACTION_CITYNAME");
        String cityCode = PreferencesUtils.getStringByKey(BaseApplication.getAppContext(), userId + "KEY_LOACTION_CITYCODE");
        Area area = new Area();
        area.cityName = cityName;
        area.cityId = cityCode;
        return area;
    }
}
