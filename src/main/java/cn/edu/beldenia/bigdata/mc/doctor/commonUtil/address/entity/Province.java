/*
 * Holds one province and its cities from the address data. AddressPicker reads areaName for its
 * first column and getCities for the second.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省（assets/city.json）: {"areaId","areaName","cities":[...]}
 */
public class Province {

    private String areaId;
    private String areaName;
    private List<City> cities;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        // When no cities were parsed, the first call creates an empty list, so AddressPicker's
        // loops and size checks need no null test.
        if (cities == null) {
            cities = new ArrayList<>();
        }
        return cities;
    }
}
