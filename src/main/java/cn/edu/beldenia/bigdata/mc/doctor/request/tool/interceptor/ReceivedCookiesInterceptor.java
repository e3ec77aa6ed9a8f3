/*
 * Captures the Set-Cookie headers of each response and merges them by name into one Cookie string,
 * which AddCookiesInterceptor reads back through getCookie. The merged string is kept in
 * RequestUtil.COOKIE and, when an app context exists, in SPUtil under one key. getCookie and
 * saveCookies are both static synchronized, so they lock the same class monitor and a read can't
 * interleave with a merge.
 */
package cn.edu.beldenia.bigdata.mc.doctor.request.tool.interceptor;

import android.content.Context;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.SPUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 保存服務器返回的 Set-Cookie（登錄會話）。Cookie 存在 SPUtil 的文件中，
 * 因此重啟後仍在，LoginManager.clearAllDataButNumber() 清空時一併清除；
 * RequestUtil.COOKIE 為內存副本（無 Application 時使用）。
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    /**
     * The single SPUtil key under which the whole merged cookie string is stored.
     */
    private static final String KEY_COOKIE = "cookie";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        // Only responses that set cookies trigger a merge and a write to storage.
        if (!setCookies.isEmpty()) {
            saveCookies(setCookies);
        }
        return response;
    }

    /**
     * 當前要發送的 Cookie 頭，如 "SESSION=abc; other=1"，沒有時為 ""
     */
    static synchronized String getCookie() {
        Context context = Utils.getApp();
        if (context != null) {
            // When a context exists, the stored copy overwrites the in-memory one on each read, so
            // the value on disk wins.
            RequestUtil.COOKIE = (String) SPUtil.get(context, KEY_COOKIE, "");
        }
        return RequestUtil.COOKIE;
    }

    // 按名字合併：新值覆蓋舊值，空值（服務器刪除 Cookie）則移除
    private static synchronized void saveCookies(List<String> setCookies) {
        Map<String, String> cookies = new LinkedHashMap<>();
        // Starts from the current string, so cookies the response does not mention survive; an
        // empty store splits into one empty piece, which put skips.
        for (String pair : getCookie().split(";")) {
            put(cookies, pair);
        }
        for (String setCookie : setCookies) {
            // Only the name=value part before the first ';' is kept, so attributes are dropped:
            // "SESSION=abc; Path=/" contributes SESSION=abc.
            put(cookies, setCookie.split(";", 2)[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // LinkedHashMap order keeps existing names in place and appends new ones, so "A=1; B=2"
        // merged with "B=3" and "C=4" gives "A=1; B=3; C=4".
        RequestUtil.COOKIE = sb.toString();
        Context context = Utils.getApp();
        if (context != null) {
            SPUtil.put(context, KEY_COOKIE, RequestUtil.COOKIE);
        }
    }

    private static void put(Map<String, String> cookies, String pair) {
        // The split is at the first '=', so "t=a=b" keeps the value "a=b".
        int eq = pair.indexOf('=');
        // A piece with no '=' or with '=' in first place has no name and is ignored.
        if (eq <= 0) return;
        String name = pair.substring(0, eq).trim();
        String value = pair.substring(eq + 1).trim();
        if (value.isEmpty()) {
            cookies.remove(name);
        } else {
            cookies.put(name, value);
        }
    }
}
