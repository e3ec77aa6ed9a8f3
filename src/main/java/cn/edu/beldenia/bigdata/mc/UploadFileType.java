/*
 * Groups the int codes that label each kind of uploaded picture or file, such as avatars, logos,
 * certificates, business licences and community post images.
 */
package cn.edu.beldenia.bigdata.mc;

/**
 * 公用：
 * 上传图片、文件种类
 */

public class UploadFileType {
    public static final int TYPE_AVATAR = 130 ;//用户头像
    public static final int TYPE_HOSPITAL_LOGO = 131;//医院Logo
    public static final int TYPE_DOCTOR_CERTIFY = 132;//医生证书
    public static final int TYPE_HOSPITAL_CERTIFY = 133;//医院证书
    public static final int TYPE_DOCTOR_BUSINESS = 134;//医生营业执照
    public static final int TYPE_HOSPITAL_BUSINESS = 135;//医院营业执照
    public static final int TYPE_USER_CARE_BUSINESS = 189;//关怀发布者类型-营业执照
    public static final int TYPE_USER_NAME_CERTIFI = 187;//实名用户-身份证
    /**
     * The nurse codes sit outside the 130 to 135 run, so code must not treat the kinds as one
     * contiguous range.
     */
    public static final int TYPE_NURSE_CERTIFY = 165;//护士资质证书
    public static final int TYPE_NURSE_BUSINESS = 164;//护士营业执照
    //社区类型文件
    public static final int TYPE_COMMUNITY = 186;//贴子图片
}
