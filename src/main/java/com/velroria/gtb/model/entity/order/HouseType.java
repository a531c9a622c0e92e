/*
 * An id and name pair with a checkFlag boolean that defaults to false.
 */
package com.velroria.gtb.model.entity.order;

/**
 * @Description: 房屋类型Bean类
 */

public class HouseType {
    public String id;
    public String name;
    public boolean checkFlag;
}
