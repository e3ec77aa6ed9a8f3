package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/**
 * Stand-in for the NetEase IM SDK's AuthService: logs an IM account in (NIMClient gives the
 * implementation).
 */
public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
