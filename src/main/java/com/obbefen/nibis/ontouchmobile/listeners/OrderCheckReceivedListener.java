package com.obbefen.nibis.ontouchmobile.listeners;

/**
 * Declares one no-argument callback, OnReceivedCallback, for implementers to run.
 */
public interface OrderCheckReceivedListener {
    void OnReceivedCallback();
}
