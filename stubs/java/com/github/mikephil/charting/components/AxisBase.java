// Stand-in for what MPAndroidChart 2.x axes share; the plain chart stand-in draws no axes, so these
// settings do nothing.
package com.github.mikephil.charting.components;

public class AxisBase {

    public void setEnabled(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }

    public void setGridColor(int color) {
    }

    public void setAxisLineWidth(float width) {
    }
}
