// A stand-in for Flexbox's JustifyContent, written for this project: only the members the app calls.
package com.google.android.flexbox;

public class JustifyContent {
    // The items of a row start at its left edge.
    public static final int FLEX_START = 0;
    // The row's free width is split equally left and right of its items.
    public static final int CENTER = 2;
}
