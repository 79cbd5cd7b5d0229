/*
 * Holds the Location model and static helpers that query, delete and synchronise Location rows in
 * the local DBFlow database. Sync and SyncSinh both send the highest locally stored dataVer to
 * OnTouchApi's GetLocationsSync call. They save every returned Location through UpdateLocations,
 * which then removes rows flagged as archived, and finally run an optional callback. Sync does
 * this asynchronously through Retrofit callbacks, and SyncSinh blocks the calling thread.
 * Locations are linked to a LocationGroup by the pair (locationGroupId = group externalId,
 * orgUnitId).
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.util.Log;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Location extends BaseModel {
    public long id;

    public long locationGroupId;

    public long externalId;

    public int orgUnitId;

    public int locationNo;

    public int locationTypeId;

    public String name;

    public boolean locationStarted;

    public boolean nonActive;

    public long dataVer;

    public boolean dataArchived;

    public boolean blocked;


    public static List<Location> GetAll() {
        return SQLite.select().from(Location.class).queryList();
    }

    /**
     * Matches on both the group's externalId and its orgUnitId, because locationGroupId holds a
     * group externalId that is paired with an org unit.
     */
    public static List<Location> GetByGroup(LocationGroup group) {
        return SQLite.select()
                .from(Location.class)
                .where(Location_Table.locationGroupId.eq(group.externalId))
                .and(Location_Table.orgUnitId.eq(group.orgUnitId))
                .queryList();
    }

    /**
     * Filters on locationGroupId only. Unlike GetByGroup, it can return locations from different
     * org units that share the same group id.
     */
    public static List<Location> GetByGroupId(long groupId) {
        return SQLite.select()
                .from(Location.class)
                .where(Location_Table.locationGroupId.eq(groupId))
                .queryList();
    }

    public static long GetCount() {
        return SQLite.select().from(Location.class).count();
    }

    /**
     * Returns MAX(dataVer) over all locations, or 0 when the query gives no row or a null cursor.
     * The cursor is closed whether or not a row was read.
     */
    private static long GetDataVer() {
        long ver = 0;
        FlowCursor cursor = SQLite.select(Method.max(Location_Table.dataVer))
                .from(Location.class)
                .query();

        if (cursor != null && cursor.getCount() > 0)  {
            if (cursor.moveToFirst()) {
                ver = cursor.getLong(0);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return ver;
    }

    public static Location GetById(long itemId) {
        return SQLite.select()
                .from(Location.class)
                .where(Location_Table.id.eq(itemId))
                .querySingle();
    }

    public static Location GetByExternalId(long itemId) {
        return SQLite.select()
                .from(Location.class)
                .where(Location_Table.externalId.eq(itemId))
                .querySingle();
    }

    /**
     * The reverse of GetByGroup: it finds the group whose externalId and orgUnitId equal this
     * location's locationGroupId and orgUnitId.
     */
    public LocationGroup getLocationGroup() {
        return SQLite.select()
                .from(LocationGroup.class)
                .where(LocationGroup_Table.externalId.eq(this.locationGroupId))
                .and(LocationGroup_Table.orgUnitId.eq(this.orgUnitId))
                .querySingle();
    }

    public static void DeleteArchived() {
        SQLite.delete(Location.class)
                .where(Location_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll() {
        SQLite.delete(Location.class).execute();
    }

    /**
     * Each location is saved individually. Rows with dataArchived true are then deleted, so
     * archived items from the server are stored briefly and then removed. The delete runs even
     * when the list is null.
     */
    private static void UpdateLocations(List<Location> locations) {
        if (locations != null) {
            for (Location location : locations) {
                location.save();
            }
        }

        DeleteArchived();
    }

    /**
     * The request is enqueued and Sync returns immediately, so the database update and postSync
     * happen later in the callback.
     */
    public static void Sync(final Callable<Void> postSync) {
        try {

            Call<List<Location>> call =
                    OnTouchApi.getApi().GetLocationsSync(GetDataVer());
            // c.enqueue - очередь закачки ( но в другом потоке. пос-я строка будет выполняться параллельно !в разделе callback - в этом же потоке !
            call.enqueue(new Callback<List<Location>>() {
                @Override
                public void onResponse(Call<List<Location>> call, Response<List<Location>> response) {
                    try{
                        if (response.isSuccessful() && response.body() != null) {
                            UpdateLocations(response.body());
                        }

                        // postSync runs after any successful update and also when the response is
                        // unsuccessful or has no body, but it does not run in onFailure.
                        if (postSync != null) {
                            postSync.call();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<Location>> call, Throwable t) {
                    // On a network or conversion failure, no rows change and postSync is not
                    // called.
                    Log.d("API", "API failure", t);
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as Sync, but call.execute() blocks, so the update and postSync complete before the
     * method returns. Any exception, including one thrown by postSync, is caught and printed.
     */
    public static void SyncSinh(final Callable<Void> postSync) {
        try {

            Call<List<Location>> call =
                    OnTouchApi.getApi().GetLocationsSync(GetDataVer());

            retrofit2.Response<List<Location>> response = call.execute();

            if (response.isSuccessful() && response.body() != null) {
                UpdateLocations(response.body());
            }

            if (postSync != null) {
                postSync.call();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
