/*
 * Report for one userId and date string, holding a PaymentReport list.
 */
package com.obbefen.nibis.ontouchmobile.model.api;

import java.util.List;

public class UserReport {
    public long userId;
    public String date;
    public List<PaymentReport> paymentReports;
}
