package cn.edu.beldenia.bigdata.mc.doctor.home;

/**
 * 首页/我的 功能格子：名称、图标，第一格可带未读红点。
 */
public class HomeFuncModel {

    private String name;
    private int icon;
    private boolean hasUnredMsg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isHasUnredMsg() {
        return hasUnredMsg;
    }

    public void setHasUnredMsg(boolean hasUnredMsg) {
        this.hasUnredMsg = hasUnredMsg;
    }
}
