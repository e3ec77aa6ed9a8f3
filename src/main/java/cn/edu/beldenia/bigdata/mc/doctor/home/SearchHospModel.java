package cn.edu.beldenia.bigdata.mc.doctor.home;

/**
 * 按区域搜索医疗机构（searchHospList 接口）：返回数组，每个元素是一个 Hospital。
 */
public class SearchHospModel {

    /**
     * 一家医疗机构，id 为数字字符串。
     */
    public static class Hospital {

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
