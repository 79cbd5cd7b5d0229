package com.obbefen.nibis.ontouchmobile.listeners;

import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.Product;

import java.util.List;

/**
 * Implemented by the host of the order-creation screens. Fragments use it to move between products
 * and order and to read or update the shared order state.
 */
public interface CreateOrderListener {
    void goToOrder();
    void goToProducts();
    void sendOrder();
    void setDiscount(double discount);
    void setNote(String note);
    void productAdded(Product product);
    /**
     * Called after an addition's quantity was saved, so the order and its total are recomputed.
     */
    void additionChanged();
    long getOrderId();
    List<OrderDetail> getDetails();
    String locationName();
    double getAmount();
    /**
     * Together with the set and seen methods, this tracks the most recent order detail added.
     */
    long getLastAdditionId();
    void setLastAddition(long orderDetailId);
    void setLastAdditionSeen();
    boolean isLastAdditionSeen();
}
