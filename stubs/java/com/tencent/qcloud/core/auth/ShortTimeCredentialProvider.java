// Stand-in for Tencent Cloud's short-lived key provider: the stand-in store needs no signature, so
// the keys are not kept.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider {

    public ShortTimeCredentialProvider(String secretId, String secretKey, long durationSeconds) {
    }
}
