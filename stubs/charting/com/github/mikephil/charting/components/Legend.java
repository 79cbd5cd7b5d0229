// A stand-in for MPAndroidChart's Legend, written for this project: only the members the app calls.
// The chart draws one colour square and label per data set in this text colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
    private int mTextColor = Color.BLACK;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
