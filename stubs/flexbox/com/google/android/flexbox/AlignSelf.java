// A stand-in for Flexbox's AlignSelf, written for this project: only the members the app calls.
// Any other value an item sets is read as an AlignItems value.
package com.google.android.flexbox;

public class AlignSelf {
    // The item follows the layout manager's AlignItems.
    public static final int AUTO = -1;
}
