/*
 * Both lists are public fields filled when the answer body is deserialized. Only orders has a
 * getter, and either list is null if the answer leaves it out.
 */
package com.obbefen.nibis.ontouchmobile.model.api;

import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderPayment;

import java.util.List;

/**
 * Answer to OrdersReq: one user's orders and payments of one trading day.
 */
public class OrdersRes {
    public List<Order> orders;
    public List<OrderPayment> payments;

    public List<Order> getOrders() {
        return orders;
    }
}
