package cn.edu.beldenia.bigdata.mc;

/**
 * 公用：
 * 服务类型
 */

public class ServiceType {

    /**
     * The codes are neither ordered nor contiguous, so compare by equality only. SERVICE_HOSPITAL
     * is 1024, outside the 1xx and 5xx codes used by the rest.
     */
    public static final int SERVICE_HOSPITAL = 1024;//选择医院
    public static final int SERVICE_REGISTER = 103;//挂号
    public static final int SERVICE_AGENCY = 104;//陪诊
    public static final int SERVICE_ACCOMP_NUR = 105;//护士陪护
    public static final int SERVICE_CARE = 172;//病患关怀
    public static final int SERVICE_EMERGENCY = 521;//急诊
    public static final int SERVICE_GRAB = 151;//抢单
    public static final int SERVICE_INQUESTION = 152;//去过问
    public static final int SERVICE_ACCOMPANY = 156;//陪护方式
    public static final int SERVICE_NURSING = 155;//护理方式


}
