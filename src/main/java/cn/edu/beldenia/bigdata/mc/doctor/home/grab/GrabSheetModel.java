package cn.edu.beldenia.bigdata.mc.doctor.home.grab;

import java.util.List;

/**
 * 抢单大厅（grabSheetList 接口）的一页。
 */
public class GrabSheetModel {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * 一条待抢的医疗机构协助需求，qouteState 0 待报价、1 已报价。
     */
    public static class DataBean {

        private String id;
        private String typeName;
        private String hospitalName;
        private String startTime;
        private String price;
        private int qouteState;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getQouteState() {
            return qouteState;
        }

        public void setQouteState(int qouteState) {
            this.qouteState = qouteState;
        }
    }
}
