/*
 * Normalizes text for accent-insensitive search and builds strings made of repeated copies.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

public class TextHelper {

    public static String PrepareForSearch(String text) {
        // Lowercases the text, then folds č and ć to c, š to s, and ž to z. The text must not be
        // null.
        return text.toLowerCase()
                .replace('\u010C', 'c')
                .replace('\u0106', 'c')
                .replace('\u0160', 's')
                .replace('\u017D', 'z')
                .replace('\u010D', 'c') //č
                .replace('\u0107', 'c') //ć
                .replace('\u0161', 's') //š
                .replace('\u017E', 'z'); //ž
    }

    public static String repeat(String str, int times) {
        // Formats 0 zero-padded to the given width, then swaps each zero: repeat("#", 3) gives
        // "000", then "###".
        return String.format("%0" + times + "d", 0).replace("0", str);
    }
}
