/*
 * Static store for the signed-in doctor or nurse account, kept as key-value entries through SPUtil
 * under the context captured by init, which must therefore run before any other method. Login
 * writes identity, avatar, nickname, phone, password flag and IM credentials in saveLoginResponse
 * and stamps the time. At init, if needUpdate finds the stamp old enough, two background requests
 * refresh certification and audit states from the doctor or nurse info endpoint chosen by the
 * saved login type. The rest are getter and setter pairs that fall back to fixed defaults, and
 * clearAllDataButNumber wipes everything but phone and login type.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.content.Context;

import cn.edu.beldenia.bigdata.mc.DocNurType;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.HashUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.SPUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.login.DoctorInfoModel;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

public class LoginManager {
    /**
     * Null until init runs; every accessor passes it to SPUtil.
     */
    private static Context context;

    /**
     * Each key names one stored entry. A getter casts SPUtil's result to the type of its default,
     * so a key must always be written with that same type.
     */
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NAME = "name";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_REVIEW_STATUS = "reviewStatus";
    private static final String KEY_CERTIFI_STATUS = "certifiStatus";
    private static final String KEY_REVIEW_STATUS_REMARKS = "reviewStatusRemarks";
    private static final String KEY_LOGIN_NUM = "loginNum";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NICKNAME = "user_nickname";
    private static final String KEY_EXPERT_IN = "expertIn";
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_DEPATTMENT_JOBTLTLE = "department_jobtitle";
    private static final String KEY_DOCTOR_INFO = "doctor_info";
    private static final String KEY_PAY_PWD = "user_pay_pwd";
    /**
     * Distinct from KEY_USER_ID: saveLoginResponse fills "userId", while "id" changes only through
     * saveId.
     */
    private static final String KEY_ID="id";


    private static final String KEY_PWD_OUT = "user_pwd_out";


    private static final String KEY_HAS_PASSWORD = "user_has_password";



    /**
     * KEY_IM_ACC is declared further down; that is legal because it is a compile-time constant.
     */
    public static void saveImAcc(String imAcc) {
        SPUtil.put(context, KEY_IM_ACC, imAcc);
    }

    public static boolean isHasPayPwd() {
        // KEY_PAY_PWD holds only a boolean flag, false when unset, not a payment password.
        return (boolean)  SPUtil.get(context, KEY_PAY_PWD, false);
    }

    public static void setHasPayPwd(boolean hasPwd) {
        SPUtil.put(context, KEY_PAY_PWD, hasPwd);
    }

    public static String getImAcc() {
        return (String) SPUtil.get(context, KEY_IM_ACC, "");
    }

    private static final String KEY_IM_ACC = "user_im_acc";

    public static void saveImToken(String imToken) {
        SPUtil.put(context, KEY_IM_TOKEN, imToken);
    }

    public static String getImToken() {
        return (String) SPUtil.get(context, KEY_IM_TOKEN, "");
    }

    private static final String KEY_IM_TOKEN = "user_im_token";

    public static void init(Context appContext) {
        // Keeps the application context rather than the argument itself, so an Activity passed in
        // is not held by this static field.
        LoginManager.context = appContext.getApplicationContext();
        // When needUpdate is true, the two refreshes each send their own request, and the calls
        // return without waiting for either reply.
        if (needUpdate()) {
            ToasterUtil.debug("正在更新用户信息");
            updateUserInfo();
            updateReviewInfo();
        }
    }
    //清空用户数据，保留手机号和登录方式
    public static void clearAllDataButNumber(){

        // Phone and login type are read before the clear wipes them, then written back. The update
        // timestamp is also wiped, so the next needUpdate returns true.
        String phone  = getPhone();
        int loginType = getLoginType();
        SPUtil.clear(context);
        saveLoginType(loginType);
        savePhone(phone);
    }


    public static void updateReviewInfo() {
        // Parses the reply as DoctorInfoModel and stores its audit state under the review-status
        // key that getReviewStatus reads.
        requestInfo(result -> saveReviewStatus(RequestUtil.getGson().fromJson(result, DoctorInfoModel.class).getAuditState()));
    }


    public static void updateUserInfo() {
        // Stores the reply's certification status, read back by getCertifiState.
        requestInfo(result -> saveCertifiState(RequestUtil.getGson().fromJson(result, DoctorInfoModel.class).getCertifiStatus()));
    }

    // 后台请求医生（护士）信息，失败时不做处理
    private static void requestInfo(PostCallBack callBack) {
        // A login type equal to DocNurType.TYPE_DOC queries doctorInfo; any other value, including
        // the default 0 unless TYPE_DOC is 0, queries nurseInfo. Both use the stored user id.
        RequestUtil.postRequest(null, getLoginType() == DocNurType.TYPE_DOC ? RequestUtil.getApi().doctorInfo(getUserId())
                : RequestUtil.getApi().nurseInfo(getUserId()), false, callBack);
    }

    private static final String LAST_USER_INFO_UPDATE_TIME = "LAST_USER_INFO_UPDATE_TIME";

    private static boolean needUpdate() {
        // The default 0L means no stamp has been saved, so the difference equals the current time
        // and the check passes.
        long lastUpdateTime = (long) SPUtil.get(context, LAST_USER_INFO_UPDATE_TIME, 0L);
        // Both times are in milliseconds, so the limit is about 3.6 seconds. For example, a stamp
        // at T and a check at T+5000 gives 5000 > 3600, so the method returns true.
        return System.currentTimeMillis() - lastUpdateTime > 3599.9999999999995;
    }

    public static void saveLoginResponse(LoginModel loginModel) {
        // A null model changes nothing, not even the timestamp.
        if (loginModel == null) return;
        saveUserId(loginModel.getId());
        saveAvatar(loginModel.getAvatar());
        saveNickname(loginModel.getNickName());
        savePhone(loginModel.getPhone());

        saveHasPassword(loginModel.isHasPassword());

        saveImAcc(loginModel.getImAcc());
        saveImToken(loginModel.getImToken());

        // Within this class, only this line writes the timestamp; the refresh requests in init do
        // not update it.
        SPUtil.put(context, LAST_USER_INFO_UPDATE_TIME, System.currentTimeMillis());
    }


    public static String getToken() {

        return ((String) SPUtil.get(context, KEY_TOKEN, ""));
    }

    public static void saveToken(String token) {
        SPUtil.put(context, KEY_TOKEN, token);
    }

    public static  void saveId(String id){SPUtil.put(context,KEY_ID,id);}

    public static String getId(){return ((String) SPUtil.get(context,KEY_ID,""));}

    /**
     * Returns 0 when no login type has been saved, for example on first install.
     */
    public static int getLoginType() {
        return (int) SPUtil.get(context, KEY_LOGIN_TYPE, 0);
    }

    public static void saveLoginType(int loginType) {
        SPUtil.put(context, KEY_LOGIN_TYPE, loginType);
    }

    public static void saveUserId(String userId) {
        SPUtil.put(context, KEY_USER_ID, userId);
    }

    public static boolean getPwdOut() {
        return (boolean) SPUtil.get(context, KEY_PWD_OUT, false);
    }

    public static void savePwdOut(boolean pwdout) {
        SPUtil.put(context, KEY_PWD_OUT, pwdout);
    }


    public static String getUserId() {
        return (String) SPUtil.get(context, KEY_USER_ID, "");
    }

    public static void savePhone(String phone) {
        SPUtil.put(context, KEY_PHONE, phone);
    }

    public static String getPhone() {
        return (String) SPUtil.get(context, KEY_PHONE, "");
    }

    public static void saveName(String name) {
        SPUtil.put(context, KEY_NAME, name);
    }

    public static String getName() {
        return (String) SPUtil.get(context, KEY_NAME, "");
    }

    public static void saveReviewStatus(int reviewStatus) {
        SPUtil.put(context, KEY_REVIEW_STATUS, reviewStatus);
    }

    public static int getReviewStatus() {
        // Review and certification states both default to 1 when nothing is stored.
        return (int) SPUtil.get(context, KEY_REVIEW_STATUS, 1);
    }

    public static void saveCertifiState(int certifistatus) {
        SPUtil.put(context, KEY_CERTIFI_STATUS, certifistatus);
    }

    public static int getCertifiState() {
        return (int) SPUtil.get(context, KEY_CERTIFI_STATUS, 1);
    }

    public static void saveReviewStatusRemarks(String reviewStatusRemarks) {
        SPUtil.put(context, KEY_REVIEW_STATUS_REMARKS, reviewStatusRemarks);
    }

    public static String getReviewStatusRemarks() {
        return (String) SPUtil.get(context, KEY_REVIEW_STATUS_REMARKS, "");
    }

    public static void saveLoginNum(String loginNum) {
        SPUtil.put(context, KEY_LOGIN_NUM, loginNum);
    }

    public static String getLoginNum() {
        return (String) SPUtil.get(context, KEY_LOGIN_NUM, "");
    }

    public static void saveAvatar(String avatar) {
        SPUtil.put(context, KEY_AVATAR, avatar);
    }

    public static String getAvatar() {
        return (String) SPUtil.get(context, KEY_AVATAR, "");
    }

    /**
     * Keeps the MD5 digest that the password sign-in sends (HashUtil.md5), never the password
     * itself; null removes the entry.
     */
    public static void savePassword(String password) {
        SPUtil.put(context, KEY_PASSWORD, password == null ? null : HashUtil.md5(password));
    }

    public static void saveNickname(String nickname) {
        SPUtil.put(context, KEY_NICKNAME, nickname);

    }
    public static String getNickname(){
        return (String)SPUtil.get(context,KEY_NICKNAME,"");
    }
    public static String getNimToken(){return (String)SPUtil.get(context, KEY_NIM_TOKEN,"");}
    private static final String KEY_NIM_TOKEN="user_im_token";
    public static void saveNimToken(String nimToken){
        SPUtil.put(context,KEY_NIM_TOKEN,nimToken);
    }
    public static  String getAccid(){
        return (String)SPUtil.get(context,KEY_ACCID,"");
    }
    public static void saveAccid(String accid){
        SPUtil.put(context,KEY_ACCID,accid);
    }
    private static final String KEY_ACCID="accId";

    /**
     * Returns whatever savePassword stored, or an empty string if nothing is stored.
     */
    public static String getPassword() {
        return (String) SPUtil.get(context, KEY_PASSWORD, "");
    }

    public static void saveExpertIn(String expertIn) {
        SPUtil.put(context, KEY_EXPERT_IN, expertIn);
    }

    public static String getExpertIn() {
        return (String) SPUtil.get(context, KEY_EXPERT_IN, "");
    }

    public static void saveProfile(String profile) {
        SPUtil.put(context, KEY_PROFILE, profile);
    }

    public static String getProfile() {
        return (String) SPUtil.get(context, KEY_PROFILE, "");
    }

    public static void saveDepJob(String depJob) {
        SPUtil.put(context, KEY_DEPATTMENT_JOBTLTLE, depJob);
    }

    public static String getDepJob() {
        return (String) SPUtil.get(context, KEY_DEPATTMENT_JOBTLTLE, "");
    }

/**
 * Set from the login response's hasPassword flag in saveLoginResponse.
 */
public static void saveHasPassword(boolean hasPassword) {
    SPUtil.put(context, KEY_HAS_PASSWORD, hasPassword);
}
    public static boolean isHasPassword() {
        return (boolean) SPUtil.get(context, KEY_HAS_PASSWORD, false);
    }
    private static final String KEY_BALANCE = "balance";

    /**
     * Holds the doctor info as a raw JSON string; nothing in this class parses it.
     */
    public static void saveDocInfo(String json) {
        SPUtil.put(context, KEY_DOCTOR_INFO, json);
    }

    public static String getDocInfo() {
        return (String) SPUtil.get(context, KEY_DOCTOR_INFO, "");
    }

    /**
     * The balance is stored as text, exactly as given, with no numeric parsing.
     */
    public static void saveBalance(String balance) {
        SPUtil.put(context, KEY_BALANCE, balance);
    }

    public static String getBalance() {
        return (String) SPUtil.get(context, KEY_BALANCE, "");
    }




}
