// A stand-in for Flexbox's FlexWrap, written for this project: only the members the app calls.
package com.google.android.flexbox;

public class FlexWrap {
    // An item that does not fit in the current row starts the next row; the only mode laid out.
    public static final int WRAP = 1;
}
