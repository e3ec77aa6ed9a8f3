/*
 * Holds one page of withdrawal accounts. The outer object wraps a list of BankListBean entries,
 * each describing one account by id, type, number, bank, logo, holder and card type. The entry
 * type is Serializable, so a single account can be passed whole to another component, while the
 * page wrapper is not Serializable.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.account;

import java.io.Serializable;
import java.util.List;

/**
 * 提现账户列表（accountsList 接口）的一页。
 */
public class AccountListModel {

    /**
     * Null until the parser or setList fills it, so callers must check before iterating.
     */
    private List<BankListBean> list;

    public List<BankListBean> getList() {
        return list;
    }

    public void setList(List<BankListBean> list) {
        this.list = list;
    }

    /**
     * 一个提现账户。type 为 1 是支付宝，3 是银行卡；name 为持卡人（户名）。
     */
    public static class BankListBean implements Serializable {

        private String id;
        /**
         * type is an int, so a missing key reads 0, which matches neither account kind.
         */
        private int type;
        /**
         * number is a String, so leading zeros and long card numbers are kept exactly; nothing
         * here masks it.
         */
        private String number;
        private String bankName;
        private String logo;
        private String name;
        /**
         * bankCardType is free text from the server, not a fixed set of codes.
         */
        private String bankCardType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBankCardType() {
            return bankCardType;
        }

        public void setBankCardType(String bankCardType) {
            this.bankCardType = bankCardType;
        }
    }
}
