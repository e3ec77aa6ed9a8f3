/*
 * Read-only holder of a medical institution's home-page data: all five fields have getters only,
 * so they are filled by the JSON parser alone and stay null for any key the JSON lacks.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp;

/**
 * 医疗机构主页信息（hosptitalInfo 接口，或网页 gotoHospital 传来的 JSON）。
 */
public class HospitalModel {

    private String id;
    private String name;
    private String introduction;
    private String address;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getAddress() {
        return address;
    }

    public String getLogo() {
        return logo;
    }
}
