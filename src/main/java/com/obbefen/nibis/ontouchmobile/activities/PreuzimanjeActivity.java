/*
 * Shows the notifications for the current location under a header naming it, and lets the user
 * mark them all as seen, after which the list is reloaded. With no current location it sends the
 * user back to MainActivity instead.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.adapters.NotificationAdapter;
import com.obbefen.nibis.ontouchmobile.model.Notification;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationView;

import java.util.List;

public class PreuzimanjeActivity extends AppCompatActivity {

    /**
     * Re-read from the location after marking all as seen, then handed to a fresh adapter.
     */
    private List<Notification> Notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preuzimanje);

        final LocationView currentLocation = LocationRepository.Instance().getCurrentLocation();
        // With a null location nothing can be shown, so the screen returns to MainActivity.
        if(currentLocation != null) {
            final TextView title = findViewById(R.id.location_preuzimanje_title);
            title.setText(getString(R.string.colon, getString(R.string.close_location), currentLocation.getFullName()));

            Notifications = currentLocation.getNotifications();
            setNotifications();

            final View notificationAllSeen = findViewById(R.id.notification_all_seen);
            notificationAllSeen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the location's notifications as seen, then re-reads them so the list
                    // shows the updated state.
                    Notification.SeenByLocation(currentLocation.id);
                    Notifications = currentLocation.getNotifications();
                    setNotifications();
                }
            });
        }
        else{
            returnToMain();
        }
    }

    private void setNotifications(){
        final RecyclerView recyclerView = findViewById(R.id.preuzimanje_notifications_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each call sets a new adapter over the current list, which is how the all-seen click
        // refreshes the view.
        recyclerView.setAdapter(new NotificationAdapter(Notifications));
    }

    private void returnToMain(){
        final Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        i.setAction(MainActivity.class.getName());
        // With NEW_TASK and CLEAR_TOP, activities above an existing MainActivity in its task are
        // cleared, and EXCLUDE_FROM_RECENTS keeps the task out of the recents list.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(i);
    }
}
