/*
 * Keeps a local table of location groups in step with the server through DBFlow. Sync and SyncSinh
 * read the highest stored dataVer and pass it to the GetLocationGroupsSync request. Each returned
 * group is saved, every row flagged archived is then deleted, and finally postSync runs. Sync
 * sends the request in the background and handles the reply in a callback, while SyncSinh blocks
 * the calling thread until the reply arrives.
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

public class LocationGroup extends BaseModel {
    /**
     * Primary key of the local row, and the only column that save, update and delete match on.
     */
    public long id;

    /**
     * Key that locations refer to: getLocations matches it against Location.locationGroupId, not
     * against id.
     */
    public long externalId;

    public int locationGroupNo;

    public String name;

    /**
     * The highest value across all rows is sent as the version in the next sync request.
     */
    public long dataVer;

    /**
     * Rows with this set are removed by DeleteArchived after every update pass.
     */
    public boolean dataArchived;

    public int orgUnitId;

    public static List<LocationGroup> GetAll() {
        return SQLite.select()
                .from(LocationGroup.class)
                .queryList();
    }

    /**
     * Runs a fresh query on each call, so the list reflects the table at that moment and is not
     * cached.
     */
    public List<Location> getLocations() {
        return SQLite.select()
                .from(Location.class)
                .where(Location_Table.locationGroupId.eq(externalId))
                .queryList();
    }

    /**
     * Reads MAX(dataVer) through a raw cursor and falls back to 0 when the cursor is null or has
     * no first row. On a first sync with an empty table, the request therefore goes out with 0.
     * The cursor is closed once it has been read.
     */
    private static long GetDataVer() {
        long dataVer = 0;
        FlowCursor fc = SQLite.select(Method.max(LocationGroup_Table.dataVer))
                .from(LocationGroup.class)
                .query();

        if (fc != null && fc.getCount() > 0) {
            if (fc.moveToFirst()) {
                dataVer = fc.getLong(0);
            }
        }
        if (fc != null) {
            fc.close();
        }

        return dataVer;
    }

    public static void DeleteArchived() {
        SQLite.delete()
                .from(LocationGroup.class)
                .where(LocationGroup_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll(){
        SQLite.delete().from(LocationGroup.class).execute();
    }

    /**
     * Saving then deleting archived rows means a group that arrives with dataArchived true first
     * overwrites its row by id, then disappears in the same pass. DeleteArchived runs even when
     * items is null.
     */
    private static void UpdateLocationGroups(List<LocationGroup> items) {
        if (items != null) {
            for (LocationGroup group : items) {
                group.save();
            }
        }

        DeleteArchived();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {
            // GetDataVer runs on the calling thread before the request is queued, so the version
            // sent matches the table at call time.
            OnTouchApi.getApi().GetLocationGroupsSync(GetDataVer()).enqueue(new Callback<List<LocationGroup>>() {
                @Override
                public void onResponse(Call<List<LocationGroup>> call, Response<List<LocationGroup>> response) {
                    try {
                        if (response.isSuccessful()) {
                            List<LocationGroup> groups = response.body();
                            if (groups != null) {
                                UpdateLocationGroups(groups);
                            }
                        }

                        // postSync also runs after an unsuccessful HTTP status, but not from
                        // onFailure, so a network error never triggers it. Exceptions from saving
                        // or from postSync are only printed.
                        if (postSync != null) {
                            postSync.call();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<LocationGroup>> call, Throwable t) {
                    Log.d("API", "API failure", t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking counterpart of Sync, for callers that need the table updated before continuing. Any
     * exception, including one from execute, skips postSync.
     */
    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            Response<List<LocationGroup>> response = OnTouchApi.getApi().GetLocationGroupsSync(GetDataVer()).execute();
            if (response.isSuccessful()) {
                List<LocationGroup> groups = response.body();
                if (groups != null) {
                    UpdateLocationGroups(groups);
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
