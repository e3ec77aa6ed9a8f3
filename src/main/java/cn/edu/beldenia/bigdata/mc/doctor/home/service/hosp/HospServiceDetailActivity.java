/*
 * Shows a service detail page in a WebView and links it to native screens. The service id from the
 * Intent extra "id" drives two steps in initViews: loading the H5 page with channel, login type
 * and id in the query, and a backend detail request whose JSON is copied into the ResultListBean
 * item. The page calls back through the JavaScript object "android": gotoHospital opens a hospital
 * screen, and bindShare opens the share dialog with item, doing nothing while item is still null.
 * Links with the page's own scheme, host and port stay in the WebView, and all others go to an
 * outside browser.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.beldenia.bigdata.mc.ServiceType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ShareProfitsHelper;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

/**
 * 就诊服务
 */

public class HospServiceDetailActivity extends BaseProtocolActivity implements View.OnClickListener{
    private WebView webView;

    /**
     * isAppPage compares every link against the scheme, host and port of this base page.
     */
    private String url = RequestUrl.HTML5_URL+"medical.html";//动态要填写对应的 id
    private String id;
    /**
     * Starts as the hospital service type and is replaced by the type from the detail response.
     */
    private int type = ServiceType.SERVICE_HOSPITAL;

    private HospServiceModel.ResultListBean item;

    public HospServiceDetailActivity () {
        super(R.layout.activity_hosp_sevice_detail);
    }

    @Override
    public void getIntentData() {
        id = getIntent().getStringExtra("id");
    }

    /**
     * The id put here is read back in getIntentData before initViews uses it.
     */
    public static void startActivity(Activity mActivity, String id) {
        Intent intent = new Intent(mActivity,HospServiceDetailActivity.class);
        intent.putExtra("id",id);
        mActivity.startActivity(intent);
    }

    @Override
    public void findIds() {
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initViews() {
        initTitle();

        intWebView();

        // Runs after the page load is started; until its callback sets item, bindShare returns
        // without sharing.
        hospServiceDetail(id);
    }

    private void initTitle() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("服务详情", R.color.main_black);
        mTitle.setLeftListener(this);
    }

    private void hospServiceDetail(String id) {
        RequestUtil.postRequest(this, RequestUtil.getApi().hospServiceDetail(id),new PostCallBack() {
            @Override
            public void onSuccess(String result) {

                // A null result leaves item null, so sharing stays off.
                if(result == null ) {
                 return;
                }

                try {
                    HospServiDetail object = RequestUtil.getGson().fromJson(result, HospServiDetail.class);

                    // item is assigned before it is filled, so if parsing yields null the first
                    // getter throws and item stays an empty bean.
                    item = new HospServiceModel.ResultListBean();
                    item.setAddress(object.getAddress());
                    item.setId(object.getId());
                    item.setHospitalId(object.getHospitalId());
                    item.setHospitalName(object.getHospitalName());
                    item.setName(object.getName());
                    item.setOriginalPrice(object.getOriginalPrice());
                    item.setPlatformPrice(object.getPlatformPrice());
                    item.setType(object.getType());
                    // The star rating is fixed at 5 whatever the response holds.
                    item.setStar(5);

                    // Only the first picture is kept as the cover; a null or empty list leaves it
                    // unset.
                    if (object.getPicture() != null && object.getPicture().size() > 0) {
                        item.setPicture(object.getPicture().get(0));//获取封面
                    }

                    type = item.getType();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**加载web */
    @SuppressLint("JavascriptInterface")
    private void intWebView() {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                if (isAppPage(url)) {
                    view.loadUrl(url);
                } else {
                    openInBrowser(url);
                }
                return true;
            }
        });

        //开启JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true) ;// 设置JavaScript可用

        /**
         * 方法调用
         * 声明WebSettings子类 */
        WebSettings settings = webView.getSettings();

        settings.setAppCacheEnabled(true);  //开启HTML5,App Caches功能运行加载H5缓存数据

        settings.setDatabaseEnabled(true) ; //启用数据库

        settings.setDomStorageEnabled(true);//设置DOM storage API可用

        settings.setCacheMode(WebSettings.LOAD_DEFAULT) ;//设置缓存模式为默认，按照HTTP缓存控制

        // This client decides navigation: same-origin links return false so the WebView loads them
        // itself, and any other link is handed to openInBrowser.
        webView.setWebViewClient(new MyWebViewClient());

        // Exposes this activity to page scripts as window.android; only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(this,"android");

        // For example, with login type 2 and id 15 the request ends in
        // medical.html?channel=1&source=2&id=15; id is appended without encoding.
        webView.loadUrl(url+"?channel=1&source="+ LoginManager.getLoginType()+"&id="+id);//配置加载路径

    }

    private boolean isAppPage(String target) {
        if (target == null) {
            return false;
        }
        Uri base = Uri.parse(this.url);
        Uri uri = Uri.parse(target);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    private void openInBrowser(String target) {
        if (target == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            // If no app can handle the link, the ActivityNotFoundException below is logged and the
            // tap does nothing.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAppPage(url)) {
                return false;
            }
            openInBrowser(url);
            return true;
        }

        /**
         * 当网页中所有内容被加载完毕后
         */
        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }

    /**跳转医院详情*/
    @JavascriptInterface
    public void gotoHospital(String hospital) {

        // The page passes the hospital as a JSON string; null or empty input makes Gson return
        // null and the call ends here.
        HospitalModel hospitalModel = RequestUtil.getGson().fromJson(hospital,HospitalModel.class);
        if(hospitalModel == null) {
            return;
        }

        // The hospital id is turned into a string by concatenation before being passed on.
        HospitalActivity.startActivity(this,hospitalModel.getId()+"");
    }

    /**分享*/
    @JavascriptInterface
    public void bindShare() {
        if(item == null) {
            return;
        }

        // The current user is stamped on the shared item on every call, so the latest login is the
        // one used.
        item.setSharerType(LoginManager.getLoginType());
        item.setSharerId(LoginManager.getUserId());

        runOnUiThread(() -> new ShareProfitsHelper().init(this,item)); // 页面在 JavaBridge 线程调用，分享框回到主线程
    }

    @Override
    public void onClick(View view) {
        // ll_left is the title bar's back button, wired up through setLeftListener in initTitle.
        if (view.getId() == R.id.ll_left) {
            finish();
        }
    }
}
