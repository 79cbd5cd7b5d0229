/*
 * Keeps a local state row per location, holding the user, an order counter and the last order, and
 * refreshes it from the server. Update applies a LocationStateChangedMessage to the row for its
 * location and finishes that location's orders once the counter reaches zero. Sync and SyncSinh
 * clear the table, then fetch states for each enabled org unit and store them through
 * LocationRepository.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.util.Log;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.model.messages.LocationStateChangedMessage;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationState extends BaseModel {
    public long id;

    /**
     * Lookup key for GetByLocation and Update.
     */
    public long locationId;

    public boolean enabled;

    public long userId;

    public long lastOrderId;

    public long lastOrderExternalId;

    /**
     * Running counter changed by message diffs and never stored below zero.
     */
    public int numberOfOrders;

    public static List<LocationState> GetAll() {
        return SQLite.select()
                .from(LocationState.class)
                .queryList();
    }

    /**
     * Returns null when no row matches. When several rows share the locationId, querySingle yields
     * just one of them.
     */
    public static LocationState GetByLocation(long locationId) {
        return SQLite.select()
                .from(LocationState.class)
                .where(LocationState_Table.locationId.eq(locationId))
                .querySingle();
    }

    public static void DeleteAll(){
        SQLite.delete().from(LocationState.class).execute();
    }

    /**
     * Returns null and writes nothing when the location has no row. The enabled flag is left as
     * is. For example, with numberOfOrders 2 and diffOrders -3 the sum is -1, which is clamped to
     * 0, and Order.FinishByLocation then runs.
     */
    public static LocationState Update(LocationStateChangedMessage msg)
    {
        LocationState locState   = GetByLocation(msg.locationId);
        if(locState != null)
        {
            locState.userId = msg.userId;
            locState.numberOfOrders  = locState.numberOfOrders + msg.diffOrders;

            if( locState.numberOfOrders < 0) locState.numberOfOrders = 0;
            // Zero reached by any path triggers finishing, including a diff of 0 on a counter that
            // is already 0, so FinishByLocation can run more than once for a location.
            if(locState.numberOfOrders == 0)
            {
                Order.FinishByLocation(msg.locationId);
            }


            locState.save();

        }

        return locState;
    }

    /**
     * Clears the table once, then sends one request per enabled org unit. Each non-null response
     * stores its own list, and postSync runs once per response. Failures only log.
     */
    public static void Sync(final Callable<Void> postSync) {
        try {
            // The org unit list is read before clearing, and an exception here leaves the table
            // untouched.
            List<Long> enabledOrgUnitIds = CompanyOrgUnitState.GetEnabledOrgUnitIds();
            // Clearing happens before any request is sent, so the table stays empty until
            // responses arrive. An org unit whose request fails has no states until the next sync.
            LocationState.DeleteAll();
            for(Long id : enabledOrgUnitIds) {
                OnTouchApi.getApi().GetLocationStates(id).enqueue(new Callback<List<LocationState>>() {
                    @Override
                    public void onResponse(Call<List<LocationState>> call, Response<List<LocationState>> response) {
                        try {
                            if (response.isSuccessful()) {
                                List<LocationState> items = response.body();
                                if (items != null) {
                                    LocationRepository.Instance().UpdateLocationStates(items);
                                }
                            }

                            if (postSync != null) {
                                postSync.call();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<LocationState>> call, Throwable t) {
                        Log.d("API", "API failure", t);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests run one after another on the calling thread, and postSync runs once after all of
     * them. The table is cleared once before the requests, and each non-null body's items are written.
     */
    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            List<Long> enabledOrgUnitIds = CompanyOrgUnitState.GetEnabledOrgUnitIds();
            LocationState.DeleteAll();
            for(Long id : enabledOrgUnitIds) {
                // An exception on one request stops the loop, so later org units are not fetched,
                // the table is left partly filled and postSync is skipped.
                Response<List<LocationState>> response = OnTouchApi.getApi().GetLocationStates(id).execute();
                if (response.isSuccessful()) {
                    List<LocationState> items = response.body();
                    if (items != null) {
                        Log.i("ONTOUCH", "UpdateLocationStates started");
                        LocationRepository.Instance().UpdateLocationStates(items);
                        Log.i("ONTOUCH", "UpdateLocationStates ended");
                    }
                }
            }
            if (postSync != null) {
                postSync.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
