// A stand-in for MPAndroidChart's HorizontalBarChart, written for this project: only the members the
// app calls. A plain View (inflatable from XML) that draws each BarDataSet's entries as horizontal
// bars in that set's colour, from zero to the entry's value (the largest value spans the width), the
// entry at x 0 at the bottom, with the value written on the bar, and a legend line below. With no
// data it writes the no-data text. The axis, legend, description and animation settings are kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Axis;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class HorizontalBarChart extends View {
    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private Description mDescription = new Description();
    private boolean mDrawValueAboveBar = true;
    private final Axis mXAxis = new Axis();
    private final Axis mAxisLeft = new Axis();
    private final Axis mAxisRight = new Axis();
    private final Legend mLegend = new Legend();
    private int mAnimateXMillis;
    private int mAnimateYMillis;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        mData = data;
    }

    public BarData getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * The description is kept but never drawn, unlike MPAndroidChart, which writes the description
     * text in a corner of the chart.
     */
    public void setDescription(Description description) {
        mDescription = description;
    }

    // false writes the value inside the end of the bar, true just past it.
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public Axis getXAxis() {
        return mXAxis;
    }

    public Axis getAxisLeft() {
        return mAxisLeft;
    }

    public Axis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * This stub only stores the durations, and nothing reads them, so the bars appear at once;
     * MPAndroidChart instead animates the bars growing over those times.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimateXMillis = durationMillisX;
        mAnimateYMillis = durationMillisY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (mData == null) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(12 * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }

        float legendTextSize = 12 * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom() - legendTextSize * 2;

        boolean any = false;
        float minX = 0;
        float maxX = 0;
        float maxY = 0;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = any ? Math.min(minX, e.getX()) : e.getX();
                maxX = any ? Math.max(maxX, e.getX()) : e.getX();
                maxY = Math.max(maxY, e.getY());
                any = true;
            }
        }

        if (any) {
            float slotHeight = (bottom - top) / (maxX - minX + 1);
            float halfBar = slotHeight * 0.85f / 2;
            for (BarDataSet set : mData.getDataSets()) {
                mPaint.setTextSize(set.getValueTextSize() * density);
                for (int i = 0; i < set.getEntries().size(); i++) {
                    BarEntry e = set.getEntries().get(i);
                    float centre = bottom - (e.getX() - minX + 0.5f) * slotHeight;
                    // The largest value always spans the full width, and the left and right axis
                    // settings are ignored; MPAndroidChart takes the value range from those axes
                    // and also draws them with labels and grid lines, which this stub never draws.
                    float end = maxY > 0 ? left + (right - left) * e.getY() / maxY : left;
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(left, centre - halfBar, end, centre + halfBar, mPaint);
                    if (set.isDrawValuesEnabled()) {
                        float gap = 4 * density;
                        mPaint.setColor(set.getValueTextColor());
                        mPaint.setTextAlign(mDrawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
                        canvas.drawText(format(e.getY()), mDrawValueAboveBar ? end + gap : end - gap,
                                centre + mPaint.getTextSize() / 3, mPaint);
                    }
                }
            }
        }

        // Legend: a colour square and the label of each set, left to right below the bars.
        mPaint.setTextSize(legendTextSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        float x = left;
        float baseline = bottom + legendTextSize * 1.5f;
        for (BarDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor(0));
            canvas.drawRect(x, baseline - legendTextSize * 0.8f, x + legendTextSize * 0.8f, baseline, mPaint);
            x += legendTextSize * 1.2f;
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(set.getLabel(), x, baseline, mPaint);
            x += mPaint.measureText(set.getLabel()) + legendTextSize;
        }
    }

    // Whole values without a decimal part.
    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
