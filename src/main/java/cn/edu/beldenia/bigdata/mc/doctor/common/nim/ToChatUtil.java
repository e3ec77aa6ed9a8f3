/*
 * Opens a chat with customer service. It asks the server for the service's IM account id, parses
 * the JSON reply into CustomerServiceModel and, for a non-empty id, launches MyP2PMessageActivity
 * with UIKit's common P2P customization. There are two parallel paths: init,
 * contactCustomerService and toP2PMessage use a BaseProtocolActivity, while init2,
 * contactCustomerService2 and toP2PMessage2 use a SelectHospitalActivity. Each path needs its own
 * init call first, because the other field stays null. The init methods return this so calls
 * chain, for example new ToChatUtil().init(a).contactCustomerService().
 */
package cn.edu.beldenia.bigdata.mc.doctor.common.nim;

import android.text.TextUtils;

import cn.edu.beldenia.bigdata.mc.doctor.common.SelectHospitalActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.CustomerServiceModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.netease.nim.uikit.impl.NimUIKitImpl;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ToChatUtil {

    BaseProtocolActivity activity;
    SelectHospitalActivity selectHospitalActivity;

    public ToChatUtil init(BaseProtocolActivity activity) {
        this.activity = activity;
        return this;
    }

    public ToChatUtil init2(SelectHospitalActivity activity) {
        this.selectHospitalActivity = activity;
        return this;
    }

    /*联系客服*/
    public void contactCustomerService() {
        Call<ResponseBody> call = RequestUtil.getApi().serviceAccId(1);
        // The stored activity is passed to the request helper and later serves as the context for
        // starting the chat.
        RequestUtil.postRequest(activity, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                // A null reply ends here without opening any chat.
                if (result == null) {
                    return;
                }
                try {
                    // Any parse error is caught below, printed and dropped, so the user sees no
                    // chat.
                    CustomerServiceModel customerServiceModel = RequestUtil.getGson().fromJson(result, CustomerServiceModel.class);
                    if (customerServiceModel == null) {
                        return;
                    }
                    // A reply without an account id also ends quietly.
                    if (customerServiceModel == null || TextUtils.isEmpty(customerServiceModel.getAccId())) {
                        return;
                    } else {
                        //运行中取最新accId
                        toP2PMessage(customerServiceModel.getAccId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*联系客服*/
    public void contactCustomerService2() {
        Call<ResponseBody> call = RequestUtil.getApi().serviceAccId(1);
        // Same flow as contactCustomerService, but tied to the SelectHospitalActivity stored by
        // init2.
        RequestUtil.postRequest(selectHospitalActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                try {
                    CustomerServiceModel customerServiceModel = RequestUtil.getGson().fromJson(result, CustomerServiceModel.class);
                    if (customerServiceModel == null) {
                        return;
                    }
                    if (customerServiceModel == null || TextUtils.isEmpty(customerServiceModel.getAccId())) {
                        return;
                    } else {
                        //运行中取最新accId
                        toP2PMessage2(customerServiceModel.getAccId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*开启网易集成沟通server 一对一会话*/
    public void toP2PMessage(String accId) {
        // Passes no anchor, so mstart adds no "anchor" extra to the intent.
        MyP2PMessageActivity.mstart(activity, accId, NimUIKitImpl.commonP2PSessionCustomization, null);

    }
    /*开启网易集成沟通server 一对一会话*/
    public void toP2PMessage2(String accId) {
        // Same launch as toP2PMessage, but uses the SelectHospitalActivity as the starting
        // context.
        MyP2PMessageActivity.mstart(selectHospitalActivity, accId, NimUIKitImpl.commonP2PSessionCustomization, null);
    }

}
