package cn.edu.beldenia.bigdata.mc.doctor.agora.model;

/**
 * 音视频通话常量
 */
public class ConstantApp {
    /**
     * CallActivity 的 "ecxxMakeOrRece"：来电（被呼叫方）
     */
    public static final int CALL_IN = 1;
}
