/*
 * One city in the province, city and district address tree: a name and its districts, read through
 * getters.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker;

import java.util.List;

/**
 * 市（assets/address-min.json）: {"name","district":[...]}
 */
public class City {

    private String name;
    private List<District> district;

    public String getName() {
        return name;
    }

    public List<District> getDistrict() {
        return district;
    }
}
