package cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.edit;

/**
 * 一条线下坐诊（getDocOfflineInfo 接口）。时间格式 yyyy-MM-dd HH:mm。
 */
public class OfflineSitModel {

    private String id;
    private String startTime;
    private String endTime;
    private String hospitalId;
    private String hospitalName;
    private int price;
    private int totalNumber;
    private String deptPosition;

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getPrice() {
        return price;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public String getDeptPosition() {
        return deptPosition;
    }
}
