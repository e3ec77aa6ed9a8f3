/*
 * Builds Umeng share boards for the app. Each getShareAction overload and getShareXCX returns a
 * ShareAction whose display list fixes the platforms offered, and whose board-click callback
 * builds and sends the content once the user picks a platform. Link, bitmap and mini-program
 * content are assembled inside that callback, so each click shares afresh from the captured
 * arguments. Every board gets its own ShareListener, which reports start, result, error and cancel
 * through logs and toasts. getAlipayAccount works on its own: it checks that the Alipay client is
 * installed, then fetches platform info and hands the result to an AuthListener.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.share;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * 友盟分享工具类
 */

public class ShareActionUtil {
    /**
     * Offers the three WeChat targets and shares a web link with the given title and description,
     * using the launcher icon as the thumbnail. The returned action is only configured: no content
     * is built or sent until the user picks a platform on its board.
     */
    public static ShareAction getShareAction(Activity activity, String shareUrl, String title, String description) {
        ShareListener shareListener = new ShareListener();
        ShareAction action = new ShareAction(activity);
        action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE);
        //分享按钮的监听
        action.setShareboardclickCallback((snsPlatformName, share_media) -> {
            // SMS receives only the description as plain text, with no link, title or thumbnail.
            if (share_media == SHARE_MEDIA.SMS) {
                new ShareAction(activity).withText(description).setPlatform(share_media)
                        .setCallback(shareListener).share();
                return;
            }
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);                           //标题
            web.setDescription(description);               //描述
            web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));  //缩略图
            // A new ShareAction is built on each click instead of reusing the board action, so
            // every pick shares with its own platform and media.
            new ShareAction(activity).withMedia(web).setPlatform(share_media)
                    .setCallback(shareListener).share();
        });
        return action;
    }

    /**
     * Shares a bitmap to the three WeChat targets, with the same bitmap serving as its own
     * thumbnail.
     */
    public static ShareAction getShareAction(Activity activity, Bitmap bitmap) {
        ShareListener shareListener = new ShareListener();
        ShareAction action = new ShareAction(activity);
        action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE);
        //分享按钮的监听
        action.setShareboardclickCallback((snsPlatformName, share_media) -> {
            // The image is built on each click from the captured bitmap, not when the board is
            // created.
            UMImage umImage = new UMImage(activity, bitmap);
            umImage.setThumb(new UMImage(activity, bitmap));  //缩略图
            if (share_media == SHARE_MEDIA.SMS) {
                new ShareAction(activity).withMedia(umImage).setPlatform(share_media)
                        .setCallback(shareListener).share();
                return;
            }
            new ShareAction(activity).withMedia(umImage).setPlatform(share_media)
                    .setCallback(shareListener).share();
        });
        return action;
    }

    /**
     * Works like the link overload but adds QQ and Qzone, and takes the thumbnail from thumbImage
     * instead of the launcher icon. UMImage receives thumbImage as a string, for example a remote
     * image URL.
     */
    public static ShareAction getShareAction(Activity activity, String shareUrl, String title,
                                             String description, String thumbImage) {
        ShareListener shareListener = new ShareListener();
        ShareAction action = new ShareAction(activity);
        action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        //分享按钮的监听
        action.setShareboardclickCallback((snsPlatformName, share_media) -> {
            if (share_media == SHARE_MEDIA.SMS) {
                new ShareAction(activity).withText(description).setPlatform(share_media)
                        .setCallback(shareListener).share();
                return;
            }
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);                           //标题
            web.setDescription(description);               //描述
            //缩略图
            web.setThumb(new UMImage(activity, thumbImage));
            new ShareAction(activity).withMedia(web).setPlatform(share_media)
                    .setCallback(shareListener).share();
        });
        return action;
    }

    /**
     * Shares a WeChat mini-program card whose page path carries subjectId as a query parameter,
     * e.g. subjectId 42 gives ...&subjectId=42. The title and description are fixed text.
     */
    public static ShareAction getShareXCX(Activity activity, String pageUrl, String subjectId, CallBack back) {
        ShareListener shareListener = new ShareListener();
        ShareAction action = new ShareAction(activity);
        action.setDisplayList(SHARE_MEDIA.WEIXIN);
        action.setShareboardclickCallback((snsPlatformName, share_media) -> {
            UMMin umMin = new UMMin(pageUrl);
            umMin.setThumb(new UMImage(activity, R.mipmap.ic_share_wx));
            umMin.setTitle("我分享了一个帖子");
            umMin.setDescription("我分享了一个帖子");
            umMin.setPath("/subpackCommunity/communityDetails/communityDetails?open=0&subjectId=" + subjectId);
            umMin.setUserName("YOUR_MINI_PROGRAM_ID");
            // Unlike the other builders, this one reuses the board's own action for the share.
            action.withMedia(umMin).setPlatform(share_media).setCallback(shareListener).share();
            // back runs right after share() is issued, not from the share result, so it fires
            // whether the share later succeeds, fails or is cancelled.
            if (back != null) {
                back.callBack();
            }
        });
        return action;
    }

    /**
     * Hook for getShareXCX, run once per board click after the share is started.
     */
    public interface CallBack {
        void callBack();
    }

    @Deprecated
    public static void getAlipayAccount(Activity activity, AuthListener listener) {
        UMShareAPI api = UMShareAPI.get(activity);
        // Without the Alipay client, a warning toast is shown and listener is never called.
        boolean install = api.isInstall(activity, SHARE_MEDIA.ALIPAY);
        if (!install) {
            ToasterUtil.warning("没有安装支付宝客户端");
            return;
        }
        api.getPlatformInfo(activity, SHARE_MEDIA.ALIPAY, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                MyLogUtil.e("onStart", "onStart" + share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                MyLogUtil.e("onComplete", "onComplete" + share_media + "  action:" + action);
                // Only a completed request reaches listener: errors show a toast and cancels only
                // log, so the caller hears nothing in those cases.
                listener.call(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                MyLogUtil.e("onError", "onError" + share_media + "  action:" + action);
                ToasterUtil.error(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                MyLogUtil.e("onCancel", "onCancel" + share_media + "  action:" + action);
            }
        });
    }

}
