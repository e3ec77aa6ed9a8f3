package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's ShareBoardlistener: called with the platform picked on the share
 * board (ShareAction.open); the first argument is the platform's shown name.
 */
public interface ShareBoardlistener {
    void onclick(String snsPlatformName, SHARE_MEDIA platform);
}
