/*
 * Glide transformation that center-crops to the target size, shrinks the image by SAMPLING, then
 * blurs it with a horizontal and a vertical box blur, run twice. The result stays at the reduced
 * size. equals, hashCode and the disk cache key depend only on the fixed ID, so Glide's caches
 * treat every instance as the same transformation.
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
 * 模糊图片：居中裁剪后缩小 SAMPLING 倍，做两遍盒式模糊
 */
public class GlideBlurTransform extends BitmapTransformation {
    private static final String ID = "cn.edu.beldenia.bigdata.mc.doctor.GlideBlurTransform";
    private static final int SAMPLING = 4;
    private static final int RADIUS = 6;

    public GlideBlurTransform(Activity context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A 400 x 300 crop gives 100 x 75; the max(1, …) keeps a very small crop from becoming
        // zero-sized.
        int w = Math.max(1, cropped.getWidth() / SAMPLING), h = Math.max(1, cropped.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(cropped, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            // The horizontal pass covers h rows of w pixels spaced one apart. The vertical pass
            // treats the columns as lines: w columns of h pixels spaced w apart. Each pair of
            // passes writes into tmp and then back into pixels.
            boxBlur(pixels, tmp, w, h, 1, w);   // 横向
            boxBlur(tmp, pixels, h, w, w, 1);   // 纵向
        }
        // Pixels go back into small only when it is mutable and is not the crop itself; otherwise
        // a mutable copy is made.
        Bitmap result = small.isMutable() && small != cropped ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** 沿一个方向做盒式模糊：lines 条线，每条 len 个像素，step 为线内步长，lineStep 为线间步长 */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the ends, so edge pixels average fewer neighbours; with
                // RADIUS 6, pixel 0 averages 7 values and a middle pixel averages 13.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
