// A stand-in for Flexbox's AlignItems, written for this project: only the members the app calls
// (FLEX_START is the layout manager's default).
package com.google.android.flexbox;

public class AlignItems {
    // Items sit at the top of their row.
    public static final int FLEX_START = 0;
    // Items are centred vertically in their row.
    public static final int CENTER = 2;
}
