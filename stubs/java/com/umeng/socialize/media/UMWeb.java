package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's UMWeb: a link card (URL, title, description, thumbnail) to share. No
 * platform is reached, so they are not kept.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
