/*
 * Same location and user ids as LocationStateChangedMessage, plus orderExternalIds packed into one
 * string.
 */
package com.obbefen.nibis.ontouchmobile.model.messages;

public class PosPaymentAddedMessage {
    public String orderExternalIds;
    public long locationId;
    public long locationExternalId;
    public long orgUnitId;
    public int diffOrders;
    public long userExternalId;
    public long userId;
}
