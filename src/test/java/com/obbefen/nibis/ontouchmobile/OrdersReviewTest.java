/*
 * Checks that the orders review lists only the closed orders of a location. Three orders are sent
 * at location 1, and one PosPaymentAdded message closes the first two. OrdersReviewActivity,
 * opened for group 1 and location 1, must then list only those two, with their count and total
 * 2.50 + 11.00 = 13.50.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.OrdersReviewActivity;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.repositories.MessagingHandler;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;

import org.junit.Test;

/** J8: the review of a location's closed orders. */
public class OrdersReviewTest extends AppTestBase {

    @Test
    public void reviewListsTheClosedOrdersWithTheirCountAndTotal() {
        signedIn(WAITER_PASSWORD);
        Order coffee = sendOrder(2); // Kava s mlijekom, 2.50
        Order pizza = sendOrder(9); // Pizza Capricciosa, 11.00
        sendOrder(2); // stays open
        // The POS takes the payments of the first two.
        server.queueMessage("PosPaymentAdded", "{\"orderExternalIds\":\"" + coffee.id + "," + pizza.id + "\"}");
        MessagingHandler handler = MessagingHandler.getInstance();
        handler.getMessages();
        waitFor(() -> !handler.isLoading());

        // The review reads the selected group and the current location from LocationRepository, so
        // both are set before it starts.
        LocationRepository.Instance().setGroupSelected(1);
        LocationRepository.Instance().setCurrentLocation(LocationRepository.Instance().getLocationById(1));
        OrdersReviewActivity review = start(OrdersReviewActivity.class);

        assertEquals("Terasa: Stol 1", text(review, R.id.orders_review_header_location));
        assertEquals(2, ((RecyclerView) review.findViewById(R.id.orders_review_list)).getAdapter().getItemCount());
        assertEquals("Broj narudžbi: 2", text(review, R.id.orders_review_no));
        // The total is formatted with two decimals and the currency suffix.
        assertEquals("Ukupno: 13.50 KM", text(review, R.id.orders_review_amount));
    }

    /** Takes an order of one product at Stol 1 and sends it as CreateOrderActivity does. */
    private Order sendOrder(long productId) {
        OrderHandler orderHandler = new OrderHandler(LocationRepository.Instance().getLocationById(1));
        orderHandler.addProduct(Product.GetById(productId), "");
        return send(orderHandler);
    }


    private static String text(OrdersReviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
