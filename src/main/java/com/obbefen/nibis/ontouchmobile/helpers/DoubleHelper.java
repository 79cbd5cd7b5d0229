/*
 * Rounds doubles to two decimal places and turns them into text with a chosen number of optional
 * decimals.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import java.text.DecimalFormat;

public class DoubleHelper {

    public static double GetTwoDecimals(double value) {
        // Adds half a hundredth, scales by 100 and truncates, so 1.236 becomes 124.1, then 124,
        // then 1.24.
        return (double)(int)((value + 0.005) * 100) / 100;
    }

    public static String GetFormatted(double value, int decimals) {
        // With decimals 2 the pattern is ".##", so fraction digits appear only when they are
        // nonzero.
        String pattern = "." + TextHelper.repeat("#", decimals);
        String formatted = new DecimalFormat(pattern).format(value);
        if (formatted.endsWith(".0"))
            formatted = formatted.replace(".0", "");
        return formatted;
    }

}
