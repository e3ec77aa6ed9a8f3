package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Umeng share's UMImage: an image to share, from a resource id, a bitmap or a URL.
 */
public class UMImage {

    private final Object image;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.image = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.image = bitmap;
    }

    public UMImage(Context context, String url) {
        this.image = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The resource id (Integer), Bitmap or URL (String) it was made from. */
    public Object getImage() {
        return image;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
