/*
 * Holds a boolean state for a pair of orgUnitId and posUnitId.
 */
package com.obbefen.nibis.ontouchmobile.model.messages;

public class OrgUnitStateChangeMessage {
    public long orgUnitId;
    public long posUnitId;
    public boolean state;
}
