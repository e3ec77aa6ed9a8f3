package cn.edu.beldenia.bigdata.mc.doctor.emergency;

import java.util.List;

/**
 * 视频通话记录分页: {"list":[{"videoName","time","price","createTime"}]}
 */
public class VideoRecord {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public static class DataBean {
        private String videoName;
        /** 通话时长，秒 */
        private int time;
        private String price;
        private String createTime;

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
