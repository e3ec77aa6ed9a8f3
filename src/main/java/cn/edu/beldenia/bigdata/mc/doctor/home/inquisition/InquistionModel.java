package cn.edu.beldenia.bigdata.mc.doctor.home.inquisition;

import java.util.List;

/**
 * 我的问诊（inquiryOrder 接口）的一页。
 */
public class InquistionModel {

    private List<ResultListBean> list;

    public List<ResultListBean> getList() {
        return list;
    }

    public void setList(List<ResultListBean> list) {
        this.list = list;
    }

    /**
     * 一条问诊订单：患者姓名、头像、云信账号、下单时间和价格。
     */
    public static class ResultListBean {

        private String userName;
        private String createTime;
        private String price;
        private String userAvatar;
        private String userImAcc;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserImAcc() {
            return userImAcc;
        }

        public void setUserImAcc(String userImAcc) {
            this.userImAcc = userImAcc;
        }
    }
}
