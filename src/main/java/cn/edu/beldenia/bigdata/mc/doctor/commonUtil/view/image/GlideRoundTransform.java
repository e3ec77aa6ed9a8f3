/*
 * Glide transformation that center-crops and then rounds the corners by radius pixels; a radius of
 * zero or less passes the bitmap through untouched. equals, hashCode and the disk cache key all
 * include radius, so each radius is cached separately and equal radii share entries.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角图片：radius > 0 时先居中裁剪再切圆角；radius 为 0 时原图不变（裁剪交给 ImageView 的 scaleType）
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "cn.edu.beldenia.bigdata.mc.doctor.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Activity context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (radius <= 0) {
            // The input itself is returned, so no new bitmap is taken from the pool.
            return toTransform;
        }
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending radius to the ID gives each radius its own disk cache key; radius 8 hashes ID
        // + "8".
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
