/*
 * Holds one page of income-flow entries: the wrapper keeps a list of ResultListBean, each a
 * Serializable record of direction, amount, product name, time and state. Because the entries are
 * Serializable, one can be handed whole to another component, while the wrapper itself is not.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.income;

import java.io.Serializable;
import java.util.List;

/**
 * 收益明细（flowList 接口）的一页。
 */
public class IncomeModel {

    /**
     * Null until the parser or setList fills it.
     */
    private List<ResultListBean> list;

    public List<ResultListBean> getList() {
        return list;
    }

    public void setList(List<ResultListBean> list) {
        this.list = list;
    }

    /**
     * 一条明细。type 为 1 是支出，state 为 1 是交易完成。
     */
    public static class ResultListBean implements Serializable {

        /**
         * type and state are ints, so missing keys read 0, which is neither the expense code nor
         * the completed code.
         */
        private int type;
        /**
         * price is a String shown as received; no sign or currency is added here.
         */
        private String price;
        private String prodName;
        private String createTime;
        private int state;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
