package com.obbefen.nibis.ontouchmobile.listeners;

import com.obbefen.nibis.ontouchmobile.model.api.UserReport;

/**
 * Single callback that hands a UserReport to implementers so they can refresh their interface.
 */
public interface ReportUpdateListener {

    void updateInterface(UserReport report);

}
