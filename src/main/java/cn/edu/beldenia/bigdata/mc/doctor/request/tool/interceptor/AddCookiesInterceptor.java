/*
 * OkHttp interceptor that attaches the stored cookie string to each outgoing request before
 * passing it down the chain.
 */
package cn.edu.beldenia.bigdata.mc.doctor.request.tool.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每個請求帶上 ReceivedCookiesInterceptor 保存的 Cookie
 */
public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String cookie = ReceivedCookiesInterceptor.getCookie();
        Request request = chain.request();
        // With nothing stored the request goes out untouched rather than with an empty Cookie
        // header; header() replaces any Cookie already set on the request.
        if (cookie != null && !cookie.isEmpty()) {
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        return chain.proceed(request);
    }
}
