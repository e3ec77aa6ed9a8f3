/*
 * Shows a web page in a WebView under a title bar, taking the title and address from a HashMap
 * passed as the "data" extra. initViews reads title, url and webView, so getIntentData and findIds
 * must run before it. initViews turns on JavaScript, DOM storage, database storage and the app
 * cache, loads the page, and installs a client that answers some requests from the app's assets
 * instead of the network.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.AABaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ActionBarColorUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CommonWebActivity extends AABaseProtocolActivity {

    private String title;
    private String url;
    private WebView webView;

    public CommonWebActivity() {
        super(R.layout.activity_common_web);
    }

    @Override
    public void getIntentData() {
        // Throws if the intent has no extras or no "data" entry; a missing "title" or "url" key
        // just leaves that field null.
        Map data = (HashMap) getIntent().getExtras().getSerializable("data");
        title = (String) data.get("title");
        url = (String) data.get("url");
    }

    @Override
    public void findIds() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initViews() {
        // 设置点击网页里面的链接还是在当前的webView里跳转
        getWindow().setBackgroundDrawable(null);
        ActionBarColorUtil.setActionBar(this);
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(title);
        webView.setWebViewClient(new WebViewClient() {

            //请求连接时在当前WebView中重新加载Url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                view.loadUrl(request);
                return true;
            }


        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        /** 读取本地缓存JS资源位置 */
        WebSettings settings = webView.getSettings();

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only addresses containing the literal text "[tag]" are served locally; for all
                // others null is returned and the WebView fetches them itself.
                if (url.contains("[tag]")) {

                    String rejson = url.replaceFirst("^http.*[tag]\\]", "");

                    try {
                        InputStream fis = CommonWebActivity.this.getApplicationContext()
                                .getAssets().open(rejson);
                        String mimeType = "text/javascript";
                        // Paths ending in "css" are served as text/css; any other asset is
                        // labelled text/javascript.
                        if (rejson.endsWith("css")) {
                            mimeType = "text/css";
                        }

                        return new WebResourceResponse(mimeType, "UTF-8", fis);
                    } catch (Exception e) {
                        // A missing asset or a read error falls through to return null, so the
                        // request goes to the network.
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        /**读取本地缓存JS资源位置 end*/
    }
}
