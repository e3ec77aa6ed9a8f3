/*
 * Uploads one local file to a COS bucket with a single asynchronous PUT request. Each call reads
 * appid, region and bucket from the BizService, builds an HTTPS service config and a short-term
 * credential provider valid for 600 seconds, and creates a new service. Progress is logged as a
 * whole percent, and the listener gets the final result after the method has already returned.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.file;

import android.content.Context;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

/**
 * 上传文件工具类
 */
public class FileUpload {
    //一般方法（简单上传
    public static void putObjectForSmallFile(Context context, BizService bizService, String cosPath, String srcPath, CosXmlResultListener listener) {

        final String appid = bizService.appid;
        final String region = bizService.region;
        final String bucket = bizService.bucket;

        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setAppidAndRegion(appid, region)
                .setDebuggable(true)
                .builder();

        ShortTimeCredentialProvider shortTimeCredentialProvider =
                new ShortTimeCredentialProvider("YOUR_SECRET_ID",
                        "YOUR_SECRET_KEY", 600L);

        Context applicationContext =
                context.getApplicationContext(); // 传入一个 applicationContext
        CosXmlService cosXmlService =
                new CosXmlService(applicationContext, serviceConfig,
                        shortTimeCredentialProvider);

        // cosPath is the object key inside the bucket, and srcPath is the local file to send.
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, srcPath);

        // Signs the request for 600 seconds, with null for the header and parameter sets.
        putObjectRequest.setSign(600L, null, null);
        //设置进度显示
        putObjectRequest.setProgressListener((complete, target) -> {
            // For example, 512 of 2048 bytes gives 25.0. The log line then cuts the value to a
            // whole number, so 33.9 is shown as 33.
            double progress = complete * 100.0 / target;
            //设置进度显示
            MyLogUtil.w("TEST", "progress =" + (long) (float) progress + "%");
        });

        // Returns at once, and success or failure goes to the listener.
        cosXmlService.putObjectAsync(putObjectRequest, listener);

    }
}
