/*
 * Holds a user role row together with its local queries and server sync, using DBFlow and the
 * OnTouchApi Retrofit service. The sync fetches roles newer than the highest stored dataVer, saves
 * each one, deletes rows flagged dataArchived and then calls postSync. Sync does this through an
 * enqueued call, and SyncSinh does it blocking on the calling thread. User.GetUserRole looks roles
 * up by externalId.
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

public class UserRole extends BaseModel
{

    public long id;

    /**
     * The key that User.roleId refers to.
     */
    public long externalId;

    public String roleName;

    public boolean builtIn;

    public String rulesJson;

    /**
     * Stored as int, but GetDataVer reads the maximum back as a long.
     */
    public int dataVer;

    public boolean dataArchived;


    public static List<UserRole> GetAll()
    {
        return SQLite.select()
                .from(UserRole.class)
                .queryList();
    }

    public static UserRole getById(long userRoleId)
    {
        return SQLite.select()
                .from(UserRole.class)
                .where(UserRole_Table.id.eq(userRoleId))
                .querySingle();
    }


    /**
     * SELECT MAX(dataVer) over local roles. The result stays 0 when there is no cursor or no row,
     * and an open cursor is always closed.
     */
    private static long GetDataVer() {
        FlowCursor c = SQLite.select(
                Method.max(UserRole_Table.dataVer))
                .from(UserRole.class)
                .query();

        long ver = 0L;
        if(null != c && c.getCount()>0){
            if (c.moveToFirst()) {
                ver = c.getLong(0);
            }
        }
        if (c != null) {
            c.close();
        }
        return ver;

    }

    public static void DeleteArchived() {
        SQLite.delete()
                .from(UserRole.class)
                .where(UserRole_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll(){
        SQLite.delete()
                .from(UserRole.class)
                .execute();
    }

    /**
     * save inserts or updates each role. Archived rows are deleted afterwards, including any just
     * saved, even when result is null.
     */
    private static void UpdateUserRoles(List<UserRole> result) {
        if(result != null){
            for(UserRole x : result)
            {
                x.save();
            }
        }

        DeleteArchived();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {

            Call<List<UserRole>> call =
                    OnTouchApi
                            .getApi()
                            .GetOnTouchUserRolesSync(GetDataVer());

            call.enqueue(new Callback<List<UserRole>>() {
                @Override
                public void onResponse(Call<List<UserRole>> call, Response<List<UserRole>> response) {
                    try {
                        // A failed or empty response only skips the update, and postSync still
                        // runs.
                        if (response.isSuccessful() && response.body() != null) {
                            UserRole.UpdateUserRoles(response.body());
                        }
                        if(postSync != null) postSync.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<UserRole>> call, Throwable t) {
                    Log.d("API", "API failure", t);
                    try {
                        // Runs postSync after a network failure too, so a caller's chain
                        // continues.
                        if(postSync != null) postSync.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking variant of Sync for use off the main thread. Any exception, including one from
     * postSync, is caught and printed.
     */
    public static void SyncSinh(final Callable<Void> postSync) {
        try {

            Response<List<UserRole>> response = OnTouchApi.getApi()
                    .GetOnTouchUserRolesSync(GetDataVer())
                    .execute();

                        if (response.isSuccessful() && response.body() != null) {
                            UserRole.UpdateUserRoles(response.body());
                        }
                        if(postSync != null) postSync.call();
                        } catch (Exception e) {
                e.printStackTrace();
            }

    }


}
