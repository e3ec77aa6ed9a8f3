/*
 * Wraps the one account id string returned for customer service; it is null until parsed or set.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

/**
 * 客服的云信账号（serviceAccId 接口）。
 */
public class CustomerServiceModel {

    private String accId;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }
}
