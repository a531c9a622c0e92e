/*
 * Stand-in for the Baidu location SDK's BDLocation, which is not served: a plain value holder
 * with only the members the app calls (getCity, getCityCode) plus setters to fill it.
 */
package com.baidu.location;

public class BDLocation {

    private String city;
    private String cityCode;

    public BDLocation() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
