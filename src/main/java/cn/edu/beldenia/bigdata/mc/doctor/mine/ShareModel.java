package cn.edu.beldenia.bigdata.mc.doctor.mine;

/**
 * 推广页 H5 调用 circle/weixin 时传入的参数。objectType：2 医生，4 护士，其他为用户。
 */
public class ShareModel {

    private String objectType;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
}
