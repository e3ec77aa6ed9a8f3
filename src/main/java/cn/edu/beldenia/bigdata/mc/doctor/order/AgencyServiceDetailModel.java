/*
 * Read-only holder for one errand service's detail; every field has only a getter, so values come
 * from parsing alone and are null for any key the reply lacks.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

/**
 * 代办服务详情（docAgentDetail 接口）。
 */
public class AgencyServiceDetailModel {

    private String name;
    private String descript;
    private String hospitalName;
    private String address;
    private String price;
    private String serviceTypeName;
    private String doctorName;
    /**
     * An array of picture strings; the getter returns the held array itself, and it is null when
     * the reply has none.
     */
    private String[] picture;

    public String getName() {
        return name;
    }

    public String getDescript() {
        return descript;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String[] getPicture() {
        return picture;
    }
}
