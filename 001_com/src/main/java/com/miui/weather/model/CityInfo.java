/*
 * Plain city record; results of CityProvider.queryCities are cast to it.
 */
package com.miui.weather.model;

public class CityInfo {
    public String cityShortName;
    public String cityCode;
    public int sortIndex;
    public int id;
    public String name;
    public int no;
}
