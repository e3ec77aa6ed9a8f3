/*
 * Sets up the NIM instant-messaging SDK and its UIKit for the app and signs the current user in.
 * init() stores the context in DemoCache and initializes NIMClient with the saved credentials, or
 * null when there are none. Only in the main process does it then build the UIKit options and
 * start NIMInitManager. doLoginIm() reads the same credentials from LoginManager and submits an
 * AuthService login. On success it records the account in DemoCache, Preferences and UIKit, then
 * notifies the optional NimLoginCallBack. init() has to run before doLoginIm(), because the
 * AuthService lookup goes through the initialized client.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common.nim;

import android.content.Context;
import android.text.TextUtils;

import cn.edu.beldenia.bigdata.mc.doctor.common.nim.preference.Preferences;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;

public class Init {

    /**
     * Shared by the SDK init, the UIKit init and the cache directory lookup, so it must be set
     * before init() runs.
     */
    Context context;

    public Init(Context context) {
        this.context = context;
    }

    public void init() {
        // 初始化DemoCache
        DemoCache.setContext(context);
        // getLoginInfo() may return null here, and the client is initialized either way.
        NIMClient.init(context, getLoginInfo(), null);
        // 判断主进程, 避免第三方推送, 导航... 等频繁启动APP
        if (NIMUtil.isMainProcess(context)) {
            // 初始化UIKit模块
            initUIKit();
            NIMInitManager.getInstance().init(true);
        }
    }

    /**
     * Returns credentials only when both the account and the token are non-empty; for example, an
     * account with an empty token gives null.
     */
    private LoginInfo getLoginInfo() {
        String account = LoginManager.getImAcc();
        String token = LoginManager.getImToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * Stores the credentials confirmed by the server in Preferences, separately from the
     * LoginManager values the login started from.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    public void doLoginIm() {
        // 执行登录，返回值为 LoginInfo，成功时 info 非空
        LoginInfo loginInfo = getLoginInfo();
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        MyLogUtil.d("NIM 登录成功", "");
                        // The account is cached and persisted before UIKit is told the login
                        // succeeded, and only after that is the external callback fired.
                        DemoCache.setAccount(param.getAccount());
                        saveLoginInfo(param.getAccount(), param.getToken());
                        //登录成功
                        NimUIKitImpl.loginSuccess(param.getAccount());
                        // Only the success path reaches the listener; failures and exceptions are
                        // just logged, so a listener hears nothing when login does not succeed.
                        if (nimLoginCallBack != null) {
                            nimLoginCallBack.succBack(true);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        //登录失败
                        MyLogUtil.d("NIM 登录失败", "");

                    }

                    @Override
                    public void onException(Throwable exception) {
                        //登录异常
                        MyLogUtil.d("NIM 登录异常", "");
                    }
                };
        // The login is asynchronous, and the result arrives later through the callback attached to
        // the returned request.
        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(callback);
    }

    /**
     * Null until setNimLoginCallBack is called, in which case a successful login notifies nobody.
     */
    NimLoginCallBack nimLoginCallBack;

    public void setNimLoginCallBack(NimLoginCallBack nimLoginCallBack) {
        this.nimLoginCallBack = nimLoginCallBack;
    }

    public interface NimLoginCallBack {
        void succBack(boolean isSucc);
    }

    /**
     * 初始化 UIKIT
     */
    private void initUIKit() {
        // 初始化，使用 uikit 默认的用户信息提供者
        NimUIKit.init(context, buildUIKitOptions());
    }

    /**
     * 构造UIKit配置信息
     */
    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(context) + "/" + "app";
        return options;
    }

}
