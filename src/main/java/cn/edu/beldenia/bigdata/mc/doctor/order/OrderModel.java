/*
 * Holds one page of the doctor's orders: the wrapper keeps a list of ResultListBean entries that
 * are read-only and filled by parsing alone.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import java.util.List;

/**
 * 我的订单（docOrderList 接口）的一页。
 */
public class OrderModel {

    private List<ResultListBean> list;

    public List<ResultListBean> getList() {
        return list;
    }

    /**
     * 一条订单：prodType 104 代办、155/156 护理陪护、151 抢单、其余挂号；price 为空时待报价。
     */
    public static class ResultListBean {

        private String id;
        /**
         * A missing prodType reads 0, which is none of the named codes, so such an entry falls
         * into the remaining group.
         */
        private int prodType;
        private String prodName;
        /**
         * price is a String so that an empty value can mark an order awaiting a quote; callers
         * should treat null and empty alike.
         */
        private String price;
        private String createTime;
        private String prodTypeName;

        public String getId() {
            return id;
        }

        public int getProdType() {
            return prodType;
        }

        public String getProdName() {
            return prodName;
        }

        public String getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getProdTypeName() {
            return prodTypeName;
        }
    }
}
