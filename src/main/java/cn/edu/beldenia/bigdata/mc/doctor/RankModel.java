/*
 * Holds one option of a drop-down filter as plain fields with getters and setters and no logic of
 * its own. Options nest through the children list, so a caller can build a tree of any depth.
 * Nothing here checks that pid or ppid agree with that tree. The select flag carries only screen
 * state and is changed in place by whoever holds the option.
 */
package cn.edu.beldenia.bigdata.mc.doctor;

import java.util.List;

/**
 * 下拉筛选项（排序、地址、服务类型、机构），在代码中构建；id 为 0 表示"全部"
 */
public class RankModel {

    private int id;
    private String name;
    /**
     * Stays false until setSelect is called, so a freshly built option starts unselected.
     */
    private boolean select;
    private int type;
    private int level;
    private int pid;
    private int ppid;
    private String pName;
    private String province;
    private String city;
    private String area;
    /**
     * Null until setChildren is called. getChildren returns this same list, so changes made
     * through it show in this option.
     */
    private List<RankModel> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPpid() {
        return ppid;
    }

    public void setPpid(int ppid) {
        this.ppid = ppid;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<RankModel> getChildren() {
        return children;
    }

    public void setChildren(List<RankModel> children) {
        this.children = children;
    }
}
