/*
 * Shows location groups and the locations of the selected group in two flex-wrapped RecyclerViews.
 * onCreate reloads LocationRepository, fills the group list and selects the first group. Selecting
 * a group builds the location list on its first use, marks the group as selected in the repository
 * and shows that group's locations. The local broadcast "OnTouchMessageReceived", which
 * CreateOrderActivity.returnToPreMain also sends, reloads the selected group's locations. The
 * receiver is registered in onCreate and unregistered in onDestroy on the same application
 * context, and Back always asks before logging out.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.adapters.LocationAdapter;
import com.obbefen.nibis.ontouchmobile.adapters.LocationGroupAdapter;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationGroupView;

import java.util.ArrayList;

public class MainActivity extends BaseMenuActivity implements LocationGroupAdapter.LocationGroupCallback {

    private RecyclerView LocationList;

    private ArrayList<LocationGroupView> LocationGroups;
    private LocationGroupAdapter LocationGroupAdapter;
    private LocationAdapter LocationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setLocationGroups must run first, because its first group click creates LocationAdapter.
        // With no groups the adapter stays null and reloadLocations does nothing.
        setLocationGroups();
        reloadLocations();

        IntentFilter intentFilter = new IntentFilter("OnTouchMessageReceived");
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(
                onEvent, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(onEvent);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only redraws the locations the adapter already holds, without reloading them from the
        // repository as the broadcast does.
        if (LocationAdapter != null) {
            LocationAdapter.notifyDataSetChanged();
        }
    }

    private BroadcastReceiver onEvent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationAdapter != null) {
                reloadLocations();
                LocationAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * super is never called, so Back never closes this screen directly; only Yes in the dialog
     * logs out.
     */
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        Logout();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.logout_warning).setPositiveButton(R.string.yes, dialogClickListener)
                .setNegativeButton(R.string.no, dialogClickListener)
                .show();
    }

    private void setLocationGroups() {
        RecyclerView list = findViewById(R.id.location_group_list);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        list.setLayoutManager(layoutManager);

        // The repository is reloaded before the groups are read, so the adapter gets the current
        // list.
        reloadLocationGroups();

        LocationGroupAdapter = new LocationGroupAdapter(this, LocationGroups);
        list.setAdapter(LocationGroupAdapter);

        // The first group is selected automatically so that a location list is shown from the
        // start.
        if (LocationGroups.size() > 0) {
            onLocationGroupClick(LocationGroups.get(0).id);
        }
    }

    private void reloadLocationGroups() {
        LocationRepository.Instance().Load();
        LocationGroups = LocationRepository.Instance().getGroups();
    }

    private void setLocations() {
        LocationList = findViewById(R.id.location_list);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        LocationList.setLayoutManager(layoutManager);

        // Starts empty; onLocationGroupClick fills it with the chosen group's locations.
        LocationAdapter = new LocationAdapter(new ArrayList<>(), getBaseContext());
        LocationList.setAdapter(LocationAdapter);
    }

    public void onLocationGroupClick(long groupId) {
        // A null list means this is the first selection, so the list is set up once here.
        if (LocationList == null) {
            setLocations();
        }

        LocationRepository.Instance().setGroupSelected(groupId);
        // The group list is redrawn after the selection changes so it shows the new selection.
        LocationGroupAdapter.notifyDataSetChanged();

        LocationAdapter.setLocations(LocationRepository.Instance().getLocations(groupId));
    }

    public void reloadLocations() {
        // Reloads the repository's selected group, and does nothing before the first group has
        // been selected.
        if (LocationAdapter != null) {
            LocationAdapter.setLocations(
                    LocationRepository.Instance().getLocations(LocationRepository.Instance().getSelectedGroup()));
        }
    }
}
