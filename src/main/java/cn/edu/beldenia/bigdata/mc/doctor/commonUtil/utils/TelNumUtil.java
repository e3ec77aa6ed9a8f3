package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

public class TelNumUtil {

    /**
     * 手机号格式校验 (same rule as RegexUtil.isMobile)
     */
    public static boolean isValidPhoneNumber(String phone) {
        return RegexUtil.isMobile(phone);
    }
}
