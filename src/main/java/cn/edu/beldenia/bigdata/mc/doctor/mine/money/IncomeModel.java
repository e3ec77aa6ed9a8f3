/*
 * Holds wallet figures as strings, so amounts are shown exactly as received and must be parsed
 * before any sum or comparison.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money;

/**
 * 钱包（purse 接口）：余额、可提现余额、是否已设置支付密码。
 */
public class IncomeModel {

    private String balance;
    private String availableBalance;
    /**
     * A reply without hasPayPassword reads false, the same as no payment password set.
     */
    private boolean hasPayPassword;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public boolean isHasPayPassword() {
        return hasPayPassword;
    }

    public void setHasPayPassword(boolean hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }
}
