package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK's IMMessage: one chat message, kept in memory by the UIKit
 * stand-in (NimUIKitImpl).
 */
public interface IMMessage extends Serializable {

    /** The text. */
    String getContent();
}
