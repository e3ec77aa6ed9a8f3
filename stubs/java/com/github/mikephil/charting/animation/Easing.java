// Stand-in for MPAndroidChart 2.x easing choices of the chart animations.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear
    }
}
