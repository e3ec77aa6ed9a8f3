/*
 * Carries the bank name, card type text and logo identified from a card number. The three strings
 * mirror the bankName, bankCardType and logo fields of AccountListModel.BankListBean.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.income;

/**
 * 按卡号识别出的银行（bankCardNumber 接口）。
 */
public class CardDistinguishModel {

    private String bankName;
    private String bankCardType;
    private String logo;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
