package cn.edu.beldenia.bigdata.mc;

/**
 * 公用：
 * 医生/护士类型
 */

public class DocNurType {
    /**
     * The values are 2 and 4. Compare against these exact ints, and keep them distinct.
     */
    public static final int TYPE_DOC = 2;//医生
    public static final int TYPE_NUR = 4;//护士

}
