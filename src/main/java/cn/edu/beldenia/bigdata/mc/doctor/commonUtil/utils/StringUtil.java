package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

public class StringUtil {

    /**
     * 2 gives the local file scheme "file://".
     */
    public static String getFileUrlHead(int type) {
        return type == 2 ? "file://" : "";
    }
}
