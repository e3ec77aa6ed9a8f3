package com.tencent.mm.opensdk.openapi;

/**
 * Stand-in for the WeChat open SDK's IWXAPI: the app's link to the WeChat client.
 */
public interface IWXAPI {
    boolean registerApp(String appId);
}
