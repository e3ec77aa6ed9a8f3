/*
 * Carries one page of the hospital service list: the outer object only wraps a list of
 * ResultListBean entries, and each entry is a field holder read through getters. Some entry fields
 * are filled by the parser alone, while others also have setters so the client can fill them
 * before a service is shared.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp;

import java.util.List;

/**
 * 医疗服务列表（hospitalServiceList 接口）的一页。
 */
public class HospServiceModel {

    /**
     * No setter exists, so only the parser fills this list; until then it is null and callers must
     * check before iterating.
     */
    private List<ResultListBean> list;

    public List<ResultListBean> getList() {
        return list;
    }

    /**
     * 一条医疗服务。列表里 pictureStr 是封面，distanceStr、commissionStr 是服务端算好的文字；
     * 详情页分享时 picture、address、type 和分享人字段由客户端填写。
     */
    public static class ResultListBean {

        private String id;
        private String name;
        private String pictureStr;
        private String picture;
        /**
         * The rating is a float, so a value such as 4.5 is kept whole; a reply without it reads 0.
         */
        private float star;
        /**
         * Both prices are doubles, unlike the String prices of the order and income models, so any
         * rounding or currency text is left to whoever displays them.
         */
        private double platformPrice;
        private double originalPrice;
        /**
         * hospitalId has a setter but no getter, so within this class it is only ever written, not
         * read.
         */
        private String hospitalId;
        private String hospitalName;
        private String address;
        private String distanceStr;
        private String commissionStr;
        /**
         * type and sharerType are primitives, so until the client sets them they read 0 rather
         * than null.
         */
        private int type;
        private int sharerType;
        private String sharerId;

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

        public String getPictureStr() {
            return pictureStr;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }

        public double getPlatformPrice() {
            return platformPrice;
        }

        public void setPlatformPrice(double platformPrice) {
            this.platformPrice = platformPrice;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setHospitalId(String hospitalId) {
            this.hospitalId = hospitalId;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistanceStr() {
            return distanceStr;
        }

        public String getCommissionStr() {
            return commissionStr;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSharerType() {
            return sharerType;
        }

        public void setSharerType(int sharerType) {
            this.sharerType = sharerType;
        }

        public String getSharerId() {
            return sharerId;
        }

        public void setSharerId(String sharerId) {
            this.sharerId = sharerId;
        }
    }
}
