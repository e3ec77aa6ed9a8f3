package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

/**
 * 科室名称
 */
public class DeptUtil {

    /**
     * The left-pane text for a first-level department dictionary value: the value itself, trimmed
     * ("" for none).
     */
    public static String getDetpName(String value) {
        return value == null ? "" : value.trim();
    }
}
