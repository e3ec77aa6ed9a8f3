/*
 * Holds an appid, region and bucket triple; the package-visible fields are set only by the
 * constructor.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.file;

/**
 * COS 存储桶配置（上传文件用）
 */
public class BizService {
    String appid;
    String region;
    String bucket;

    public BizService(String appid, String region, String bucket) {
        this.appid = appid;
        this.region = region;
        this.bucket = bucket;
    }
}
