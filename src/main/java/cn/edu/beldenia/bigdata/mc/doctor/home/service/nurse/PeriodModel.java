/*
 * Holds one period string and a selected flag that starts false, with plain getters and setters
 * only.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

public class PeriodModel {
    private String period;
    private boolean select = false;//是否选中

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
