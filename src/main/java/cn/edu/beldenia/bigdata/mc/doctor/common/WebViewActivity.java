/*
 * Shows a web page whose title and URL come from the "data" map in the intent extras, with
 * JavaScript, DOM storage, database and app cache turned on. Requests for URLs marked with "[tag]"
 * are answered from files bundled in the app's assets instead of the network.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 通用的webView界面
 */

public class WebViewActivity extends BaseProtocolActivity {
    private WebView webView;
    private String title;
    private String url;

    public WebViewActivity() {
        super(R.layout.activity_common_web);
    }

    @Override
    public void getIntentData() {
        // Both title and url are expected in the map; title is later compared with equals.
        Map<String, Object> bundle = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
        title = (String) bundle.get("title");
        url = (String) bundle.get("url");
    }

    @Override
    public void findIds() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle(title, R.color.main_black);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;// true表示此事件在此处被处理，不需要再广播
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webView.loadUrl(url);//加载一个网页
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据

        // Zoom controls are turned on only when the title is exactly this string.
        if (title.equals("公司官网")) {
            settings.setSupportZoom(true);//开启缩放
            settings.setBuiltInZoomControls(true);//设置内置缩放机制
        }

        // Calling setWebViewClient again replaces the client set above, so this one, which
        // overrides only request interception, is the client in effect.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                if (s.contains("[tag]")) {
                    // In the pattern, [tag] is a character class followed by a literal ], so it
                    // removes everything from http through the last "t]", "a]" or "g]"; a URL
                    // ending in "/[tag]js/app.js" leaves "js/app.js", which is then opened from
                    // assets.
                    String substring = s.replaceFirst("^http.*[tag]\\]", "");
                    try {
                        InputStream open = getApplicationContext().getAssets().open(substring);
                        // Any asset not ending in css is served as JavaScript.
                        String type = substring.endsWith("css") ? "text/css" : "text/javascript";
                        return new WebResourceResponse(type, "UTF-8", open);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning null, including after a failed asset open, lets the WebView load the
                // request normally.
                return null;
            }
        });
    }


}
