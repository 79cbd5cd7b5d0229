/*
 * Checks the main map screen: the group list, the tiles of the selected group, and how a tile
 * shows sent orders, drafts, ready orders and a location held by another user. Orders are sent
 * through OrderHandler as the order screen does, so the server and local database hold them before
 * the screen starts. Server messages are queued on the test server and fetched through
 * MessagingHandler, after which the map reloads. The tests also cover the logout prompt on back
 * and the broadcast receivers a destroyed map must release.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.LocationActivity;
import com.obbefen.nibis.ontouchmobile.activities.LoginActivity;
import com.obbefen.nibis.ontouchmobile.activities.MainActivity;
import com.obbefen.nibis.ontouchmobile.adapters.LocationAdapter;
import com.obbefen.nibis.ontouchmobile.adapters.LocationGroupAdapter;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.repositories.MessagingHandler;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** J4: the location map. */
public class LocationMapTest extends AppTestBase {


    @Test
    public void mapShowsGroupsAndTilesAndBackAsksBeforeLogout() {
        signedIn(WAITER_PASSWORD);
        // One sent espresso at location 1 gives its tile the started state and an amount.
        sendEspresso(1);
        // Added but never sent, so location 2 shows a draft mark and no amount.
        new OrderHandler(Location.GetById(2)).addProduct(Product.GetById(1), ""); // a draft, not sent

        MainActivity main = start(MainActivity.class);
        RecyclerView groups = main.findViewById(R.id.location_group_list);
        // Two groups, with the first one selected and the second one not.
        assertEquals(2, groups.getChildCount());
        assertEquals("Terasa", text(groups.getChildAt(0), R.id.location_group_item_text));
        assertEquals(View.VISIBLE, groups.getChildAt(0).findViewById(R.id.location_group_item_selected).getVisibility());
        assertEquals(View.INVISIBLE, groups.getChildAt(1).findViewById(R.id.location_group_item_selected).getVisibility());

        RecyclerView tiles = main.findViewById(R.id.location_list);
        // The first group has four tiles: started, draft and two more.
        assertEquals(4, tiles.getChildCount());
        View started = tiles.getChildAt(0);
        assertEquals("1", text(started, R.id.location_item_text1));
        assertEquals("1.8", text(started, R.id.location_item_text2)); // espresso 2.0 less its 10 % rebate
        assertEquals(View.VISIBLE, started.findViewById(R.id.location_item_started).getVisibility());
        View draft = tiles.getChildAt(1);
        assertEquals("2", text(draft, R.id.location_item_text));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.location_item_selected).getVisibility());
        assertEquals(View.VISIBLE, draft.findViewById(R.id.location_item_order_started).getVisibility());
        View free = tiles.getChildAt(2);
        assertEquals(View.VISIBLE, free.findViewById(R.id.location_item_selected).getVisibility());
        assertEquals(View.VISIBLE, free.findViewById(R.id.standardLocationImage).getVisibility());

        // Picking the second group reloads the tiles; idling lets the adapter rebuild before its
        // children are read.
        groups.getChildAt(1).performClick();
        idle();
        assertEquals(4, tiles.getChildCount());
        View instant = tiles.getChildAt(3);
        // The fourth tile of the second group is an instant location, shown with its own image in
        // place of the standard one.
        assertEquals("20", text(instant, R.id.location_item_text));
        assertEquals(View.VISIBLE, instant.findViewById(R.id.instantLocationImage).getVisibility());
        assertEquals(View.GONE, instant.findViewById(R.id.standardLocationImage).getVisibility());

        // Adapters made before their lists arrive show nothing, then make tiles that can blink.
        LocationAdapter later = new LocationAdapter(null, main);
        // A null list gives a count of 0 instead of an exception, for both adapters.
        assertEquals(0, later.getItemCount());
        assertEquals(0, new LocationGroupAdapter(main, null).getItemCount());
        // setLocations fills the adapter with the selected group's locations, giving the same four
        // as the screen.
        later.setLocations(LocationRepository.Instance().getLocations(LocationRepository.Instance().getSelectedGroup()));
        assertEquals(4, later.getItemCount());
        // A view holder can be created with the tile list as parent before any item is bound.
        later.onCreateViewHolder(tiles, 0);

        // Tapping the instant tile stores it, id 8, as the repository's current location and opens
        // the hub.
        instant.performClick();
        assertEquals(LocationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(8, LocationRepository.Instance().getCurrentLocation().id);

        // Back does not leave at once: it shows the logout warning and starts nothing until the
        // positive button is tapped.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.logout_warning), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(nextStarted(main));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the confirmation lets the logout finish, so the login start is recorded.
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void messagesReloadTheMapAndAHeldLocationIsRefused() {
        signedIn(WAITER_PASSWORD);
        // The returned id is the one the OrderReady message below names.
        long orderId = sendEspresso(1);
        MainActivity main = start(MainActivity.class);
        RecyclerView tiles = main.findViewById(R.id.location_list);
        View food = tiles.getChildAt(0).findViewById(R.id.location_box_notification_food);
        // Before any message the tile's food indicator is hidden.
        assertEquals(View.GONE, food.getVisibility());

        // Ivana (user 3) starts Stol 2; the kitchen reports Marko's (external id 202) order ready.
        server.queueMessage("LocationStateChange", "{\"locationId\":2,\"diffOrders\":1,\"userId\":3}");
        // Both messages are queued before a single fetch, so one reload must apply both.
        server.queueMessage("OrderReady", "{\"type\":1,\"userId\":202,\"orderExternalId\":" + orderId + "}");
        MessagingHandler.getInstance().getMessages();
        // The fetch completes on its own schedule, so the test polls until loading ends and then
        // idles for the reload.
        waitFor(() -> !MessagingHandler.getInstance().isLoading());
        idle();

        // Views are looked up again after the reload, since the tiles may have been rebound.
        food = tiles.getChildAt(0).findViewById(R.id.location_box_notification_food);
        assertEquals(View.VISIBLE, food.getVisibility());
        // An animation on the indicator is what makes the tile blink.
        assertNotNull(food.getAnimation());
        View held = tiles.getChildAt(1);
        assertEquals(View.VISIBLE, held.findViewById(R.id.location_item_blocked).getVisibility());
        // A held location starts nothing and toasts the other user's full name.
        held.performClick();
        assertNull(nextStarted(main));
        assertEquals(main.getString(R.string.location_used_by_another_user, "Ivana Ivić"), ShadowToast.getTextOfLatestToast());

        // A map that is gone stops listening.
        int listening = receivers();
        // A separate MainActivity is built and destroyed; an equal count afterwards means what it
        // registered on create it removed on destroy.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(listening, receivers());
    }

    /** How many receivers the app-wide local broadcast manager holds. */
    private static int receivers() {
        try {
            // LocalBroadcastManager exposes no receiver count, so its private mReceivers map is
            // read by reflection; if that field is missing, an AssertionError is thrown.
            Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
            receivers.setAccessible(true);
            return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(App.getContext()))).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends one espresso for the location as the order screen does; returns the server's order id. */
    private long sendEspresso(long locationId) {
        // The handler works on the location read fresh from the database.
        OrderHandler handler = new OrderHandler(Location.GetById(locationId));
        handler.addProduct(Product.GetById(1), "");
        send(handler);
        // Takes the first unclosed order of the location, which is the one just sent when the
        // location had none before.
        return Order.getUnclosedOrders(Location.GetById(locationId)).get(0).id;
    }


    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs all work queued on the main looper, such as adapter updates and posted starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
