/*
 * Wraps the single message string of a failed request's error body; it is null when the body has
 * no message key.
 */
package cn.edu.beldenia.bigdata.mc.doctor.request.tool;

/**
 * 請求失敗時服務器返回的錯誤信息 {"message": "..."}
 */
public class PostCallModel {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
