// Stand-in for an MPAndroidChart 2.x y axis (left or right of the chart); its settings do nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
    }
}
