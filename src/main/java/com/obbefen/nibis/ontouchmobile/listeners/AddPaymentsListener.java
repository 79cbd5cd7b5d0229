/*
 * Callback pair that reports added payments as a list of OrderPayment, or an error message on
 * failure.
 */
package com.obbefen.nibis.ontouchmobile.listeners;

import com.obbefen.nibis.ontouchmobile.model.OrderPayment;

import java.util.List;

public interface AddPaymentsListener {
    void successfulAddPayment(List<OrderPayment> payments);
    void failedAddPayment(String error);
}
