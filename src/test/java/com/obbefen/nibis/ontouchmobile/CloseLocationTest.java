/*
 * Drives the close screen for one location against the local server and checks both the local
 * database and the server's record of orders and payments. Orders are built through OrderHandler
 * and sent as the app sends them. The location is then set as current, the close screen is started
 * and its buttons are clicked. Payments are compared as ordered strings of server order id,
 * payment type and amount, so the split across types and the order of rows are both asserted.
 * Steps that reach the server end in a wait on the main looper.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.CloseOrderActivity;
import com.obbefen.nibis.ontouchmobile.activities.MainActivity;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderPayment;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.api.OrdersReq;
import com.obbefen.nibis.ontouchmobile.model.api.OrdersRes;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J7: closing a location with its payments, and the rules the closing rests on. */
public class CloseLocationTest extends AppTestBase {
    private static final long LOCATION_ID = 1;
    /**
     * These ids refer to products in the synced data. The prices in the comments are the ones the
     * expected totals below are computed from.
     */
    private static final long COFFEE = 2; // Kava s mlijekom, 2.50, no rebate
    private static final long PIZZA = 9; // Pizza Capricciosa, 11.00, no rebate

    @Test
    public void closingPaysTheOrdersFreesTheLocationAndShowsTheMap() throws Exception {
        signedIn(WAITER_PASSWORD);
        // The payment type chosen here is the type its payment row carries once the order is
        // closed: the coffee's 2.5 goes to type 1 and the pizza's 11.0 to type 2, as asserted
        // below.
        Order coffee = sendOrder(COFFEE, 1, -1);
        Order pizza = sendOrder(PIZZA, 2, -1);
        assertTrue(Location.GetById(LOCATION_ID).locationStarted);

        CloseOrderActivity close = openClose();
        assertEquals("Broj narudžbi: 2", text(close, R.id.close_order_no));
        // 2.50 + 11.00 = 13.50. Both orders count because every row starts checked.
        assertEquals("Ukupno: 13.50 KM", text(close, R.id.close_order_amount));

        close.findViewById(R.id.close_order_close_button).performClick();
        assertEquals(View.VISIBLE, close.findViewById(R.id.close_order_confirm_container).getVisibility());
        // Each payment field starts with the sum of the orders sent with that type: 2.50 in cash
        // and 11.00 in credit.
        assertEquals("2.50", text(close, R.id.edit_payment_cash));
        assertEquals("11.00", text(close, R.id.edit_payment_credit));

        close.findViewById(R.id.close_location_confirm_button).performClick();
        // The screen moves on to MainActivity only after the server has answered, so the test
        // waits for the started intent.
        assertEquals(MainActivity.class.getName(), waitForStarted(close));

        assertTrue(Order.GetByExternalId(coffee.externalId).closed);
        assertTrue(Order.GetByExternalId(pizza.externalId).closed);
        assertFalse(Location.GetById(LOCATION_ID).locationStarted);
        // One local row per order and type, naming each order's server id, in the order the orders
        // were sent.
        assertEquals("[" + coffee.id + " 1 2.5, " + pizza.id + " 2 11.0]",
                describe(SQLite.select().from(OrderPayment.class).queryList()));

        OrdersRes onServer = serverOrders();
        // The server holds the same rows, so the payments were posted and not only stored locally.
        assertEquals("[" + coffee.id + " 1 2.5, " + pizza.id + " 2 11.0]", describe(onServer.payments));
        for (Order order : onServer.getOrders()) {
            assertTrue(order.closed);
        }
    }

    @Test
    public void paymentsSplitAcrossTypesAndMustAddUpToTheOrdersTotal() throws Exception {
        signedIn(WAITER_PASSWORD);
        Order coffee = sendOrder(COFFEE, 1, -1);
        Order pizza = sendOrder(PIZZA, 2, -1);
        // Type 5 with payment user 1. Its 11.00 shows in the account field, apart from the 13.50
        // that the other types share.
        Order representation = sendOrder(PIZZA, 5, 1); // on account for Ana, who has no rebate

        CloseOrderActivity close = openClose();
        close.findViewById(R.id.close_order_close_button).performClick();
        assertEquals("11.00", text(close, R.id.edit_payment_account));

        // The chosen type takes what the account orders leave.
        close.findViewById(R.id.payment_cheque).performClick();
        // Picking one type moves the whole non-account total to it: 2.50 + 11.00 = 13.50. Cash and
        // credit drop to 0.0, and account is untouched.
        assertEquals("13.50", text(close, R.id.edit_payment_cheque));
        assertEquals("0.0", text(close, R.id.edit_payment_cash));
        assertEquals("0.0", text(close, R.id.edit_payment_credit));
        assertEquals("11.00", text(close, R.id.edit_payment_account));

        ((EditText) close.findViewById(R.id.edit_payment_cheque)).setText("5");
        ((EditText) close.findViewById(R.id.edit_payment_cash)).setText("8");
        // 5 + 8 = 13 falls 0.50 short of 13.50, so confirming is refused with a toast. No payment
        // rows are written and no screen opens.
        close.findViewById(R.id.close_location_confirm_button).performClick();
        assertEquals("Iznos po načinu plaćanja nije jednak iznosu računa!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SQLite.select().from(OrderPayment.class).queryList().size());
        assertNull(nextStarted(close));

        // Each order takes cash first, then cheque; the account order is paid on account.
        ((EditText) close.findViewById(R.id.edit_payment_cash)).setText("8.5");
        close.findViewById(R.id.close_location_confirm_button).performClick();
        waitForStarted(close);
        // With cheque 5 and cash 8.5 (13.50 in all), cash fills orders in sending order. The
        // coffee takes 2.5, leaving 6.0 for the pizza, whose remaining 5.0 comes from cheque (type
        // 4). The account order keeps its 11.0 on type 5.
        String expected = "[" + coffee.id + " 1 2.5, " + pizza.id + " 1 6.0, " + pizza.id + " 4 5.0, "
                + representation.id + " 5 11.0]";
        assertEquals(expected, describe(SQLite.select().from(OrderPayment.class).queryList()));
        assertEquals(expected, describe(serverOrders().payments));
    }

    @Test
    public void onlyTheCheckedOrdersArePaidAndClosed() throws Exception {
        signedIn(WAITER_PASSWORD);
        Order coffee = sendOrder(COFFEE, 1, -1);
        Order representation = sendOrder(PIZZA, 5, 1);

        CloseOrderActivity close = openClose();
        // Unchecking the second row, the account order, leaves only the coffee in the close. After
        // choosing cash, the cash field holds 2.50 and account holds 0.0.
        row(close, 1).findViewById(R.id.order_item_check).performClick();
        close.findViewById(R.id.close_order_close_button).performClick();
        close.findViewById(R.id.payment_cash).performClick();
        assertEquals("2.50", text(close, R.id.edit_payment_cash));
        assertEquals("0.0", text(close, R.id.edit_payment_account));

        close.findViewById(R.id.close_location_confirm_button).performClick();
        waitForStarted(close);
        assertEquals("[" + coffee.id + " 1 2.5]", describe(serverOrders().payments));
        assertTrue(Order.GetByExternalId(coffee.externalId).closed);
        assertFalse(Order.GetByExternalId(representation.externalId).closed);
        // The location stays started because only part of its orders were closed.
        assertTrue(Location.GetById(LOCATION_ID).locationStarted);

        // With the server gone the failure is told, and the payments it did not take are not kept.
        int kept = SQLite.select().from(OrderPayment.class).queryList().size();
        close = openClose();
        close.findViewById(R.id.close_order_close_button).performClick();
        // Stopped after the screen has opened and Close has been pressed, so only the confirm step
        // meets a missing server.
        server.stop();
        close.findViewById(R.id.close_location_confirm_button).performClick();
        // The toast comes from the failed network call on the main looper, so the test waits for
        // its text instead of asserting at once.
        waitFor(() -> "Greška prilikom dodavanja plaćanja".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(kept, SQLite.select().from(OrderPayment.class).queryList().size());
    }

    @Test
    public void closingIsRefusedWhileAnOrderIsNotReceivedUntilTheServerIsAskedAgain() {
        signedIn(WAITER_PASSWORD);
        Order order = sendOrder(COFFEE, 1, -1);
        // As the server's answer before the POS took the order.
        order.received = false;
        order.save();

        CloseOrderActivity close = openClose();
        close.findViewById(R.id.close_order_close_button).performClick();
        assertEquals(close.getString(R.string.unreceived_orders_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, close.findViewById(R.id.close_order_confirm_container).getVisibility());

        View row = row(close, 0);
        View ask = row.findViewById(R.id.order_item_check_received);
        assertEquals(View.VISIBLE, ask.getVisibility());
        // The row's button asks the server again. Once the local order turns received the button
        // hides, and Close then shows the confirm panel.
        ask.performClick();
        waitFor(() -> Order.GetByExternalId(order.externalId).received);
        waitFor(() -> row(close, 0).findViewById(R.id.order_item_check_received).getVisibility() == View.GONE);

        close.findViewById(R.id.close_order_close_button).performClick();
        assertEquals(View.VISIBLE, close.findViewById(R.id.close_order_confirm_container).getVisibility());
    }

    /** Takes an order of one product at the location and sends it as CreateOrderActivity does. */
    private Order sendOrder(long productId, int paymentType, long paymentUserId) {
        // Each call builds a fresh handler for location 1, so every sent order holds just this one
        // product.
        OrderHandler handler = new OrderHandler(LocationRepository.Instance().getLocationById(LOCATION_ID));
        handler.addProduct(Product.GetById(productId), "");
        handler.setPayment(paymentType, paymentUserId);
        return send(handler);
    }


    /** The location picked on the map, then its close screen. */
    private CloseOrderActivity openClose() {
        // The close screen is started with no extras, so the location must be set as current
        // first, as picking it on the map would.
        LocationRepository.Instance().setCurrentLocation(LocationRepository.Instance().getLocationById(LOCATION_ID));
        return start(CloseOrderActivity.class);
    }

    private static View row(CloseOrderActivity close, int index) {
        RecyclerView list = (RecyclerView) close.findViewById(R.id.close_order_list);
        // Measuring and laying out at a fixed 480 by 800 makes the RecyclerView bind its visible
        // rows, so getChildAt can find them by index. This repeats on every call, so rows rebound
        // after an update are picked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(index);
    }

    /** The class of the screen the close screen opens once the server has answered. */
    private static String waitForStarted(CloseOrderActivity close) {
        final Intent[] next = new Intent[1];
        // The intent is assigned inside the condition so the one polled is kept. nextStarted pops
        // it from the queue, so calling it again would return null.
        waitFor(() -> (next[0] = nextStarted(close)) != null);
        return next[0].getComponent().getClassName();
    }

    private static String text(CloseOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Order server id, payment type and amount of each payment. */
    private static String describe(List<OrderPayment> payments) {
        List<String> parts = new ArrayList<>();
        for (OrderPayment p : payments) {
            // orderId is the server's id of the order, compared against Order.id of the orders
            // that were sent.
            parts.add(p.orderId + " " + p.paymentTypeId + " " + p.amount);
        }
        return parts.toString();
    }

    private static OrdersRes serverOrders() throws Exception {
        OrdersReq req = new OrdersReq();
        // The server is queried directly and synchronously with execute. userId 2 and the current
        // trading day select which orders come back.
        req.userId = 2;
        req.dateOfTrade = CompanyOrgUnitState.GetDateOfTrade();
        return OnTouchApi.getApi().GetOrders(req).execute().body();
    }
}
