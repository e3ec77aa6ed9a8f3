/*
 * Umeng share callback that logs the start of a share and reports success, failure and cancel to
 * the user as toasts. Each board in ShareActionUtil creates its own instance.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.share;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListener implements UMShareListener {

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        MyLogUtil.e("开始分享", "开始分享");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToasterUtil.info("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The message joins the platform name directly to the error text, with no separator.
        MyLogUtil.e("分享失败", share_media + throwable.getMessage());
        ToasterUtil.error(share_media + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToasterUtil.info("取消分享");
    }
}
