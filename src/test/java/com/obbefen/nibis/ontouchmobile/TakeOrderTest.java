/*
 * Robolectric tests of the order screen, run at a height of 2000dp so the RecyclerViews and
 * ListViews lay out every row and getChildAt reaches each item. Screens the order screen starts
 * for a result are driven through answer(), which takes the pending request, builds that activity
 * with the same intent and pushes the request onto a stack. returnResult pops the latest request
 * and delivers the answered activity's result code and intent to the host, then idles the main
 * looper. Calls must therefore pair up innermost first, as payAsRepresentation does for the user
 * list inside the payment screen. Rows are found by their text, and ordersOnServer reads back what
 * the server stored through OnTouchApi.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.CreateOrderActivity;
import com.obbefen.nibis.ontouchmobile.activities.MainActivity;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.model.api.OrdersReq;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.repositories.MessagingHandler;
import com.obbefen.nibis.ontouchmobile.repositories.ProductRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J6: taking an order on the order screen and sending it (on a tall screen, so every row is laid out). */
@Config(qualifiers = "h2000dp")
public class TakeOrderTest extends AppTestBase {


    @Test
    public void orderTakenOnTheScreensIsSentAndStoredAsTheServerReturnedIt() {
        signedIn(WAITER_PASSWORD);
        // The screen opens on the first category, "Pića", with its "Top 20" group listing the four
        // products in this order.
        CreateOrderActivity screen = openOrderScreen(1);

        RecyclerView categories = screen.findViewById(R.id.product_category_list);
        assertEquals("Pića", text(categories.getChildAt(0), R.id.product_category_item_name));
        assertEquals(View.VISIBLE, categories.getChildAt(0).findViewById(R.id.product_category_item_selected).getVisibility());
        assertEquals("Top 20", text(screen, R.id.fragment_product_selected_group_name));
        assertEquals(Arrays.asList("Espresso", "Kava s mlijekom", "Coca-Cola 0,25", "Pivo 0,5"), productNames(screen));
        // Each tap on a product row adds one, so two taps give 2 on the row and on the slide
        // badge.
        product(screen, "Espresso").performClick();
        product(screen, "Espresso").performClick();
        assertEquals("2", text(product(screen, "Espresso"), R.id.product_item_added_qty));
        assertEquals("2", text(screen, R.id.current_order_slide_badge));
        // A line discount can be typed for a product no rebate applies to, and not for one it does.
        product(screen, "Kava s mlijekom").findViewById(R.id.product_add_button).performClick();
        Activity plain = answer(screen);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.order_detail_discount_wrap).getVisibility());
        // Cancelling still returns a result, and returnResult delivers it so the request stack
        // stays paired.
        plain.findViewById(R.id.order_details_cancel).performClick();
        returnResult(screen, plain);
        product(screen, "Coca-Cola 0,25").findViewById(R.id.product_add_button).performClick();
        Activity line = answer(screen);
        assertEquals(View.GONE, line.findViewById(R.id.order_detail_discount_wrap).getVisibility());
        ((EditText) line.findViewById(R.id.order_detail_quantity)).setText("2");
        line.findViewById(R.id.order_details_save).performClick();
        returnResult(screen, line);
        assertEquals("2", text(product(screen, "Coca-Cola 0,25"), R.id.product_item_added_qty));
        RecyclerView lines = screen.findViewById(R.id.current_order_detail_list);
        // The line's edit button opens the same line screen, where delete removes the line; the
        // row's quantity text is then empty, not "0".
        row(lines, R.id.current_order_item_name, "Coca-Cola 0,25").findViewById(R.id.current_order_item_edit).performClick();
        Activity delete = answer(screen);
        delete.findViewById(R.id.order_details_delete).performClick();
        returnResult(screen, delete);
        assertEquals("", text(product(screen, "Coca-Cola 0,25"), R.id.product_item_added_qty));

        screen.findViewById(R.id.fragment_product_group_container).performClick();
        Activity groupList = answer(screen);
        ListView groups = groupList.findViewById(android.R.id.list);
        // Position 2 of the group list is "Sokovi"; assertSame checks that the repository holds
        // the same object as the category's third group.
        groups.performItemClick(groups.getChildAt(2), 2, 2);
        returnResult(screen, groupList);
        assertEquals("Sokovi", text(screen, R.id.fragment_product_selected_group_name));
        assertSame(ProductRepository.Instance().getSelectedCategory().getGroups().get(2), ProductRepository.Instance().getSelectedGroup());

        ((EditText) screen.findViewById(R.id.product_filter)).setText("cije");
        // productNames does not idle, so the filter's pending work is run before the rows are
        // read.
        idle();
        assertEquals(Arrays.asList("Cijeđeni sok"), productNames(screen));
        // Tapping the juice opens the tag screen rather than adding it at once.
        product(screen, "Cijeđeni sok").performClick();
        Activity tags = answer(screen);
        ListView tagList = tags.findViewById(R.id.tag_list);
        assertEquals("limun", text(tagList.getChildAt(1), R.id.tag_item_name));
        // Tags on rows 1 and 2 are added; the sent line later shows them as "limun;naranča",
        // joined by ';'.
        tagList.getChildAt(1).findViewById(R.id.tag_plus_button).performClick();
        tagList.getChildAt(2).findViewById(R.id.tag_plus_button).performClick();
        tags.findViewById(R.id.tag_list_ok).performClick();
        returnResult(screen, tags);

        // The group picker that Hrana opens is taken off the queue unanswered, so the next
        // answer() gets a later request and not this one.
        categories.getChildAt(1).performClick(); // Hrana: its top 20 and the group picker, left unanswered
        shadowOf(screen).getNextStartedActivityForResult();
        // The row that showed the juice, which splits on tags, is bound to the pizza without its mark.
        assertEquals(View.GONE, product(screen, "Pizza Margherita").findViewById(R.id.product_item_left_border_mark).getVisibility());
        // The pizza's line carries its own additions list, where plus and minus change each
        // addition.
        product(screen, "Pizza Margherita").performClick();
        idle();
        View pizza = row(lines, R.id.current_order_item_name, "Pizza Margherita");
        RecyclerView additions = pizza.findViewById(R.id.order_detail_additions_list);
        View extraCheese = row(additions, R.id.order_detail_addition_name, "Extra sir");
        extraCheese.findViewById(R.id.plus_button).performClick();
        extraCheese.findViewById(R.id.plus_button).performClick();
        // 2 espressos at 2.00 less 10 %, 2 juices at 4.00, the pizza at 9.00 with two cheeses at 1.50.
        assertEquals(screen.getString(R.string.current_order_amount, 3.6 + 8 + 12), text(screen, R.id.current_order_amount));
        extraCheese.findViewById(R.id.minus_button).performClick();
        // After one minus the pizza is 9.00 + 1.50 = 10.5.
        assertEquals(screen.getString(R.string.current_order_amount, 3.6 + 8 + 10.5), text(screen, R.id.current_order_amount));

        row(lines, R.id.current_order_item_name, "Espresso").findViewById(R.id.current_order_item_edit).performClick();
        Activity edit = answer(screen);
        ((EditText) edit.findViewById(R.id.order_detail_quantity)).setText("3");
        ((EditText) edit.findViewById(R.id.order_detail_note)).setText("bez šećera");
        edit.findViewById(R.id.order_details_save).performClick();
        returnResult(screen, edit);

        screen.findViewById(R.id.fragment_create_order_note).performClick();
        Activity note = answer(screen);
        ((EditText) note.findViewById(R.id.order_note)).setText("uz prozor");
        // One press of the plus button gives the 10 % order discount, and the expected amount
        // applies it to 6, not to the espresso's 5.4: 5.4 + 7.2 + 9.45.
        note.findViewById(R.id.big_discount_plus_button).performClick();
        note.findViewById(R.id.order_save).performClick();
        returnResult(screen, note);
        assertEquals(screen.getString(R.string.current_order_amount, 6 * 0.9 + 8 * 0.9 + 10.5 * 0.9), text(screen, R.id.current_order_amount));

        payAsRepresentation(screen, "Petar Perić");
        // 15 % off each line: 6 × 0.85 = 5.1, 8 × 0.85 = 6.8, 10.5 × 0.85 = 8.925, shown as 8.93.
        assertEquals(screen.getString(R.string.current_order_amount, 5.1 + 6.8 + 8.93), text(screen, R.id.current_order_amount));
        // Cash again: Petar's rebate goes with his representation, and the lines' own rebates apply.
        screen.findViewById(R.id.payment_select).performClick();
        Activity payment = answer(screen);
        payment.findViewById(R.id.payment_1).performClick();
        returnResult(screen, payment);
        assertEquals(screen.getString(R.string.payment_cash), text(screen, R.id.payment_select_text));
        // With cash, the juices are back at 8, so the 10 % order discount no longer applies
        // either: 5.4 + 8 + 10.5.
        assertEquals(screen.getString(R.string.current_order_amount, 5.4 + 8 + 10.5), text(screen, R.id.current_order_amount));
        payAsRepresentation(screen, "Petar Perić");
        // With representation picked again, the payment field shows the chosen user's name.
        assertEquals("Petar Perić", text(screen, R.id.payment_select_text));

        screen.findViewById(R.id.pos_unit_select).performClick();
        Activity posUnits = answer(screen);
        // Picking "Kuhinja" is what makes the sent order carry posUnitId 12.
        row(posUnits.findViewById(R.id.pos_unit_list), R.id.pos_unit_name, "Kuhinja").performClick();
        returnResult(screen, posUnits);
        assertEquals("Kuhinja", text(screen, R.id.pos_unit_select_text));

        View send = screen.findViewById(R.id.fragment_create_order_confirm);
        send.performClick();
        // Waiting until the button is enabled again is the test's sign that the send has ended.
        waitFor(send::isEnabled);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        // The server's orders for user 2 on the stored trading date must be exactly this one.
        List<Order> held = ordersOnServer(2);
        assertEquals(1, held.size());
        Order sent = held.get(0);
        assertEquals("uz prozor", sent.description);
        // Representation payment is sent as paymentTypeId 5, with Petar as representationUserId 4.
        assertEquals(5, sent.paymentTypeId);
        assertEquals(4, sent.representationUserId);
        assertEquals(12, sent.posUnitId);
        // Petar's representation rebate of 15 % replaces the order discount and the espresso's own rebate.
        assertEquals(5.1 + 6.8 + 8.93, sent.amount, 0.001);
        List<String> sentLines = new ArrayList<>();
        for (OrderDetail d : sent.orderDetails) {
            // Each line becomes "productId xquantity tags note discount amount"; null tags print
            // as "null", and an empty note leaves two spaces.
            sentLines.add(d.productId + " x" + d.quantity + " " + d.tags + " " + d.note + " " + d.discount + " " + d.amount);
        }
        assertEquals(Arrays.asList("1 x3.0 null bez šećera 15.0 5.1", "5 x2.0 limun;naranča  15.0 6.8", "8 x1.0 null  15.0 8.93"), sentLines);
        // The pizza's addition is sent with quantity 1, after plus, plus, minus.
        assertEquals(1.0, sent.orderDetails.get(2).orderDetailAdditions.get(0).quantity, 0);

        Order stored = Order.GetByExternalId(sent.externalId);
        // The stored order keeps the server's id and receivedAt, found through the externalId the
        // server returned.
        assertEquals(sent.id, stored.id);
        assertEquals(sent.receivedAt, stored.receivedAt);
        assertTrue(stored.received && stored.orderSent && stored.orderFinished);
        // The pizza line, looked up by its externalId, has the same id locally as on the server.
        assertEquals(sent.orderDetails.get(2).id, OrderDetail.GetByExternalId(sent.orderDetails.get(2).externalId).id);
    }

    @Test
    public void recreatedScreenKeepsWorkingOnTheFragmentsItShows() {
        signedIn(WAITER_PASSWORD);
        LocationRepository.Instance().setCurrentLocation(LocationRepository.Instance().getLocationById(1));
        ActivityController<CreateOrderActivity> controller = Robolectric.buildActivity(CreateOrderActivity.class).setup();
        // One tap before recreate() and one after give 2 only if the recreated screen keeps the
        // line and wires its new fragments.
        product(controller.get(), "Espresso").performClick();
        CreateOrderActivity screen = controller.recreate().get();
        product(screen, "Espresso").performClick();
        assertEquals("2", text(product(screen, "Espresso"), R.id.product_item_added_qty));
        assertEquals("2", text(screen, R.id.current_order_slide_badge));
    }

    @Test
    public void emptyHeldAndRefusedSendsAreStopped() {
        configure();
        // Ivana logs in with "3333" and sends an order on Stol 4 first, so the server holds an
        // order there for her.
        login("3333");
        syncAll();
        CreateOrderActivity ivana = openOrderScreen(4);
        product(ivana, "Espresso").performClick();
        ivana.findViewById(R.id.fragment_create_order_confirm).performClick();
        // The send counts as done once the screen starts its next activity.
        waitFor(() -> shadowOf(ivana).peekNextStartedActivity() != null);
        login(WAITER_PASSWORD);

        // Ivana's order on Stol 4 is not known here yet: the server refuses and says why.
        CreateOrderActivity screen = openOrderScreen(4);
        product(screen, "Espresso").performClick();
        View send = screen.findViewById(R.id.fragment_create_order_confirm);
        send.performClick();
        waitFor(send::isEnabled);
        // The toast shows the server's refusal text, newline included.
        assertEquals("The location is used by another user: Ivana Ivić\n", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.fragment_create_order_note).performClick();
        Activity note = answer(screen);
        ((EditText) note.findViewById(R.id.order_note)).setText("terasa");
        note.findViewById(R.id.order_save).performClick();
        returnResult(screen, note);
        // The refused order stays unfinished on location 4 and takes the note typed after the
        // refusal.
        assertEquals("terasa", Order.getUnfinishedOrder(Location.GetById(4)).description);

        // Stol 1's note screen shows its own order; deleted there, it leaves nothing to send.
        screen = openOrderScreen(1);
        product(screen, "Espresso").performClick();
        screen.findViewById(R.id.fragment_create_order_note).performClick();
        note = answer(screen);
        // The note screen for Stol 1 starts empty, not with Stol 4's "terasa".
        assertEquals("", text(note, R.id.order_note));
        note.findViewById(R.id.order_delete).performClick();
        returnResult(screen, note);
        assertEquals(0, Order.GetByLocationId(1).size());
        screen.findViewById(R.id.fragment_create_order_confirm).performClick();
        // After the delete, confirming finds no order for the location and only toasts.
        assertEquals("No order", ShadowToast.getTextOfLatestToast());

        // The POS reports Ivana on Stol 3 while Marko's order for it is open.
        screen = openOrderScreen(3);
        product(screen, "Espresso").performClick();
        // The queued message reports user 3 on Stol 3; fetching it and waiting until loading ends
        // applies it before confirm.
        server.queueMessage("LocationStateChange", "{\"locationId\":3,\"diffOrders\":1,\"userId\":3}");
        MessagingHandler.getInstance().getMessages();
        waitFor(() -> !MessagingHandler.getInstance().isLoading());
        screen.findViewById(R.id.fragment_create_order_confirm).performClick();
        // The refusal here is the app's own string naming Ivana.
        assertEquals(screen.getString(R.string.location_used_by_another_user, "Ivana Ivić"), ShadowToast.getTextOfLatestToast());
        // None of the three sends left an order on the server for user 2.
        assertEquals(0, ordersOnServer(2).size());
    }

    private CreateOrderActivity openOrderScreen(long locationId) {
        // The current location is set before start, so the screen opens for that location.
        LocationRepository.Instance().setCurrentLocation(LocationRepository.Instance().getLocationById(locationId));
        return start(CreateOrderActivity.class);
    }

    private static List<Order> ordersOnServer(long userId) {
        OrdersReq req = new OrdersReq();
        req.userId = userId;
        req.dateOfTrade = CompanyOrgUnitState.GetDateOfTrade();
        try {
            // The call runs synchronously; an IOException becomes an AssertionError so the test
            // fails at once.
            return OnTouchApi.getApi().GetOrders(req).execute().body().getOrders();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks representation on the payment screen, then the named user. */
    private void payAsRepresentation(Activity screen, String fullName) {
        screen.findViewById(R.id.payment_select).performClick();
        Activity payment = answer(screen);
        payment.findViewById(R.id.payment_representation).performClick();
        Activity users = answer(payment);
        ListView userList = users.findViewById(android.R.id.list);
        int user = 0;
        // The name must be in the list; items are compared by fullName in adapter order.
        while (!((User) userList.getAdapter().getItem(user)).fullName.equals(fullName)) {
            user++;
        }
        // Position and id are both the index, and getChildAt works because the tall screen lays
        // out every row.
        userList.performItemClick(userList.getChildAt(user), user, user);
        // Innermost first: the user list answers the payment screen, then the payment screen
        // answers the order screen.
        returnResult(payment, users);
        returnResult(screen, payment);
    }

    /** Opens the screen the activity asked to start for a result. */
    private Activity answer(Activity from) {
        // This takes the request off the shadow's queue, so each request is answered once.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        requests.add(request);
        // setup() takes the built activity through create, start and resume, so its views can be
        // clicked at once.
        return Robolectric.buildActivity(classOf(request.intent), request.intent).setup().get();
    }

    /**
     * Pending requests, newest last, in the order answer() opened them.
     */
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();

    private void returnResult(Activity host, Activity answered) {
        // The newest request is popped and delivered with the result code and intent the answered
        // activity set.
        ShadowActivity.IntentForResult request = requests.remove(requests.size() - 1);
        shadowOf(host).receiveResult(request.intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            // The intent must name an explicit component; an unknown class fails the test.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> productNames(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.product_list);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so rows off screen would be missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.product_item_name));
        }
        return names;
    }

    private static View product(Activity screen, String name) {
        // Pending list updates run before the search, so rows reflect the latest clicks.
        idle();
        return row(screen.findViewById(R.id.product_list), R.id.product_item_name, name);
    }

    private static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), textId).equals(text)) {
                return list.getChildAt(i);
            }
        }
        // The missing text is named, so a failing test shows which row it expected.
        throw new AssertionError("no row " + text);
    }

    private static String text(Object parent, int id) {
        // The same lookup serves both activities and views.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
