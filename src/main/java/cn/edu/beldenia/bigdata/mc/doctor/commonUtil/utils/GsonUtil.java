package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {

    /**
     * @param type the list type, e.g. new TypeToken&lt;ArrayList&lt;X&gt;&gt;(){}.getType()
     */
    public static <T> List<T> parseArray(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
