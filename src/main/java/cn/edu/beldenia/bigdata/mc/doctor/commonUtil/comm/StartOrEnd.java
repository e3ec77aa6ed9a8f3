/*
 * Marks which end of a time range, start or end, is being picked.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm;

/**
 * 选择的是开始时间还是结束时间
 */
public enum StartOrEnd {
    START, END
}
