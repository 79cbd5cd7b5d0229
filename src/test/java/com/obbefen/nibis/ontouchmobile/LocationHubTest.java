/*
 * Opens a location's hub from its tile on the main map and checks that each hub button starts the
 * expected screen. Each of those screens then shows a header naming the group and the table. The
 * table drives the loop with four entries per row: button id, target activity, header view id and
 * expected header text. Each opened activity is built from the very intent the hub asked for, so
 * it gets the same extras and location.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.CloseOrderActivity;
import com.obbefen.nibis.ontouchmobile.activities.CreateOrderActivity;
import com.obbefen.nibis.ontouchmobile.activities.LocationActivity;
import com.obbefen.nibis.ontouchmobile.activities.MainActivity;
import com.obbefen.nibis.ontouchmobile.activities.OrdersReviewActivity;
import com.obbefen.nibis.ontouchmobile.activities.PreuzimanjeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J5: the hub of a location, opened from its tile. */
public class LocationHubTest extends AppTestBase {

    @Test
    public void tileOpensHubThatReachesTheLocationsScreens() throws Exception {
        signedIn(WAITER_PASSWORD);

        MainActivity main = start(MainActivity.class);
        ((RecyclerView) main.findViewById(R.id.location_list)).getChildAt(1).performClick();
        // The second tile (index 1) belongs to the table that later headers name as Stol 2 in
        // group Terasa.
        Intent hubIntent = nextStarted(main);
        assertEquals(LocationActivity.class.getName(), hubIntent.getComponent().getClassName());
        // The hub is built from the captured intent so that it receives the location the tile
        // chose.
        LocationActivity hub = Robolectric.buildActivity(LocationActivity.class, hubIntent).setup().get();
        assertEquals("Terasa: Stol 2", text(hub, R.id.location_title));

        Object[][] screens = {
                {R.id.location_create_order, CreateOrderActivity.class, R.id.current_order_header_location, "Narudžba: Terasa - Stol 2"},
                {R.id.location_close_order, CloseOrderActivity.class, R.id.close_order_header_location, "Zatvaranje lokacije: Terasa: Stol 2"},
                {R.id.location_orders_review, OrdersReviewActivity.class, R.id.orders_review_header_location, "Terasa: Stol 2"},
                {R.id.location_notifications, PreuzimanjeActivity.class, R.id.location_preuzimanje_title, "Zatvaranje lokacije: Terasa: Stol 2"}};
        // Each button's intent is read before the next click, so nextStarted always returns that
        // button's own start.
        for (Object[] screen : screens) {
            hub.findViewById((Integer) screen[0]).performClick();
            Intent next = nextStarted(hub);
            assertEquals(((Class<?>) screen[1]).getName(), next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity opened = Robolectric.buildActivity((Class<Activity>) screen[1], next).setup().get();
            assertEquals(screen[3], text(opened, (Integer) screen[2]));
        }
    }

    private static String text(Activity activity, int id) {
        // Reads the displayed text of a TextView by id; a wrong id or view type fails with an
        // exception rather than an assertion.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
