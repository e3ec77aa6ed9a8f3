package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

/**
 * Same log calls as MyLogUtil.
 */
public class LogUtil extends MyLogUtil {
}
