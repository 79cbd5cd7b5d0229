// A stand-in for MPAndroidChart's Description, written for this project: only the members the app
// calls. The chart keeps it but does not draw it (the app sets an empty text).
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Empty by default; MPAndroidChart's default text is "Description Label".
     */
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }
}
