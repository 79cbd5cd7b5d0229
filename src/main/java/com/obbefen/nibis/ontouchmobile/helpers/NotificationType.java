/*
 * Pairs two notification kinds with integer codes. A static block indexes every constant by its
 * code in a SparseArray, so valueOf(int) returns the matching constant, or null for an unknown
 * code.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import android.util.SparseArray;

public enum NotificationType {
    ORDER_READY(1),
    LOCATION_MESSAGE(2);

    private static SparseArray<NotificationType> map = new SparseArray<>();

    private int value;

    private NotificationType(int value) {
        this.value = value;
    }

    public static NotificationType valueOf(int val) {
        return map.get(val);
    }

    static {
        for (NotificationType notificationType : NotificationType.values()) {
            map.put(notificationType.value, notificationType);
        }
    }

    public int getValue() {
        return this.value;
    }
}
