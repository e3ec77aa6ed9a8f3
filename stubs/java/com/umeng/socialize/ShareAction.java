/*
 * The builder calls keep only the display list, board listener, platform and share listener, which
 * open and share read back.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for Umeng share's ShareAction: open shows a board of the display-list platforms and
 * hands the pick to the board listener; share reaches no platform (so the text and media are not
 * kept): it tells the listener onStart then onResult (onError when no platform is set).
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    /** A link card, or a mini-program card (UMMin). */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        if (platform == null) {
            listener.onError(null, new Throwable("no platform to share to"));
            return;
        }
        listener.onStart(platform);
        listener.onResult(platform);
    }

    /**
     * The config is ignored here, while Umeng's share board takes its title, layout and styles
     * from it.
     */
    public void open(ShareBoardConfig config) {
        final String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = name(displayList[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, (dialog, which) -> {
                    if (boardListener != null) {
                        boardListener.onclick(names[which], displayList[which]);
                    }
                })
                .show();
    }

    private static String name(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case WEIXIN_FAVORITE:
                return "微信收藏";
            case QZONE:
                return "QQ空间";
            case SMS:
                return "短信";
            case ALIPAY:
                return "支付宝";
            default:
                return platform.toString();
        }
    }
}
