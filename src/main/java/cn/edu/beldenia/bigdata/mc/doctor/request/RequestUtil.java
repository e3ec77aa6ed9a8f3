/*
 * Builds a single Retrofit client over OkHttp and exposes its RequestApi service. Loading
 * SingletonHolder on the first getInstance call runs the private constructor, which runs
 * initRetrofit; getApi calls getInstance first so api is set before it returns, and each later
 * initRetrofit call replaces both retrofit and api. Each postRequest overload enqueues a
 * Call<ResponseBody>, may show and hide the activity's progress dialog, passes the body text to
 * PostCallBack on HTTP 200, calls the activity's noLogout on 401, and for other codes parses the
 * error body with the shared Gson into PostCallModel and toasts its message.
 */
package cn.edu.beldenia.bigdata.mc.doctor.request;

import android.util.Log;

import cn.edu.beldenia.bigdata.mc.RequestApi;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectHospitalActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.LogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.interceptor.AddCookiesInterceptor;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.interceptor.ReceivedCookiesInterceptor;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.interceptor.RequestPrintInterceptor;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.printor.PrintGsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OkHttp、Retrofit 網絡請求初始化及管理
 */

public class RequestUtil {
    /**
     * Form and multipart content types; only the derived MediaType constants add the charset, e.g.
     * MEDIA_TYPE_TEXT parses to application/x-www-form-urlencoded; charset=utf-8.
     */
    public final static String MEDIA_TEXT = "application/x-www-form-urlencoded";
    public final static String MEDIA_FILE = "multipart/form-data";

    public final static MediaType MEDIA_TYPE_TEXT = MediaType.parse(MEDIA_TEXT + "; charset=utf-8");
    public final static MediaType MEDIA_TYPE_FILE = MediaType.parse(MEDIA_FILE + "; charset=utf-8");
    /**
     * Compared against the HTTP status from response.code(), not a code inside the body, so only
     * an exact 200 counts as success.
     */
    public final static int CODE_REQUEST_SUCCESS = 200;             // 服務器返回成功
    public final static int CODE_REQUEST_NO_LOGIN = 2001;           // 服務器返回的未登錄異常碼

    public static String COOKIE = "";
    /**
     * Null until initRetrofit first runs; package-visible and replaced on every initRetrofit call.
     */
    static Retrofit retrofit;
    /**
     * Proxy built from retrofit; a reference obtained before a later initRetrofit keeps using the
     * old client.
     */
    private static RequestApi api;

    /**
     * Created lazily by getGson and then shared by every error-body parse below.
     */
    private static Gson gson;
    /**
     * Applies only to connectTimeout; read and write timeouts keep OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 25;      //默認連接超時時間（秒）
    /**
     * getInstance forces SingletonHolder to load, and its constructor runs initRetrofit, so api is
     * non-null on the first call; later calls only return the existing proxy.
     */
    public static RequestApi getApi() {
        getInstance();
        return api;
    }

    /**
     * The JVM initialises this nested class on its first use, once and thread-safely, so INSTANCE,
     * and with it the first initRetrofit, is created lazily exactly once.
     */
    private static class SingletonHolder {
        private final static RequestUtil INSTANCE = new RequestUtil();
    }

    public static RequestUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RequestUtil() {
        initRetrofit();
    }

    /**
     * 構建 JSON 格式的 RequestBody，用於 POST
     * @param dataParam 待轉成 JSON 的參數值
     * @return RequestBody
     */
    public static RequestBody bulidRequestBody(JsonObject dataParam) {
        // The body is the JsonObject's compact toString text sent as application/json, not as
        // MEDIA_TYPE_TEXT; a null dataParam throws NullPointerException.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataParam.toString());
    }

    /**
     * 初始化網絡，全局統一引用地址
     */
    public static void initRetrofit() {
        //OkhttpClient
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)   //設置 建立 HTTP 連接的超時時間
                .addInterceptor(new RequestPrintInterceptor());  // 打印請求日誌
        // Application interceptors run in the order added, so on a request AddCookiesInterceptor
        // runs before ReceivedCookiesInterceptor, which runs before RequestPrintInterceptor.
        // Retrofit asks converter factories in the order added and uses the first that returns a
        // converter, so GsonConverterFactory only serves types PrintGsonConverterFactory declines.
        // The base URL is read from RequestUrl, so a doctor.api system property must be set before
        // RequestUrl loads to take effect.
        retrofit = new Retrofit.Builder().client(clientBuilder.build())
                .addConverterFactory(PrintGsonConverterFactory.create())   //返回JSON時打印 http 日誌
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(RequestUrl.getNetworkPath()).build();
        // Logged on each initialisation, so the active API root shows up in the log whichever
        // server type was chosen.
        MyLogUtil.e("接口地址", RequestUrl.getNetworkPath());    // 打印當前的接口地址
        //RequestApi  接口service類
        api = retrofit.create(RequestApi.class);
    }

    /**
     * 返回 Retrofit 引用，其可建新的單例 api 類
     */
    public static Retrofit getRetrofit() {
        // Returns null if neither getInstance nor initRetrofit has run yet; callers can create
        // further service interfaces from it.
        return retrofit;
    }

    /**
     * 獲取 Gson 實例，首次調用時創建
     */
    public static Gson getGson() {
        // Not the Gson inside GsonConverterFactory, which builds its own default instance; only
        // this one parses error bodies here. Pretty printing, serializeNulls and disabled HTML
        // escaping change only toJson output.
        if (gson == null) {
            gson = new GsonBuilder()
                    .setLenient() // json宽松
                    .enableComplexMapKeySerialization()   //支持Map的key为复杂对象的形式
                    .serializeNulls()  //序列化 null 值
                    .setPrettyPrinting()//格式化输出
                    .disableHtmlEscaping() //默认是GSON把HTML 转义的
                    .create();
        }

        return gson;
    }

    /**
     * 異步請求網絡，該方法共非登錄界面使用，含 401 反饋及頂部 GProgress
     * @param activity 當前頁面（若為後台請求，則傳null）
     * @param call 調用的 API 實例
     * @param callBack 請求成功後的回調接口
     */
    public static void postRequest(final BaseProtocolActivity activity, Call<ResponseBody> call,
                                   final boolean showDialog, final PostCallBack callBack) {
        // The same activity-and-showDialog test guards disDialog in both callbacks, so a dialog
        // that was shown is hidden whether the call succeeds or fails.
        if (activity != null && showDialog) {
            activity.showDialog();
        }

        // enqueue runs the request on OkHttp's threads; Retrofit on Android posts onResponse and
        // onFailure to the main thread, so the dialog, callBack and toast code run there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden before any status handling, so the dialog closes even when callBack then
                // throws.
                if (activity != null && showDialog) {
                    activity.disDialog();
                }

                if (response == null) return;

                // Routing by status, for example: 200 with a body passes its text to callBack; 401
                // calls noLogout; 500 with a JSON error body toasts its message field.
                switch (response.code()) {
                    case CODE_REQUEST_SUCCESS :   //服務器正常響應返回內容
                        try {
                            if (response.body() == null) { // 請求成功，但無返回值的情況
                                callBack.onSuccess(null);
                            } else {  // 請求成功，但有返回值
                                // string() reads the whole body into memory and closes it, so the
                                // body can be read only once.
                                callBack.onSuccess(response.body().string());
                            }
                        } catch (Exception e) { // 若是在回調中業務相關代碼如 setText 等時進行 try-catch，本方法中將不會捕捉
                            e.printStackTrace();
                        }
                        break;
                    case 401:   //  接口反饋該用戶token異常
                        // With a null activity a 401 is dropped: nothing is shown and callBack is
                        // not called.
                        if (activity != null) {
                            activity.noLogout();
                        }
                        break;
                    default: // 其余错误统一逻辑，取出错误，默认 toast 提示
                        try { // 服务器正常响应，打印错误
                            // A 2xx code other than 200, such as 201 or 204, arrives with
                            // errorBody null and ends here: its body is ignored and callBack is
                            // not called.
                            if (response.errorBody() == null) {
                                return;
                            }

                            // The error body must be JSON matching PostCallModel: malformed text
                            // throws JsonSyntaxException, caught below, and an empty body makes
                            // fromJson return null, handled by the next check.
                            PostCallModel postCallModel = RequestUtil.getGson().fromJson(response.errorBody().string(), PostCallModel.class);
                            if (postCallModel == null) {
                                return;
                            }
                            ToasterUtil.info(postCallModel.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) { // 網絡異常或請求失敗
                // Covers connection errors, timeouts and exceptions thrown while building or
                // converting the call; only the dialog is hidden and callBack is never told.
                if (activity != null && showDialog) {
                    activity.disDialog();
                }

            }
        });
    }

    /**
     * 異步請求網絡，該方法共非登錄界面使用，含 401 反饋及頂部 GProgress
     * @param activity 當前頁面（若為後台請求，則傳null）
     * @param call 調用的 API 實例
     * @param callBack 請求成功後的回調接口
     */
    public static void postRequest(final BaseProtocolActivity activity, Call<ResponseBody> call, final PostCallBack callBack, final boolean showDialog) {
        // Behaves like the overload that takes showDialog before callBack; only the parameter
        // order differs, plus the failure log in onFailure.
        if (activity != null && showDialog) {
            activity.showDialog();
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (activity != null && showDialog) {
                    activity.disDialog();
                }

                if (response == null) return;
                switch (response.code()) {
                    case CODE_REQUEST_SUCCESS:
                        try {
                            if(response.body() == null) {
                                callBack.onSuccess(null);
                            } else {
                                callBack.onSuccess(response.body().string());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 401:// 当前用户token过期,接口返回401代码
                        if (activity != null) {
                            activity.noLogout();
                        }
                        break;
                    default: // 其余错误统一逻辑，取出错误，默认 toast 提示
                        try { // 服务器正常响应，打印错误
                            if (response.errorBody() == null) {
                                return;
                            }
                            PostCallModel postCallModel = getGson().fromJson(response.errorBody().string(), PostCallModel.class);
                            if (postCallModel == null) {
                                return;
                            }
                            ToasterUtil.info(postCallModel.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // String.valueOf yields the text null when the throwable has no message, instead
                // of throwing.
                Log.e("onFailure", String.valueOf(t.getMessage()));

                if (activity != null && showDialog) {
                    activity.disDialog();
                }

            }
        });
    }

    /**
     * 異步請求網絡，該方法共非登錄界面使用，含 401 反饋及頂部 GProgress
     * @param activity 當前頁面（若為後台請求，則傳null）
     * @param call 調用的 API 實例
     * @param callBack 請求成功後的回調接口
     */
    public static void postRequest(final BaseProtocolActivity activity, Call<ResponseBody> call, final PostCallBack callBack) {
        // No flag here: any non-null activity gets the dialog, and the matching null check in both
        // callbacks hides it again.
        if (activity != null) {
            activity.showDialog();
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (activity != null) {
                    activity.disDialog();
                }

                if (response == null) return;
                switch (response.code()) {
                    case CODE_REQUEST_SUCCESS:
                        try {
                            if(response.body() == null) {
                                callBack.onSuccess(null);
                            } else {
                                callBack.onSuccess(response.body().string());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 401:// 当前用户token过期,接口返回401代码
                        if (activity != null) {
                            activity.noLogout();
                        }
                        break;
                    default: // 其余错误统一逻辑，取出错误，默认 toast 提示
                        try { // 服务器正常响应，打印错误
                            if (response.errorBody() == null) {
                                return;
                            }
                            PostCallModel postCallModel = getGson().fromJson(response.errorBody().string(), PostCallModel.class);
                            if (postCallModel == null) {
                                return;
                            }
                            ToasterUtil.info(postCallModel.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", String.valueOf(t.getMessage()));
                if (activity != null) {
                    activity.disDialog();
                }

            }
        });
    }

    /**
     * 異步請求網絡，該方法共非登錄界面使用，含 401 反饋，不含顯示 GProgress
     * @param activity 當前頁面（若為後台請求，則傳null）
     * @param call 調用的 API 實例
     * @param callBack 請求成功後的回調接口
     */
    public static void postRequest(final BaseActivity activity, Call<ResponseBody> call, final PostCallBack callBack) {
        // Unlike the BaseProtocolActivity overloads, no dialog is shown or hidden; the activity is
        // only used for the 401 case.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                if (response == null) {
                    return;
                }

                switch (response.code()) {
                    // 服务器正常响应
                    case CODE_REQUEST_SUCCESS:
                        try {
                            if(response.body() == null) {
                                callBack.onSuccess(null);
                            } else {
                                callBack.onSuccess(response.body().string());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 401:// 当前用户token过期,接口返回401代码
                        if (activity != null) {
                            activity.noLogout();
                        }
                        break;
                    default: // 其余错误统一逻辑，取出错误，默认 toast 提示
                        try { // 服务器正常响应，打印错误
                            if (response.errorBody() == null) {
                                return;
                            }
                            PostCallModel postCallModel = getGson().fromJson(response.errorBody().string(), PostCallModel.class);
                            if (postCallModel == null) {
                                return;
                            }
                            ToasterUtil.info(postCallModel.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Only logs; the caller's callBack is not notified of the failure.
                Log.e("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * 異步請求網絡，該方法共選擇醫院界面使用
     * @param activity 當前頁面（若為後台請求，則傳null）
     * @param call 調用的 API 實例
     * @param callBack 請求成功後的回調接口
     */
    public static void postRequest(final SelectHospitalActivity activity, Call<ResponseBody> call, final PostCallBack callBack) {
        // Same routing as the BaseActivity overload, for a SelectHospitalActivity; the default
        // branch additionally logs the server message under the activity's class name.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                if (response == null) {
                    return;
                }

                switch (response.code()) {
                    case CODE_REQUEST_SUCCESS :   //服務器正常響應返回內容
                        try {
                            if (response.body() == null) { // 請求成功，但無返回值的情況
                                callBack.onSuccess(null);
                            } else {  // 請求成功，但有返回值
                                callBack.onSuccess(response.body().string());
                            }
                        } catch (Exception e) { // 若是在回調中業務相關代碼如 setText 等時進行 try-catch，本方法中將不會捕捉
                            e.printStackTrace();
                        }
                        break;
                    case 401:   //  接口反饋該用戶token異常
                        if (activity != null) {
                            activity.noLogout();
                        }
                        break;
                    default: // 其余错误统一逻辑，取出错误，默认 toast 提示
                        try { // 服务器正常响应，打印错误
                            if (response.errorBody() == null) {
                                return;
                            }

                            PostCallModel postCallModel = RequestUtil.getGson().fromJson(response.errorBody().string(), PostCallModel.class);
                            if (postCallModel == null) {
                                return;
                            }

                            ToasterUtil.info(postCallModel.getMessage());
                            LogUtil.e(activity.getClass().getName(), postCallModel.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }
}
