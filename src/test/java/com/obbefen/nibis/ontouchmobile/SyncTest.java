/*
 * Robolectric tests of the sync that PreMainActivity runs after login, against the back office
 * server held in the inherited server field. Each test calls configure() and login() first, then
 * may seed the server or the local database, then runs PreMainActivity through enter() and checks
 * the stored rows and which activity comes next. serverHoldsOrderFromOtherPhone posts an order
 * straight to the server with the token login stored, so the sync meets an order this app never
 * created. The first-run flag in App.StaticRep chooses whether org unit states, POS units,
 * location states and the day's orders are fetched as well; tests clear it to take the shorter
 * path.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.CreateOrderActivity;
import com.obbefen.nibis.ontouchmobile.activities.MainActivity;
import com.obbefen.nibis.ontouchmobile.activities.PreMainActivity;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.Company;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationGroup;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.MeasuringUnit;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.ProductCategory;
import com.obbefen.nibis.ontouchmobile.model.ProductGroup;
import com.obbefen.nibis.ontouchmobile.model.Rebate;
import com.obbefen.nibis.ontouchmobile.model.RebateProduct;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.model.UserRole;
import com.obbefen.nibis.ontouchmobile.repositories.MessagingHandler;
import com.obbefen.nibis.ontouchmobile.services.MessagingService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import backoffice.BackOfficeServer;

/** J3: the sync on entry, PreMainActivity after login. */
public class SyncTest extends AppTestBase {

    /** Opens PreMainActivity as login does and runs it until it opens the next screen. */
    private PreMainActivity enter() {
        PreMainActivity pre = start(PreMainActivity.class);
        // peekNextStartedActivity leaves the intent queued, so nextStarted(pre) can still read it
        // after enter() returns.
        waitFor(() -> shadowOf(pre).peekNextStartedActivity() != null);
        return pre;
    }

    /** The waiter's order of today, sent earlier from his other phone, as the back office holds it. */
    private void serverHoldsOrderFromOtherPhone() throws Exception {
        // Order 77 on location 1 for user 2 with one line of 2 at 4.5, so amount 9.0 is 2 × 4.5;
        // the addition's 1.5 is not counted in it.
        String order = "{\"externalId\":77,\"locationId\":1,\"locationExternalId\":401,\"onTouchUserId\":2,"
                + "\"onTouchUserExternalId\":202,\"deviceId\":\"old-phone\",\"orgUnitId\":1,\"posUnitId\":11,"
                + "\"orderNo\":1,\"amount\":9.0,\"paymentTypeId\":1,\"orderDetails\":[{\"externalId\":78,"
                + "\"orderExternalId\":77,\"productId\":6,\"productExternalId\":806,\"quantity\":2,\"price\":4.5,"
                + "\"orderDetailAdditions\":[{\"externalId\":79,\"productId\":10,\"productExternalId\":810,\"price\":1.5}]}]}";
        // The port is read from the running server, which may have been started on a free port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/API/Order/Create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token goes out exactly as App.StaticRep holds it; the server reads a token only from
        // a value that begins with "bearer " in any case.
        c.setRequestProperty("Authorization", App.StaticRep.getToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write(order.getBytes(StandardCharsets.UTF_8));
        }
        // Checking the code here makes a refused create fail at this line rather than in the sync
        // assertions later.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void entrySyncStoresWhatTheServerHoldsAndOpensMain() throws Exception {
        // login must come before serverHoldsOrderFromOtherPhone, whose request uses the token
        // login leaves in App.StaticRep.
        configure();
        login(WAITER_PASSWORD);
        serverHoldsOrderFromOtherPhone();

        PreMainActivity pre = enter();

        // The order of these checks matters little, but both intents are read from the same
        // shadow: first the activity, then the service.
        assertEquals(MainActivity.class.getName(), nextStarted(pre).getComponent().getClassName());
        assertEquals(MessagingService.class.getName(),
                shadowOf(pre).getNextStartedService().getComponent().getClassName());
        TextView progress = pre.findViewById(R.id.pre_main_sync_progress_text);
        assertEquals(pre.getString(R.string.done), progress.getText().toString());
        // SyncData reports progress from its worker thread; the screen shows it laid out anew.
        Thread worker = new Thread(() -> pre.onProgressUpdate(35));
        worker.start();
        worker.join();
        // idle runs whatever the worker's call posted to the main looper before the text and the
        // layout flag are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("35%", progress.getText().toString());
        assertFalse(progress.isLayoutRequested());
        // The entry sync clears the first-run flag, so the next entry takes the path
        // laterSyncSkipsTheFirstRunPart checks.
        assertFalse(App.StaticRep.isFirstRun());

        // the catalogue and the staff
        assertEquals(1, Company.GetAll().size());
        assertEquals(5, User.GetAll().size());
        assertEquals(2, UserRole.GetAll().size());
        assertEquals(2, LocationGroup.GetAll().size());
        assertEquals(8, Location.GetAll().size());
        assertEquals(3, MeasuringUnit.GetAll().size());
        assertEquals(2, ProductCategory.GetAll().size());
        assertEquals(5, ProductGroup.GetAll().size());
        assertEquals(13, Product.GetAll().size());
        assertEquals(4, Product.GetById(8).getAdditions().size());
        assertEquals(1, Rebate.GetAll().size());
        assertEquals(3, RebateProduct.GetAll().size());
        // the user signed in is now the stored one, with the role that makes him a waiter
        assertEquals(102, App.StaticRep.getCurrentUser().roleId);
        assertFalse(App.StaticRep.getCurrentUser().isAdmin());

        // the first-run part: org unit states, POS units, location states, last message id
        assertEquals(2, CompanyOrgUnitState.GetAll().size());
        assertEquals(LocalDate.now().toString(), CompanyOrgUnitState.GetDateOfTrade());
        assertEquals(2, PosUnit.GetAll().size());
        assertEquals(8, LocationState.GetAll().size());
        // Location 1 is the one the posted order named, so its state counts that one order and
        // holds user 2, the order's onTouchUserId.
        LocationState held = LocationState.GetByLocation(1);
        assertEquals(1, held.numberOfOrders);
        assertEquals(2, held.userId);
        assertTrue(Location.GetById(1).locationStarted);
        assertFalse(Location.GetById(1).blocked);
        // UserLogged at login, then LocationStateChange for the order
        assertEquals(2, MessagingHandler.getInstance().lastMessageId);

        // the waiter's order of the trading day, with its line
        Order order = Order.GetByExternalId(77);
        // The order arrives from the server but is stored with local id 1 and flagged as sent and
        // finished.
        assertEquals(1, order.id);
        assertTrue(order.orderSent);
        assertTrue(order.orderFinished);
        assertEquals(1, order.getOrderDetails().size());
        // Quantity is compared with delta 0 because 2 is exact as a double.
        assertEquals(2, order.getOrderDetails().get(0).quantity, 0);
        // stored under the keys the phone gave them
        assertEquals(78, order.getOrderDetails().get(0).externalId);
        assertEquals(79, order.getOrderDetails().get(0).getOrderDetailAdditions().get(0).externalId);

        // An asynchronous users' or roles' sync that can't reach the server still ends.
        server.stop();
        final int[] ended = new int[1];
        Callable<Void> end = () -> {
            ended[0]++;
            return null;
        };
        User.Sync(end);
        UserRole.Sync(end);
        // Both callbacks must run, one from each Sync, or waitFor does not see 2.
        waitFor(() -> ended[0] == 2);
    }

    @Test
    public void firstRunSettlesLocalOrdersByWhatTheServerHolds() throws Exception {
        configure();
        login(WAITER_PASSWORD);
        serverHoldsOrderFromOtherPhone();
        String today = LocalDate.now().toString();
        // Orders 1 and 2 are from another day on table 1, order 3 is today's on table 1, and order
        // 4 is today's on table 2; only 2 and 4 are already sent.
        localOrder(1, 1, "2020-01-01", false);
        localOrder(2, 1, "2020-01-01", true);
        localOrder(3, 1, today, false);
        localOrder(4, 2, today, true);

        enter();

        // table 1 is still open on the server: orders of another day are settled, today's stays
        Order unsent = Order.GetByExternalId(1);
        // The old unsent order is marked sent, finished and received but left open, and gets the
        // description "Order unsent".
        assertTrue(unsent.orderSent && unsent.orderFinished && unsent.received);
        assertFalse(unsent.closed);
        assertEquals("Order unsent", unsent.description);
        Order unclosed = Order.GetByExternalId(2);
        assertTrue(unclosed.closed && unclosed.orderFinished && unclosed.received);
        assertEquals("Order unclosed", unclosed.description);
        Order open = Order.GetByExternalId(3);
        // Today's order on a table the server still holds open keeps all four flags false.
        assertFalse(open.orderSent || open.orderFinished || open.received || open.closed);
        // table 2 has no open order on the server: its local order is finished
        Order paid = Order.GetByExternalId(4);
        // Table 2 has no order on the server, so its sent order of today is closed and completed.
        assertTrue(paid.closed && paid.completed && paid.received);
    }

    @Test
    public void locationStatesOfEveryEnabledOrgUnitAreKept() throws Exception {
        // The stand-in's data with a second enabled org unit holding the group "Sala" (Stol 11 to 13, bar).
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/backoffice/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonArray("orgUnits").add(new JsonParser().parse(
                "{\"id\":2,\"companyId\":1,\"name\":\"Caffe Bar Demo - Bašta\",\"enabled\":true}"));
        data.getAsJsonArray("posUnits").add(new JsonParser().parse("{\"id\":3,\"externalId\":13,"
                + "\"name\":\"Bašta\",\"code\":\"BAS\",\"orgUnitId\":2,\"dataVer\":\"1\",\"dataArchived\":false}"));
        // The second location group, at index 1, moves to org unit 2.
        data.getAsJsonArray("locationGroups").get(1).getAsJsonObject().addProperty("orgUnitId", 2);
        // Indices 4 to 7 are four of the eight locations; the other four stay on org unit 1, so
        // both units hold locations.
        for (int i = 4; i < 8; i++) {
            data.getAsJsonArray("locations").get(i).getAsJsonObject().addProperty("orgUnitId", 2);
        }
        // The changed data goes to a temp file so the shared seed file stays unchanged for the
        // other tests.
        Path copy = Files.createTempFile("data", ".json");
        Files.write(copy, data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped and the new one, on a free port, replaces it in the inherited
        // field; configure() and login() run only after that.
        server.stop();
        server = BackOfficeServer.start(0, copy);
        configure();
        login(WAITER_PASSWORD);

        enter();
        // All 8 location states are stored, those of org unit 2 included.
        assertEquals(8, LocationState.GetAll().size());

        // the asynchronous sync a location reset runs answers once per org unit
        final int[] answered = new int[1];
        // The callback runs once for each enabled org unit, so with two units the counter must
        // reach 2.
        LocationState.Sync(() -> {
            answered[0]++;
            return null;
        });
        waitFor(() -> answered[0] == 2);
        // The second sync leaves exactly 8 states, neither dropping nor duplicating any.
        assertEquals(8, LocationState.GetAll().size());
    }

    @Test
    public void laterSyncSkipsTheFirstRunPart() {
        configure();
        login(WAITER_PASSWORD);
        // Clearing the flag before enter() makes the sync skip the first-run part.
        App.StaticRep.setFirstRun(false);

        PreMainActivity pre = enter();

        assertEquals(MainActivity.class.getName(), nextStarted(pre).getComponent().getClassName());
        // The catalogue is still synced (13 products), while org unit and location states stay
        // empty.
        assertEquals(13, Product.GetAll().size());
        assertEquals(0, CompanyOrgUnitState.GetAll().size());
        assertEquals(0, LocationState.GetAll().size());
    }

    @Test
    public void onlyOneActiveLocationOpensTheOrderScreen() {
        configure();
        login(WAITER_PASSWORD);
        App.StaticRep.setFirstRun(false);
        // Newer than the back office's rows, so the sync keeps them: one active location, one not.
        localLocation(1, false);
        // Location 1 is active and location 2 is not; with those rows, the sync opens
        // CreateOrderActivity instead of MainActivity.
        localLocation(2, true);

        PreMainActivity pre = enter();

        assertEquals(CreateOrderActivity.class.getName(), nextStarted(pre).getComponent().getClassName());
    }

    /**
     * Saves location id as "Stol <id>" with dataVer at Long.MAX_VALUE, above any version the
     * server sends.
     */
    private static void localLocation(long id, boolean nonActive) {
        Location location = new Location();
        location.id = id;
        location.name = "Stol " + id;
        location.nonActive = nonActive;
        location.dataVer = Long.MAX_VALUE;
        location.save();
    }

    /**
     * Every seeded order uses org unit 1, POS unit 11 and user 2, the values in the server order
     * posted above; only the day and orderSent vary, and other flags keep their defaults.
     */
    private static void localOrder(long externalId, long locationId, String day, boolean sent) {
        Order order = new Order();
        order.externalId = externalId;
        order.locationId = locationId;
        order.orgUnitId = 1;
        order.posUnitId = 11;
        order.onTouchUserId = 2;
        order.dateOfTrade = day;
        order.orderSent = sent;
        order.save();
    }
}
