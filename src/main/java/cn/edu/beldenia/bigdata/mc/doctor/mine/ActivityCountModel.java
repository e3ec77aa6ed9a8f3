/*
 * A Serializable bean that holds a count's label and its value, both kept as strings, with no
 * parsing or checks.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import java.io.Serializable;

public class ActivityCountModel implements Serializable {

    private String countName;
    private String countNum;

    public String getCountName() {
        return countName;
    }

    public void setCountName(String countName) {
        this.countName = countName;
    }

    public String getCountNum() {
        return countNum;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }
}
