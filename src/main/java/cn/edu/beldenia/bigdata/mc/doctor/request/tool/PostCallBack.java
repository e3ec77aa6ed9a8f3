package cn.edu.beldenia.bigdata.mc.doctor.request.tool;

/**
 * 請求成功（HTTP 200）的回調；無返回內容時 result 為 null
 */
public interface PostCallBack {
    void onSuccess(String result);
}
