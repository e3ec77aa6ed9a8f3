/*
 * The top level of the address tree: a province name plus its cities, and each City holds its own
 * districts.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker;

import java.util.List;

/**
 * 省（assets/address-min.json）: {"name","city":[...]}
 */
public class Province {

    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public List<City> getCity() {
        return city;
    }
}
