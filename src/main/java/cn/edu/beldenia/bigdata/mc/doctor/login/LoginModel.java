/*
 * Holds the reply of the login, authorization and binding calls: the user's identity and display
 * data, whether a password is set, and the messaging account with its token. Every field has a
 * getter and setter, and nothing is checked.
 */
package cn.edu.beldenia.bigdata.mc.doctor.login;

/**
 * 登录、授权和绑定接口的返回。LoginManager.saveLoginResponse 保存这些字段。
 */
public class LoginModel {

    private String id;
    private String avatar;
    private String nickName;
    private String phone;
    /**
     * hasPassword is a primitive, so a reply without the key reads false, the same as no password.
     */
    private boolean hasPassword;
    /**
     * imAcc and imToken are plain strings that must both be present for a messaging login.
     */
    private String imAcc;
    private String imToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getImAcc() {
        return imAcc;
    }

    public void setImAcc(String imAcc) {
        this.imAcc = imAcc;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }
}
