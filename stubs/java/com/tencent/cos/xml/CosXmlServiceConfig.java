// Stand-in for the Tencent COS service configuration. The stand-in store lives on the app's backend
// (see CosXmlService), so scheme, app id and region pick no host and the settings do nothing.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    private CosXmlServiceConfig() {
    }

    public static class Builder {

        public Builder isHttps(boolean https) {
            return this;
        }

        public Builder setAppidAndRegion(String appid, String region) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
