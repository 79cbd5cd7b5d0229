/*
 * Shows the current location's full name and wires four buttons, each of which starts another
 * screen with a plain intent. The location comes from the LocationRepository singleton, so a
 * current location must already be set before this screen is created. No location data is passed
 * in the intents.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationView;

/**
 * Hub for the current location: opens its order screen, closing, review of closed orders and
 * notifications. Opened with no extras; the location is LocationRepository's current one.
 */
public class LocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        final TextView title = findViewById(R.id.location_title);
        // Precondition: a current location must already be chosen, because the result is
        // dereferenced on the next line without a null check.
        final LocationView location = LocationRepository.Instance().getCurrentLocation();
        title.setText(location.getFullName());

        setOpens(R.id.location_create_order, CreateOrderActivity.class);
        setOpens(R.id.location_close_order, CloseOrderActivity.class);
        setOpens(R.id.location_orders_review, OrdersReviewActivity.class);
        setOpens(R.id.location_notifications, PreuzimanjeActivity.class);
    }

    /**
     * Each call captures its own screen class in a separate anonymous listener, so the four
     * buttons keep distinct targets. The view id must exist in activity_location, or findViewById
     * returns null.
     */
    private void setOpens(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LocationActivity.this, screen));
            }
        });
    }
}
