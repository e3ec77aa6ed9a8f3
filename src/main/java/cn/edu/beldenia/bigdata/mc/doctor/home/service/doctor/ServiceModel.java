package cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor;

import java.util.List;

/**
 * 我的服务列表（offlineSitList / doctorAgentList 接口）的一页。
 */
public class ServiceModel {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    /**
     * 一条服务：名称、地点、价格和发布时间。
     */
    public static class DataBean {

        private String id;
        private String name;
        private String hospitalName;
        private String price;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
