// Stand-in for the MPAndroidChart 2.x x axis (labels are the chart data's x values).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean avoidFirstLastClipping;
    private int labelsToSkip;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    /** Draw every (n+1)th label; 0 draws all. */
    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }
}
