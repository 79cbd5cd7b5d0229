/*
 * Drives MessagingHandler against the test server. Each test signs in, queues server messages with
 * server.queueMessage, runs a fetch and waits for the handler to stop loading. It then checks the
 * database rows, the cached locations, the MESSAGE_RECEIVED local broadcasts and the system
 * notifications. The notifications are read back by id from the shadowed NotificationManager; ids
 * 1 and 3 are the ones used here. The broadcasts field only counts once listenForBroadcasts has
 * run in the same test, so a test that skips it, like the last one, must not assert on it.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.obbefen.nibis.ontouchmobile.activities.LoginActivity;
import com.obbefen.nibis.ontouchmobile.activities.PreMainActivity;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.NotificationType;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.Notification;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.repositories.MessagingHandler;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;
import com.obbefen.nibis.ontouchmobile.services.MessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/** J10: the polled messages and what each type MessagingHandler handles changes. */
public class MessagingTest extends AppTestBase {
    /**
     * Number of MESSAGE_RECEIVED broadcasts seen; JUnit gives each test a fresh instance, so it
     * starts at 0 and is only ever incremented.
     */
    private int broadcasts;

    @Test
    public void startedServicePollsTheServerAndAMessageChangesState() {
        signedIn(WAITER_PASSWORD);
        listenForBroadcasts();
        // MessagingHandler is a singleton that outlives a single test, so its loading flag is set
        // false explicitly before the service is started.
        MessagingHandler.getInstance().setLoading(false);
        // Runs onCreate and then onStartCommand with flags 0 and startId 1, so the service begins
        // fetching on its own instead of through poll().
        ServiceController<MessagingService> service = Robolectric.buildService(MessagingService.class).create().startCommand(0, 1);
        try {
            // The message is queued only after the service is running, so it arrives through one
            // of the service's own fetches; waitFor then blocks until the handler has broadcast at
            // least once.
            server.queueMessage("LocationMessage", "{\"locationId\":2,\"message\":\"Gost traži račun\"}");
            waitFor(() -> broadcasts > 0);
        } finally {
            // Destroying in finally tears the service down even when waitFor throws, so it is not
            // left running into later asserts or tests.
            service.destroy();
        }
        List<Notification> notices = Notification.GetByLocation(2);
        assertEquals(1, notices.size());
        assertEquals("Gost traži račun", notices.get(0).message);
        assertEquals(NotificationType.LOCATION_MESSAGE, notices.get(0).getType());
        // A location message posts the system notification with id 3, using a fixed title and the
        // message itself as the text.
        assertEquals("Narudžba", title(3));
        assertEquals("Gost traži račun", text(3));
    }

    @Test
    public void orderMessagesMarkReceivedReadyAndPaidAndAClosedPosUnitClosesItsOrders() {
        signedIn(WAITER_PASSWORD);
        listenForBroadcasts();
        Order coffee = sendOrder(1, 2); // Kava s mlijekom
        Order pizza = sendOrder(1, 9); // Pizza Capricciosa
        // Resetting received and saving the row means the later assert can only pass if
        // OrderReceivedOnPOS sets the flag again.
        coffee.received = false;
        coffee.save();

        server.queueMessage("OrderReceivedOnPOS", "{\"orderId\":" + coffee.id
                + ",\"receivedAt\":\"2024-05-06T10:00:00\",\"dateOfTrade\":\"" + coffee.dateOfTrade + "\"}");
        // Only this message carries userId 202, the signed-in waiter's external id (compare the
        // UserLogged messages below). The 203 message for the coffee is ignored, so location 1
        // ends with exactly one ready notice, whose message is the pizza's product name.
        server.queueMessage("OrderReady", "{\"userId\":202,\"orderExternalId\":" + pizza.id + "}");
        server.queueMessage("OrderReady", "{\"userId\":203,\"orderExternalId\":" + coffee.id + "}"); // not this user's
        // orderExternalIds is a comma-separated string of ids; listing only the coffee closes the
        // coffee and leaves the pizza open.
        server.queueMessage("PosPaymentAdded", "{\"orderExternalIds\":\"" + coffee.id + "\"}");
        // state true enables org unit 1; it closes nothing and puts the enabled text on
        // notification 1.
        server.queueMessage("OrgUnitStateChange", "{\"orgUnitId\":1,\"posUnitId\":" + pizza.posUnitId + ",\"state\":true}");
        poll();

        Order received = Order.GetByExternalId(coffee.externalId);
        assertTrue(received.received);
        assertEquals("2024-05-06T10:00:00", received.receivedAt);
        assertTrue(received.closed);
        assertFalse(Order.GetByExternalId(pizza.externalId).closed);
        List<Notification> ready = Notification.GetByLocation(1);
        assertEquals(1, ready.size());
        assertEquals("Pizza Capricciosa", ready.get(0).message);
        assertEquals("Narudžba spremna", title(3));
        assertEquals("Omogućena organizaciona jedinica 1: Šank", text(1));
        // Five messages arrive in one fetch, so only a lower bound on the broadcasts is checked,
        // not an exact count.
        assertTrue(broadcasts >= 2);

        // The same unit with state false closes the open orders of that POS unit, so the pizza is
        // closed now, and notification 1 is replaced with the disabled text.
        server.queueMessage("OrgUnitStateChange", "{\"orgUnitId\":1,\"posUnitId\":" + pizza.posUnitId + ",\"state\":false}");
        poll();
        assertTrue(Order.GetByExternalId(pizza.externalId).closed);
        assertEquals("Onemogućena organizaciona jedinica 1: Šank", text(1));
    }

    @Test
    public void locationMessagesBlockResetAndFreeTheLocation() {
        signedIn(WAITER_PASSWORD);
        listenForBroadcasts();
        Order order = sendOrder(1, 2);
        // Sending the order makes the server queue its own LocationStateChange, so this fetch
        // brings the count from 0 to 1.
        poll(); // the server's own state change for the sent order
        assertEquals(1, LocationState.GetByLocation(1).numberOfOrders);

        // Ivana takes an order at Stol 1 on the POS.
        server.queueMessage("LocationStateChange", "{\"locationId\":1,\"diffOrders\":1,\"userId\":3}");
        // diffOrders 1 for another user gives 1 + 1 = 2 orders and blocks the location, both in
        // the database row and in LocationRepository's cached Location.
        poll();
        assertEquals(2, LocationState.GetByLocation(1).numberOfOrders);
        assertTrue(Location.GetById(1).blocked);
        assertTrue(LocationRepository.Instance().getLocationById(1).blocked);
        assertTrue(broadcasts > 0);

        // A reset takes the server's states again: one order of this user.
        server.queueMessage("LocationReset", "{}");
        // The reset's reload finishes after the handler stops loading, so waitFor keeps polling
        // until the location is unblocked; the reset also starts PreMainActivity.
        poll();
        waitFor(() -> !Location.GetById(1).blocked);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, LocationState.GetByLocation(1).numberOfOrders);
        assertTrue(Location.GetById(1).locationStarted);

        // More orders gone than the location had: the count stops at 0 and its orders are finished.
        server.queueMessage("LocationStateChange", "{\"locationId\":1,\"diffOrders\":-5,\"userId\":2}");
        // The count is clamped: 1 - 5 would give -4 but stays 0. Reaching 0 closes the location's
        // orders and clears locationStarted.
        poll();
        assertEquals(0, LocationState.GetByLocation(1).numberOfOrders);
        assertTrue(Order.GetByExternalId(order.externalId).closed);
        assertFalse(Location.GetById(1).locationStarted);
    }

    @Test
    public void userLoggedInOnAnotherDeviceIsLoggedOutHere() {
        signedIn(WAITER_PASSWORD);
        // The first message names this device and the second names another user on another device.
        // Neither one logs anyone out, so no activity is started.
        server.queueMessage("UserLogged", "{\"deviceId\":\"" + DEVICE_ID + "\",\"userId\":2,\"userExternalId\":202}");
        server.queueMessage("UserLogged", "{\"deviceId\":\"a0b1c2d3e4f5a6b7\",\"userId\":3,\"userExternalId\":203}");
        poll();
        // getNextStartedActivity consumes the started intent, so null here proves that nothing was
        // started by this fetch.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The signed-in user (202) reported on a different device sends this device to
        // LoginActivity.
        server.queueMessage("UserLogged", "{\"deviceId\":\"a0b1c2d3e4f5a6b7\",\"userId\":2,\"userExternalId\":202}");
        poll();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** One fetch of the messages, as the service's timer makes it, to its end. */
    private void poll() {
        MessagingHandler handler = MessagingHandler.getInstance();
        // getMessages only starts the fetch; waiting on isLoading makes every message queued
        // before the call applied before poll returns.
        handler.getMessages();
        waitFor(() -> !handler.isLoading());
    }

    /** Counts what the open screens are told, as MainActivity listens. */
    private void listenForBroadcasts() {
        // Registered on the application context and never unregistered. The filter admits only
        // MESSAGE_RECEIVED, so other local broadcasts leave the count unchanged.
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter(MessagingHandler.MESSAGE_RECEIVED));
    }

    /**
     * Returns the notification last posted under id, or null if none was posted, in which case
     * title and text throw NullPointerException.
     */
    private static android.app.Notification shown(int id) {
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private static String title(int id) {
        return shown(id).extras.getString(android.app.Notification.EXTRA_TITLE);
    }

    private static String text(int id) {
        return shown(id).extras.getString(android.app.Notification.EXTRA_TEXT);
    }

    /** Takes an order of one product at the location and sends it as CreateOrderActivity does. */
    private Order sendOrder(long locationId, long productId) {
        // Builds the order on LocationRepository's cached Location, so the handler sees the same
        // object the messages update; send from the base class returns the saved Order.
        OrderHandler orderHandler = new OrderHandler(LocationRepository.Instance().getLocationById(locationId));
        orderHandler.addProduct(Product.GetById(productId), "");
        return send(orderHandler);
    }

}
