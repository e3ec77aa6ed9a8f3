package cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp;

import java.util.List;

/**
 * 医疗服务详情（hospServiceDetail 接口）。picture 的第一张是封面。
 */
public class HospServiDetail {

    private String id;
    private String name;
    private String address;
    private String hospitalId;
    private String hospitalName;
    private double originalPrice;
    private double platformPrice;
    private int type;
    private List<String> picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getPlatformPrice() {
        return platformPrice;
    }

    public int getType() {
        return type;
    }

    public List<String> getPicture() {
        return picture;
    }
}
