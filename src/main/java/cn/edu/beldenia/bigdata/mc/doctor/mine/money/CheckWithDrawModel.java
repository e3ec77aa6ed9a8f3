/*
 * Reports whether a withdrawal may go ahead, together with the reason text and a separate notice
 * for the wallet page.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money;

/**
 * 提现状态（withdrawStatus 接口）。state 为 false 时不能提现，message 说明原因；content 为钱包页提示。
 */
public class CheckWithDrawModel {

    /**
     * state is a primitive, so a reply missing it reads false and withdrawal counts as not
     * allowed.
     */
    private boolean state;
    private String message;
    private String content;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
