package com.netease.nim.uikit.api;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the NetEase UIKit's NimUIKit: sets the chat module up (creates its cache folder).
 */
public class NimUIKit {

    public static void init(Context context, UIKitOptions options) {
        if (options != null && options.appCacheDir != null) {
            new File(options.appCacheDir).mkdirs();
        }
    }
}
