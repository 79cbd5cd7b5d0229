/*
 * Maps integer message codes to named message kinds and back. Each constant carries its own code.
 * Once the class loads, the static block indexes every constant by its code in a SparseArray.
 * valueOf(int) looks the code up there and returns null when no constant has it.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import android.util.SparseArray;

public enum MessageType {
    OrgUnitStateChange(1),
    LocationStateChange(2),
    LocationMessage(3),
    OrderReceivedOnPOS(4),
    PaymentsAdded(5),
    OrderReady(6),
    LocationReset(7),
    PosLocationStateChange(8),
    PosOrderAdded(8),
    PosPaymentAdded(9),
    PosLocationResetReq(10),
    PosLocationResetRes(11),
    UserLogged(12),
    ReceiptDeleted(13);

    private static SparseArray<MessageType> map = new SparseArray<>();

    private int value;

    private MessageType(int value) {
        this.value = value;
    }

    public static MessageType valueOf(int val) {
        return map.get(val);
    }

    static {
        for (MessageType messageType : MessageType.values()) {
            map.put(messageType.value, messageType);
        }
    }

    public int getValue() {
        return this.value;
    }
}
