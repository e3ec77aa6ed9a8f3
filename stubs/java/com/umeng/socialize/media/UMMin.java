package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's UMMin: a WeChat mini-program card: a link card (the URL is the page
 * opened where mini programs are not supported) plus the mini program's id and page path. No
 * platform is reached, so they are not kept.
 */
public class UMMin extends UMWeb {

    public UMMin(String webpageUrl) {
        super(webpageUrl);
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
