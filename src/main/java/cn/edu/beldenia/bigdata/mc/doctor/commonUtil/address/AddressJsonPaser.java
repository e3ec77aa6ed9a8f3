/*
 * Reads a whole asset file into a string through ConvertUtils. A missing or unreadable file is
 * logged and returns an empty string, which callers cannot tell apart from an empty file.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address;

import android.content.Context;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.util.ConvertUtils;

import java.io.IOException;

/**
 * 读取 assets 下的地址 json
 */
public class AddressJsonPaser {

    public static String getJson(String fileName, Context context) {
        try {
            return ConvertUtils.toString(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
