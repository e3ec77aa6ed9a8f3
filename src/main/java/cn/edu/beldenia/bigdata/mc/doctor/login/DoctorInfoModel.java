/*
 * Mutable holder for a doctor's or nurse's profile, shared by both info replies, with a getter and
 * a setter for every field. Values come from the server and can be replaced through the setters.
 * No field is validated or trimmed, so empty or null strings pass through unchanged, and the int
 * fields read 0 when their key is absent.
 */
package cn.edu.beldenia.bigdata.mc.doctor.login;

/**
 * 医生信息（doctor-info）和护士信息（nurse-info）接口共用的返回。
 * auditState 为 2 表示资料审核中；certifiStatus 为 2 表示已通过资格认证。
 */
public class DoctorInfoModel {

    private String id;
    private String avatar;
    private String name;
    private String phone;
    private String shareCode;
    private String dept;
    private String jobTitle;
    /**
     * hospitalId and hospitalName are separate fields with no link kept between them, so setting
     * one does not update the other.
     */
    private String hospitalId;
    private String hospitalName;
    /**
     * The inquiry price is a String, so it is shown exactly as received and must be parsed before
     * any arithmetic or comparison; as text, "100" sorts before "99".
     */
    private String onlineInquiryPrice;
    private String qualificationNumber;
    private String expertIn;
    private String introduction;
    /**
     * Years of work as an int; a reply without it reads 0, not null, so 0 cannot tell a missing
     * value from a real zero.
     */
    private int workAge;
    private String idNumber;
    /**
     * Qualification entries as an array; getter and setter pass the same array reference, so a
     * caller that changes its elements changes this object's data too.
     */
    private String[] qualification;
    /**
     * Both status codes are ints, so a missing key reads 0, which is neither the under-review
     * value nor the certified value.
     */
    private int auditState;
    private int certifiStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getOnlineInquiryPrice() {
        return onlineInquiryPrice;
    }

    public void setOnlineInquiryPrice(String onlineInquiryPrice) {
        this.onlineInquiryPrice = onlineInquiryPrice;
    }

    public String getQualificationNumber() {
        return qualificationNumber;
    }

    public void setQualificationNumber(String qualificationNumber) {
        this.qualificationNumber = qualificationNumber;
    }

    public String getExpertIn() {
        return expertIn;
    }

    public void setExpertIn(String expertIn) {
        this.expertIn = expertIn;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getWorkAge() {
        return workAge;
    }

    public void setWorkAge(int workAge) {
        this.workAge = workAge;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String[] getQualification() {
        return qualification;
    }

    public void setQualification(String[] qualification) {
        this.qualification = qualification;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public int getCertifiStatus() {
        return certifiStatus;
    }

    public void setCertifiStatus(int certifiStatus) {
        this.certifiStatus = certifiStatus;
    }
}
