/*
 * Message request pairing a deviceId with lastMessageId; the constructor sets both fields.
 */
package com.obbefen.nibis.ontouchmobile.model.api;

public class MessageReq {
    public String deviceId;
    public long lastMessageId;

    public MessageReq(String deviceId, long lastMessageId){
        this.deviceId = deviceId;
        this.lastMessageId = lastMessageId;
    }
}
