// A stand-in for MPAndroidChart's BarData, written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> mDataSets;

    public BarData(BarDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    // Sets the flag on every data set.
    public void setDrawValues(boolean enabled) {
        for (BarDataSet set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }
}
