package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's UMMin: a WeChat mini-program card: a link card (the URL is the page
 * opened where mini programs are not supported) plus the mini program's id and page path.
 */
public class UMMin extends UMWeb {

    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        super(webpageUrl);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }
}
