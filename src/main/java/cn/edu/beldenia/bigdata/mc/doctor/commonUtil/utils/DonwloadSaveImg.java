/*
 * Saves a remote image. A background thread fetches the URL with OkHttp, streams the body into a
 * timestamp-named JPEG under AppConfig.DIR_IMG and then inserts it into the system gallery. The
 * outcome comes back as a boolean and is toasted on the UI thread.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.provider.MediaStore;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载图片保存到 AppConfig.DIR_IMG 和系统相册
 */
public class DonwloadSaveImg {

    /**
     * Downloads on a background thread; the result is toasted on the main thread.
     */
    public static void donwloadImg(BaseProtocolActivity activity, String url) {
        new Thread(() -> {
            // Runs off the main thread because execute() blocks on the network.
            boolean ok = save(activity, url);
            activity.runOnUiThread(() -> ToasterUtil.info(ok ? "图片已保存到相册" : "图片保存失败"));
        }).start();
    }

    private static boolean save(BaseProtocolActivity activity, String url) {
        // The millisecond timestamp keeps names distinct between saves, and the .jpg extension is
        // used whatever the server sends.
        String name = "share_" + System.currentTimeMillis() + ".jpg";
        File dir = new File(AppConfig.DIR_IMG);
        // The mkdirs result is ignored; if the folder is missing, FileOutputStream throws and save
        // returns false.
        dir.mkdirs();
        File file = new File(dir, name);
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body counts as failure, and no file is created.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // 插入系统相册
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), name, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
