/*
 * Encodes a string as a QR code with ZXing and paints the module matrix into an Android Bitmap
 * pixel by pixel. The UTF-8 hint lets non-ASCII text encode, and the margin hint keeps the quiet
 * zone to one module. Encoding failures are printed and turned into a null return, so callers must
 * check the result before displaying it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码 (ZXing)
 */
public class LogoCode {

    /**
     * A black-on-white QR code of size x size pixels; null when content cannot be encoded.
     */
    public static Bitmap createQRCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The buffer is row-major, so pixel (x, y) sits at y * size + x; with size 200, pixel
            // (3, 2) lands at index 403.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
