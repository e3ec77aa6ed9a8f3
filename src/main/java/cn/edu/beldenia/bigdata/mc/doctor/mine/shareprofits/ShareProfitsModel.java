/*
 * Holds one page of share earnings. The wrapper keeps a list of ResultListBean, each joining the
 * buying user's avatar and nickname, the order time, the product's picture, name, two prices and
 * hospital, and a commission text. Every field is a String with a getter and setter, so no value
 * is parsed, checked or formatted here.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.shareprofits;

import java.util.List;

/**
 * 分享收益（shareEarning 接口）的一页。
 */
public class ShareProfitsModel {

    /**
     * Null until the parser or setList fills it, so callers must check before iterating.
     */
    private List<ResultListBean> list;

    public List<ResultListBean> getList() {
        return list;
    }

    public void setList(List<ResultListBean> list) {
        this.list = list;
    }

    /**
     * 一条分享收益：下单用户、商品和佣金说明。
     */
    public static class ResultListBean {

        private String avatar;
        private String nickName;
        /**
         * createTime is text in whatever format the server sends; sorting by it as a string is
         * only correct if that format is fixed-width.
         */
        private String createTime;
        private String prodPicture;
        private String prodName;
        /**
         * Both prices stay strings, so comparing them needs parsing first; as text, "100" compares
         * below "99".
         */
        private String prodPrice;
        private String prodOriginalPrice;
        private String hospitalName;
        /**
         * commissionStr is prepared text, not a number, so no commission amount can be computed
         * from it here.
         */
        private String commissionStr;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getProdPicture() {
            return prodPicture;
        }

        public void setProdPicture(String prodPicture) {
            this.prodPicture = prodPicture;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getProdPrice() {
            return prodPrice;
        }

        public void setProdPrice(String prodPrice) {
            this.prodPrice = prodPrice;
        }

        public String getProdOriginalPrice() {
            return prodOriginalPrice;
        }

        public void setProdOriginalPrice(String prodOriginalPrice) {
            this.prodOriginalPrice = prodOriginalPrice;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getCommissionStr() {
            return commissionStr;
        }

        public void setCommissionStr(String commissionStr) {
            this.commissionStr = commissionStr;
        }
    }
}
