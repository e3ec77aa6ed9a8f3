package com.netease.nim.uikit.api;

/**
 * Stand-in for the NetEase UIKit's UIKitOptions: settings handed to NimUIKit.init.
 */
public class UIKitOptions {

    /** Folder for the chat module's images, audio and logs. */
    public String appCacheDir;
}
