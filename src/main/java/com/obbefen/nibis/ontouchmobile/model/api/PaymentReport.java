/*
 * Amounts for one paymentId, split into notCompleted and completed, plus a total.
 */
package com.obbefen.nibis.ontouchmobile.model.api;

public class PaymentReport {
    public int paymentId;
    public double notCompleted;
    public double completed;
    public double total;
}
