// A stand-in for MPAndroidChart's BarDataSet, written for this project: only the members the app
// calls. Entry i is drawn in colour i of the set's colours, cycling.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> mEntries;
    private final String mLabel;
    /**
     * Gray here; MPAndroidChart's default data-set colour is light blue.
     */
    private int[] mColors = {Color.GRAY};
    private boolean mDrawValues = true;
    private float mValueTextSize = 10f;
    private int mValueTextColor = Color.BLACK;

    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public List<BarEntry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    // The ids are colour resource ids, resolved through the given context.
    public void setColors(int[] colorIds, Context context) {
        mColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            mColors[i] = ContextCompat.getColor(context, colorIds[i]);
        }
    }

    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    // In dp.
    public void setValueTextSize(float size) {
        // Kept in dp here; MPAndroidChart converts it to pixels when set, and its getter returns
        // pixels.
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }
}
