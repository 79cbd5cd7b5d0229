/*
 * Checks how a location's notifications are shown and dismissed. Two OrderReady messages for the
 * waiter's orders and one LocationMessage, all for location 1, are fetched into Notification rows.
 * Then PreuzimanjeActivity is opened for that location, and the test checks that the list shows
 * the notices in arrival order. The seen button on a row deletes that one notice, and the all-seen
 * button deletes the rest, both on screen and in the database. The RecyclerView is measured and
 * laid out by hand, because its rows exist as children only after a layout pass.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.PreuzimanjeActivity;
import com.obbefen.nibis.ontouchmobile.helpers.TimeConverter;
import com.obbefen.nibis.ontouchmobile.model.Notification;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.repositories.MessagingHandler;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;

import org.junit.Test;

/** J9: a location's notifications, seen one by one or all at once. */
public class NotificationsTest extends AppTestBase {

    @Test
    public void notificationsOfTheLocationAreListedAndMarkedSeen() {
        signedIn(WAITER_PASSWORD);
        Order coffee = sendOrder(2); // Kava s mlijekom
        Order pizza = sendOrder(9); // Pizza Capricciosa
        // The kitchen reports both orders ready.
        orderReady(coffee);
        // Each OrderReady carries userId 202, so each becomes a notice whose message is the
        // product name of the order's first line.
        orderReady(pizza);
        server.queueMessage("LocationMessage", "{\"locationId\":1,\"message\":\"Gost traži račun\"}");
        MessagingHandler handler = MessagingHandler.getInstance();
        handler.getMessages();
        // One fetch applies all three queued messages; waiting for loading to end orders them
        // before the screen opens.
        waitFor(() -> !handler.isLoading());

        // The activity takes its location from LocationRepository's current location, so this has
        // to be set before start.
        LocationRepository.Instance().setCurrentLocation(LocationRepository.Instance().getLocationById(1));
        PreuzimanjeActivity screen = start(PreuzimanjeActivity.class);
        assertEquals("Zatvaranje lokacije: Terasa: Stol 1",
                ((TextView) screen.findViewById(R.id.location_preuzimanje_title)).getText().toString());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.preuzimanje_notifications_list);
        assertEquals("Kava s mlijekom", message(list, 0));
        assertEquals("Pizza Capricciosa", message(list, 1));
        assertEquals("Gost traži račun", message(list, 2));

        // Clicking seen on row 0 removes the coffee notice. The pizza moves up to position 0 and
        // two rows are left in the adapter and in the database.
        row(list, 0).findViewById(R.id.notification_seen).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Pizza Capricciosa", message(list, 0));
        assertEquals(2, Notification.GetByLocation(1).size());

        screen.findViewById(R.id.notification_all_seen).performClick();
        // The list is looked up again after all-seen, so the count comes from whatever adapter the
        // screen holds now.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.preuzimanje_notifications_list)).getAdapter().getItemCount());
        assertTrue(Notification.GetByLocation(1).isEmpty());
    }

    private void orderReady(Order order) {
        // orderDetailsIds names the order's first detail, and createdAt is the current UTC time
        // from TimeConverter.
        server.queueMessage("OrderReady", "{\"userId\":202,\"orderExternalId\":" + order.id + ",\"orderDetailsIds\":\""
                + order.getOrderDetails().get(0).id + "\",\"createdAt\":\"" + TimeConverter.GetCurrentUtcDate() + "\"}");
    }

    private static View row(RecyclerView list, int index) {
        // The exact 480 by 800 spec forces a layout pass. getChildAt reaches only rows that were
        // laid out within that height, and returns null past them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(index);
    }

    private static String message(RecyclerView list, int index) {
        return ((TextView) row(list, index).findViewById(R.id.notification_item_message)).getText().toString();
    }

    /** Takes an order of one product at Stol 1 and sends it as CreateOrderActivity does. */
    private Order sendOrder(long productId) {
        OrderHandler orderHandler = new OrderHandler(LocationRepository.Instance().getLocationById(1));
        orderHandler.addProduct(Product.GetById(productId), "");
        return send(orderHandler);
    }

}
