package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's SessionTypeEnum: the kind of chat session (one-to-one only).
 */
public enum SessionTypeEnum {
    P2P
}
