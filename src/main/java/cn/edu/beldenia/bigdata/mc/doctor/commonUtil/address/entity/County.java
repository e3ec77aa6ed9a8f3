/*
 * Holds one county's id, name and parent city id. The one-argument constructor builds an entry
 * with only a name and leaves the ids null.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.entity;

/**
 * 区县（assets/city.json）: {"areaId","areaName"}
 */
public class County {

    private String areaId;
    private String areaName;
    private String cityId;

    public County() {
    }

    public County(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
