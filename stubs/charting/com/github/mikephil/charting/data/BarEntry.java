// A stand-in for MPAndroidChart's BarEntry, written for this project: only the members the app
// calls. x is the bar's place on the category axis (0 at the bottom), y its value.
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float mX;
    private final float mY;

    public BarEntry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
