/*
 * Holds the deviceId plus the internal and external user ids of a login.
 */
package com.obbefen.nibis.ontouchmobile.model.messages;

public class UserLoggedMessage {
    public String deviceId;
    public long userId;
    public long userExternalId;
}
