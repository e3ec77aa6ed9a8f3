/*
 * Shows a bottom-sheet dialog with three share options for one hospital service item, then carries
 * out the option the user picks. The "tuiguang" and Moments options first ask the server for a
 * share-code image path through hospServiceDetail, then either download that image (funcType 1) or
 * share it to WeChat Moments (funcType 2). The WeChat option builds a mini-program card straight
 * from the item's fields, with no request. init wires these actions into showDialog's CallBack and
 * opens the dialog at once.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.share.ShareListener;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp.HospServiceModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.util.common_util.DecimalFormatUtil;

// 分享赚钱
public class ShareProfitsHelper {

    private HospServiceModel.ResultListBean item;

    /**
     * Each call inflates and shows a new dialog, so calling it twice stacks two sheets.
     */
    public void init(BaseProtocolActivity activity, HospServiceModel.ResultListBean item) {
        this.item = item;

        showDialog(activity, new CallBack() {
            @Override
            public void onTuiguang() {
                // funcType 1 makes hospServiceDetail download the returned image instead of
                // sharing it.
                hospServiceDetail(activity, item.getId(), 1);
            }

            @Override
            public void onWechat() {
                shareWechat(activity, item);
            }

            @Override
            public void onCircle() {
                // funcType 2, like any value other than 1, shares the returned image to WeChat
                // Moments.
                hospServiceDetail(activity, item.getId(), 2);
            }
        });
    }

    // 医疗服务详情分享二维码
    private void hospServiceDetail(BaseProtocolActivity activity, String id, int funcType) {
        // The request is asynchronous and only the success path is handled here. A null image path
        // returns quietly, and any exception from downloading or sharing is printed and dropped,
        // so the user sees no error.
        RequestUtil.postRequest(activity, RequestUtil.getApi().getHospSerShareCode(id), new PostCallBack() {
            @Override
            public void onSuccess(String imgPath) {
                if (imgPath == null) return;

                try {
                    if (funcType == 1) {
                        DonwloadSaveImg.donwloadImg(activity, imgPath);
                    } else {
                        shareCircle(activity, imgPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 分享立即赚微信小程序
    private void shareWechat(BaseProtocolActivity activity, HospServiceModel.ResultListBean bean) {
        // The query values are joined without URL encoding; for example id 7, sharerId 3 and
        // sharerType 1 give
        // "/subpackSetting/serviceDetail/serviceDetail?id=7&sharerId=3&sharerType=1".
        String path = "/subpackSetting/serviceDetail/serviceDetail?id="+bean.getId()
                + "&sharerId="+bean.getSharerId() + "&sharerType=" + bean.getSharerType();
        UMMin umMin = new UMMin("https://www.share-host.example/");
        umMin.setThumb(new UMImage(activity, bean.getPicture()));
        // Name, hospital name and the formatted platform price are joined with spaces, the price
        // prefixed by "¥". The same text is set as both title and description.
        String title = bean.getName()+" "+bean.getHospitalName()+" ¥"+ DecimalFormatUtil.stringFormat(bean.getPlatformPrice());
        umMin.setTitle(title);
        umMin.setDescription(title);
        umMin.setPath(path);
        umMin.setUserName("YOUR_MINIPROGRAM_ID");
        // The share result is reported to ShareListener, not back to this helper or its caller.
        new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new ShareListener()).share();
    }

    // 朋友圈
    private void shareCircle(BaseProtocolActivity activity, String imgPath) {
        try {
            // Errors thrown while building or starting the share are printed and swallowed.
            new ShareAction(activity)
                    .withMedia(new UMImage(activity, imgPath))
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new ShareListener())
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog showDialog(BaseProtocolActivity activity, CallBack callBack) {
        // The layout is inflated with no parent; the dialog shows it anchored to the bottom of the
        // screen.
        View contView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_share_profits, null);
        Dialog dialog = DialogUtil.getDialog(activity, contView, Gravity.BOTTOM, false);

        LinearLayout ll_tuiguang = contView.findViewById(R.id.ll_tuiguang);
        LinearLayout ll_wechat = contView.findViewById(R.id.ll_wechat);
        LinearLayout ll_circle = contView.findViewById(R.id.ll_circle);
        // Each handler dismisses the dialog before calling back, so the sheet is already gone when
        // the chosen action starts. With a null callBack, taps do nothing and the dialog stays
        // open.
        ll_tuiguang.setOnClickListener(v -> {
            if (callBack != null) {
                dialog.dismiss();
                callBack.onTuiguang();
            }
        });
        ll_wechat.setOnClickListener(v -> {
            if (callBack != null) {
                dialog.dismiss();
                callBack.onWechat();
            }
        });
        ll_circle.setOnClickListener(v -> {
            if (callBack != null) {
                dialog.dismiss();
                callBack.onCircle();
            }
        });
        // Zero padding lets the sheet's content reach the dialog's edges.
        activity.dialogPadding(dialog, 0, 0, 0, 0);
        dialog.show();

        return dialog;
    }

    /**
     * Has one method per option in the dialog; showDialog calls exactly one of them for each tap.
     */
    public interface CallBack {
        void onTuiguang();
        void onWechat();
        void onCircle();
    }
}
