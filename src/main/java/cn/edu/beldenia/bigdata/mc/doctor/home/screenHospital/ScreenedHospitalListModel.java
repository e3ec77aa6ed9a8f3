package cn.edu.beldenia.bigdata.mc.doctor.home.screenHospital;

import java.util.List;

/**
 * 已屏蔽的医疗机构（hospitalSheldList 接口）的一页。
 */
public class ScreenedHospitalListModel {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * 一家屏蔽的医疗机构，id 用于 deleteSheldHosp。
     */
    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
