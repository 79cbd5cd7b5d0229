/*
 * Holds an order's id and external id together with its orgUnitId.
 */
package com.obbefen.nibis.ontouchmobile.model.messages;

public class OrderReadyMessage {
    public long orgUnitId;
    public long orderId;
    public long orderExternalId;
}
