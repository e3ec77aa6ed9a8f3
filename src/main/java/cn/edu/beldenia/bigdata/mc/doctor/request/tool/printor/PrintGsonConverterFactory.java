package cn.edu.beldenia.bigdata.mc.doctor.request.tool.printor;

import retrofit2.Converter;

/**
 * 轉換器工廠：RequestApi 只用 RequestBody / ResponseBody，由 Retrofit 內置轉換器處理，
 * 這裡不接手任何類型（返回 null），交給後面的 GsonConverterFactory。
 */
public class PrintGsonConverterFactory extends Converter.Factory {

    public static PrintGsonConverterFactory create() {
        return new PrintGsonConverterFactory();
    }
}
