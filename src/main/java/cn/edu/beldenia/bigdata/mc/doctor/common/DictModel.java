/*
 * Plain holder for one dictionary entry. Entries nest through children, and pid is kept as given
 * with no check against the tree. The select flag is screen state only and starts false.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import java.util.List;

/**
 * 字典项: {"id","value","pid","children":[...]}；select 为界面选中状态
 */
public class DictModel {

    private int id;
    private String value;
    private int pid;
    /**
     * Null unless set. getChildren returns this same list, not a copy.
     */
    private List<DictModel> children;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public List<DictModel> getChildren() {
        return children;
    }

    public void setChildren(List<DictModel> children) {
        this.children = children;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
