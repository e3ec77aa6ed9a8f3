/*
 * Holds the upgrade-check response as three plain strings and does no parsing. version stays text,
 * so comparing it with the installed version is up to the caller.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

/**
 * 版本信息（upgradeCheck）: version 为整数版本号字符串
 */
public class VersionUpdateModel {

    private String version;
    private String appUrl;
    private String content;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
