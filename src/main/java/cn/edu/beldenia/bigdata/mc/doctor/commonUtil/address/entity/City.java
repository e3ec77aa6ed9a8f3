/*
 * Holds one city and its counties from the address data. getName returns the same areaName as
 * getAreaName.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 市（assets/city.json）: {"areaId","areaName","counties":[...]}
 */
public class City {

    private String areaId;
    private String areaName;
    private List<County> counties;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getName() {
        return areaName;
    }

    public List<County> getCounties() {
        // When the data had no counties, the first call creates an empty list and keeps it, so
        // callers can iterate without a null check.
        if (counties == null) {
            counties = new ArrayList<>();
        }
        return counties;
    }
}
