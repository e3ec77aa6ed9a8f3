package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Stand-in for the NetEase IM SDK's NIMClient: no IM server is reached. init treats the credentials,
 * when given, as an automatic login; getService hands out the login service, whose login succeeds
 * for any non-empty account and token.
 */
public class NIMClient {

    private static LoginInfo loginInfo;

    /**
     * @param options the SDK options; the stand-in has none to apply (the app passes null)
     */
    public static void init(Context context, LoginInfo info, Object options) {
        if (info != null) {
            loginInfo = info;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return (T) AUTH_SERVICE;
        }
        throw new IllegalArgumentException("no stand-in for " + clazz.getName());
    }

    /**
     * The account logged in (at init or through AuthService.login), or null. Nothing in the app
     * shows it, so a test of the automatic login reads it here.
     */
    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    private static final AuthService AUTH_SERVICE = new AuthService() {
        @Override
        public InvocationFuture<LoginInfo> login(final LoginInfo info) {
            return new InvocationFuture<LoginInfo>() {
                @Override
                public void setCallback(RequestCallback<LoginInfo> callback) {
                    if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                        // 302: account or token wrong
                        if (callback != null) {
                            callback.onFailed(302);
                        }
                        return;
                    }
                    loginInfo = info;
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }
            };
        }
    };
}
