/*
 * Notice of a location state change carrying location ids, orgUnitId, diffOrders and user ids.
 */
package com.obbefen.nibis.ontouchmobile.model.messages;

public class LocationStateChangedMessage {
    public long locationId;
    public long locationExternalId;
    public long orgUnitId;
    public int diffOrders;
    public long userExternalId;
    public long userId;
}
