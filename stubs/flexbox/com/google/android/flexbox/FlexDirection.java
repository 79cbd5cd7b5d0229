// A stand-in for Flexbox's FlexDirection, written for this project: only the members the app calls.
package com.google.android.flexbox;

public class FlexDirection {
    // Items run left to right; the only direction the stand-in lays out.
    public static final int ROW = 0;
}
