// A stand-in for an MPAndroidChart chart axis, written for this project: only the members the app
// calls on getXAxis(), getAxisLeft() and getAxisRight(). The settings are kept; the chart draws no
// axis (the app turns lines, grid and labels off).
package com.github.mikephil.charting.components;

public class Axis {
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private float mAxisMinimum;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    /**
     * Only stored here; MPAndroidChart also flags the minimum as custom.
     */
    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }
}
