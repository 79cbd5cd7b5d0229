package com.obbefen.nibis.ontouchmobile.listeners;

/**
 * Single callback that receives the posUnitId of a clicked pos unit.
 */
public interface PosUnitListener {

    void onPosUnitClick(long posUnitId);

}
