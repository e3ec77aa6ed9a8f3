/*
 * Read-only holder for one escort or errand service item parsed from a JSON array element;
 * addState is an int, so a reply without that key reads 0 rather than the added value.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

/**
 * 一项陪护或代办服务（nurseService / agentService 接口的数组元素）。addState 为 1 表示已添加。
 */
public class AccompanyModel {

    private String id;
    private int addState;
    private String picture;
    private String name;
    private String introduction;

    public String getId() {
        return id;
    }

    public int getAddState() {
        return addState;
    }

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }
}
