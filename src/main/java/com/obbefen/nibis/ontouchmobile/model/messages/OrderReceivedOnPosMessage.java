/*
 * Holds an orderId together with dateOfTrade and receivedAt, both kept as strings.
 */
package com.obbefen.nibis.ontouchmobile.model.messages;

public class OrderReceivedOnPosMessage {
    public String dateOfTrade;
    public long orderId;
    public String receivedAt;
}
