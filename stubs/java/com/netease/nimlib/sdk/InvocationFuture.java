package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's pending-call handle: the result of a service call, delivered to
 * the callback given here.
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
