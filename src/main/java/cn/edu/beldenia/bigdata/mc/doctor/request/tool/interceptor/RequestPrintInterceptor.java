/*
 * Logs each request's method and URL with the response code after the call returns.
 */
package cn.edu.beldenia.bigdata.mc.doctor.request.tool.interceptor;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印請求日誌：方法、地址、返回碼
 */
public class RequestPrintInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Logging happens only after proceed returns, so a request that throws is not logged; a
        // GET answered 404 logs "GET <url> -> 404".
        MyLogUtil.d("request", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
