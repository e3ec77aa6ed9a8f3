/*
 * Two static checks: whether a file name has an image extension, and whether external storage is
 * mounted.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom;

import android.os.Environment;

import java.util.Locale;

public class Utility {

    /** 按扩展名判断是否为图片（jpg、jpeg、png） */
    public static boolean isImage(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Locale.US keeps lowercasing stable in locales such as Turkish, so "PHOTO.JPG" becomes
        // "photo.jpg" and matches.
        String name = fileName.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    /** SD 卡是否已挂载可用 */
    public static boolean isSDcardOK() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
