/*
 * Shows a promotion web page and lets that page start link shares through the Umeng share SDK.
 * initViews first asks the server for the signed-in user's profile, and the share code and id from
 * it are appended to three share links. It then loads the page with JavaScript on and with this
 * activity exposed to it. The page calls circle or weixin with a JSON string. Each one parses that
 * string, then on the main thread chooses a link and an icon by objectType, fetches a title and a
 * text from the server, and posts the share. shareUrl and icon are fields that are written before
 * the content request and read in its callback.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.beldenia.bigdata.mc.DocNurType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.share.ShareListener;
import cn.edu.beldenia.bigdata.mc.doctor.login.DoctorInfoModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 类功能描述：推广界面
 */
public class ExtensionActivity extends BaseProtocolActivity implements View.OnClickListener {


    private WebView webView;
    private String url = RequestUrl.HTML5_URL + "generalize.html ";
    /**
     * These links end in shareCode= until the profile response appends the code and ids. An
     * objectType of "2" picks the first link, "4" the second, and any other value the third.
     */
    private String shareDoctor = RequestUrl.HTML5_URL_SHARE + "share-doctor.html?shareCode=";
    private String shareNurse = RequestUrl.HTML5_URL_SHARE + "share-nurse.html?shareCode=";
    private String shareUser = RequestUrl.HTML5_URL_SHARE + "share-user.html?shareCode=";
    /**
     * The share methods set these just before the content request, and the response handler reads
     * them when it runs. So the values shared are the ones the fields hold at response time.
     */
    String shareUrl = null;
    private int icon = 0;

    private Handler mHandler = new Handler();

    public ExtensionActivity() {
        super(R.layout.activity_extension);
    }

    @Override
    public void getIntentData() {

    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ExtensionActivity.class));
    }

    @Override
    public void findIds() {
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initViews() {
        initTitle();
        initShareUrl();
        intWebView();
    }

    DoctorInfoModel doctorInfoModel;

    /**
     * Fills in the share links once the profile arrives. Each success appends again, so this must
     * run only once per activity. Until it succeeds, doctorInfoModel stays null and shareCircle
     * and shareWeixin do nothing.
     */
    private void initShareUrl() {
        // 登录类型 2 为医生，否则按护士获取信息
        RequestUtil.postRequest(this, LoginManager.getLoginType() == DocNurType.TYPE_DOC ? RequestUtil.getApi().doctorInfo(LoginManager.getUserId()) : RequestUtil.getApi().nurseInfo(LoginManager.getUserId()), new PostCallBack() {
            // A null body returns at once, and a parse error is printed and swallowed. In both
            // cases the links keep their bare shareCode= ending.
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                } else {
                    try {
                        // The doctor and nurse endpoints are both read into DoctorInfoModel, and
                        // only getShareCode and getId are used from it.
                        doctorInfoModel = RequestUtil.getGson().fromJson(result, DoctorInfoModel.class);
                        if (doctorInfoModel == null) {
                            return;
                        }
                        // Example: a share code abc with id 7 turns the doctor link's end into
                        // share-doctor.html?shareCode=abc&doctorId=7&userType=2. The user link
                        // gets only the code and userType=1, with no doctorId.
                        shareDoctor += doctorInfoModel.getShareCode() + "&doctorId=" + doctorInfoModel.getId() + "&userType=2";
                        shareNurse += doctorInfoModel.getShareCode() + "&doctorId=" + doctorInfoModel.getId() + "&userType=4";
                        shareUser += doctorInfoModel.getShareCode() + "&userType=1";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initTitle() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setLeftListener(this);
    }

    @SuppressLint("JavascriptInterface")
    private void intWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri page = Uri.parse(url);
                // A link with the same scheme, host and port as either H5 base is loaded in this
                // WebView. Any other link goes to whatever app handles ACTION_VIEW.
                if (isSameOrigin(page, RequestUrl.HTML5_URL) || isSameOrigin(page, RequestUrl.HTML5_URL_SHARE)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // If no app accepts the link, the exception is printed and the tap does
                        // nothing.
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, page));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be on for the page's calls into window.android and for the delayed
        // getList call below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

        //开启 DOM 存储功能
        webSettings.setDomStorageEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebChromeClient(new MyWebChromeClient());
        webSettings.setDatabaseEnabled(true);

        // The page reaches circle and weixin as window.android. These run on the WebView's bridge
        // thread, not the main thread, so they hand the share to the main thread.
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(url);

        // Nothing here waits for the page to finish loading. getList(1,1) is run two seconds after
        // the load starts, timed only by this delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getList(" + 1 + "," + 1 + ")");
            }
        }, 2000);
    }

    /**
     * Compares scheme and host without regard to case, and compares port exactly. A null base, or
     * a page with no scheme or no host, never matches.
     */
    private static boolean isSameOrigin(Uri page, String base) {
        if (base == null) {
            return false;
        }
        // The base is trimmed first, so spaces around the configured address do not reach the
        // parse.
        Uri baseUri = Uri.parse(base.trim());
        // Uri.getPort gives -1 when no port is written. So a link with an explicit :443 does not
        // match an https base written without a port, and two links that both leave the port out
        // do match.
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(baseUri.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(baseUri.getHost())
                && page.getPort() == baseUri.getPort();
    }

    final class MyWebChromeClient extends WebChromeClient {

        /**
         * Logs the alert text and confirms it at once. The page's alert() then returns without a
         * dialog being shown, and its script carries on.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d("webview", message);
            result.confirm();
            return true;
        }
    }


    @JavascriptInterface
    public void circle(String result) {
        // A malformed JSON string makes Gson throw here, on the bridge thread, before anything is
        // posted to the main thread.
        ShareModel shareModel = RequestUtil.getGson().fromJson(result, ShareModel.class);
        runOnUiThread(() -> shareCircle(shareModel)); // 页面在 JavaBridge 线程调用，请求和加载框回到主线程
    }

    private void shareCircle(ShareModel model) {
        if (doctorInfoModel == null) {
            return;
        }
        // A null or empty objectType ends the share before any request is sent.
        if (TextUtils.isEmpty(model.getObjectType())) {
            return;
        }
        // "2" picks the doctor link and "4" the nurse link, both with the app icon. Any other
        // value, such as "1", picks the user link with the user launcher icon.
        if (model.getObjectType().equals("2")) {
            shareUrl = shareDoctor;
            icon = R.mipmap.ic_launcher;
        } else if (model.getObjectType().equals("4")) {
            shareUrl = shareNurse;
            icon = R.mipmap.ic_launcher;
        } else {
            shareUrl = shareUser;
            icon = R.mipmap.user_ic_launcher;
        }
        // The server is sent only the objectType, and it answers with the title and description
        // used for the share card.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("objectType", model.getObjectType());
        RequestUtil.postRequest(this, RequestUtil.getApi().shareLoadLontent(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                } else {
                    try {
                        ShareContentModel shareModel = RequestUtil.getGson().fromJson(result, ShareContentModel.class);
                        ShareListener listener = new ShareListener();
                        // The link and icon are taken from the fields when the response arrives,
                        // not from this call's model.
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(shareModel.getTitle());
                        web.setDescription(shareModel.getContent());
                        web.setThumb(new UMImage(ExtensionActivity.this, icon));
                        // Posts to WEIXIN_CIRCLE, and a new ShareListener receives the result of
                        // each share.
                        new ShareAction(ExtensionActivity.this)
                                .withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(listener).share();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Same flow as shareCircle but posts to a WeChat chat.
     */
    private void shareWeixin(ShareModel model) {
        if (doctorInfoModel == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getObjectType())) {
            return;
        }
        if (model.getObjectType().equals("2")) {
            shareUrl = shareDoctor;
            icon = R.mipmap.ic_launcher;
        } else if (model.getObjectType().equals("4")) {
            shareUrl = shareNurse;
            icon = R.mipmap.ic_launcher;
        } else {
            // Here the icon is set before the link, the reverse of shareCircle. Both are set
            // before the request is sent, so the order changes nothing.
            icon = R.mipmap.user_ic_launcher;
            shareUrl = shareUser;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("objectType", model.getObjectType());

        RequestUtil.postRequest(this, RequestUtil.getApi().shareLoadLontent(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                } else {
                    try {
                        ShareContentModel shareModel = RequestUtil.getGson().fromJson(result, ShareContentModel.class);
                        ShareListener listener = new ShareListener();

                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(shareModel.getTitle());
                        web.setDescription(shareModel.getContent());
                        web.setThumb(new UMImage(ExtensionActivity.this, icon));
                        new ShareAction(ExtensionActivity.this)
                                .withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(listener).share();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    @JavascriptInterface
    public void weixin(String result) {
        ShareModel shareModel = RequestUtil.getGson().fromJson(result, ShareModel.class);
        runOnUiThread(() -> shareWeixin(shareModel));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ll_left is the title bar's left button, which initTitle wires to this listener; a
            // click on it closes the screen.
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
