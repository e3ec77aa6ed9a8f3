/*
 * The leaf of the address tree: a district that holds only a name.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker;

/**
 * 区县（assets/address-min.json）: {"name"}
 */
public class District {

    private String name;

    public String getName() {
        return name;
    }
}
