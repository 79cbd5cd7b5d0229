/*
 * Message holder with a MessageType, its text and the int locationId it concerns.
 */
package com.obbefen.nibis.ontouchmobile.model.messages;

import com.obbefen.nibis.ontouchmobile.helpers.MessageType;

public class LocationMessage {
    public MessageType type;
    public String message;
    public int locationId;
}
