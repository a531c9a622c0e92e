/*
 * An open-city label plus its Area list; each Area's toString yields a comma-joined address.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class LocationEntity {
    /**
     * openCity : 北京-北京
     * areas : [{"areaId":"2","areaName":"通州区","cityId":"1","cityName":"北京","provinceId":"2","provinceName":"北京","detail":""},{"areaId":"1","areaName":"顺义","cityId":"1","cityName":"北京","provinceId":"2","provinceName":"北京","detail":""}]
     */

    public String openCity;
    public List<Area> areas;
}
