/*
 * Holds a user row plus the static queries and sync calls around it, using DBFlow for local
 * storage and the OnTouchApi Retrofit service for the network. Sync and SyncSinh read the highest
 * local dataVer and ask the server for users by that version. They save every returned user,
 * delete rows flagged dataArchived, then run the optional postSync callback. Sync does this
 * through an enqueued call, while SyncSinh blocks its thread with execute. GetReport and
 * GetReportRep only fetch a UserReport for the listener and store nothing.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.util.Log;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.listeners.ReportUpdateListener;
import com.obbefen.nibis.ontouchmobile.model.api.UserReport;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class User extends BaseModel
{
    public long id;

    /**
     * GetUserRole matches roleId against UserRole.externalId, not UserRole.id.
     */
    public long externalId;

    public String userName;

    public String fullName;

    public String password;

    public boolean active;

    public boolean dataArchived;

    public boolean isGuest;

    public long roleId;

    public long dataVer;

    public double representaionRebate;


    /**
     * No filter is applied, so rows still flagged dataArchived are included.
     */
    public static List<User> GetAll()
    {
        return SQLite.select()
                .from(User.class)
                .queryList();
    }


    /**
     * Looks up the local id column. querySingle returns null when no row matches.
     */
    public static User getById(long selectedUserId)
    {
        return SQLite.select()
                .from(User.class)
                .where(User_Table.id.eq(selectedUserId))
                .querySingle();
    }

    public static User getByExternalId(long externalId)
    {
        return SQLite.select()
                .from(User.class)
                .where(User_Table.externalId.eq(externalId))
                .querySingle();
    }




    /**
     * Runs SELECT MAX(dataVer) over the local users. The result stays 0 when the cursor is null or
     * has no rows, and the cursor is closed on every path that opened one.
     */
    private static long GetDataVer() {
        FlowCursor c = SQLite.select(
                Method.max(User_Table.dataVer))
                .from(User.class)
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


    public UserRole GetUserRole() {
        // A roleId of 0 returns null without querying.
        if (this.roleId == 0) return null;

        return SQLite.select()
                .from(UserRole.class)
                .where(UserRole_Table.externalId.eq(this.roleId))
                .querySingle();
    }


    public static void DeleteArchived() {
        SQLite.delete()
                .from(User.class)
                .where(User_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll(){
        SQLite.delete()
                .from(User.class)
                .execute();
    }

    public boolean isAdmin() {
        if (this.roleId == 0) return true;

        // Otherwise admin only when the role row exists and its roleName equals "Administrator"
        // exactly, with case counted.
        UserRole role = GetUserRole();
        return role != null && role.roleName.equals("Administrator");
    }

    /**
     * userId and dt are passed to the endpoint unchanged. The listener is called only for a 2xx
     * response, with a body that may be null. On network failure the error is only logged and the
     * listener is not called.
     */
    public static void GetReport(long userId, String dt, final ReportUpdateListener listener) {
        try {

            Call<UserReport> call =
                    OnTouchApi
                            .getApi()
                            .GetReport(userId, dt);

            call.enqueue(new Callback<UserReport>() {
                @Override
                public void onResponse(Call<UserReport> call, Response<UserReport> response) {
                    try {
                        if (response.isSuccessful()) {
                            listener.updateInterface(response.body());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<UserReport> call, Throwable t) {
                    Log.d("API", "API failure", t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as GetReport against the GetReportRep endpoint.
     */
    public static void GetReportRep(long userId, String dt, final ReportUpdateListener listener) {
        try {

            Call<UserReport> call =
                    OnTouchApi
                            .getApi()
                            .GetReportRep(userId, dt);

            call.enqueue(new Callback<UserReport>() {
                @Override
                public void onResponse(Call<UserReport> call, Response<UserReport> response) {
                    try {
                        if (response.isSuccessful()) {
                            listener.updateInterface(response.body());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<UserReport> call, Throwable t) {
                    Log.d("API", "API failure", t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * save inserts or updates each user by id. DeleteArchived runs afterwards, so users that
     * arrive in this batch already flagged archived are removed too, and it still runs when result
     * is null.
     */
    private static void UpdateUsers(List<User> result) {
        if(result != null){
            for(User x : result)
            {
                x.save();
            }
        }

        DeleteArchived();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {

            Call<List<User>> call =
                    OnTouchApi
                            .getApi()
                            .GetOnTouchUsersSync(GetDataVer());

            call.enqueue(new Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    try {
                        // A non-2xx or empty response skips the update but still falls through to
                        // postSync.
                        if (response.isSuccessful() && response.body() != null) {
                            UpdateUsers(response.body());
                        }
                        if(postSync != null) postSync.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    // postSync runs on failure as well, so a caller chaining work after the sync
                    // always continues.
                    Log.d("API", "API failure", t);
                    try {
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
     * Blocking variant of Sync. On Android, execute on the main thread throws; that exception is
     * caught below and postSync is then skipped.
     */
    public static void SyncSinh(final Callable<Void> postSync) {
        try {

            Response<List<User>> response = OnTouchApi.getApi()
                    .GetOnTouchUsersSync(GetDataVer())
                    .execute();

                        if (response.isSuccessful() && response.body() != null) {
                            UpdateUsers(response.body());
                        }
                        // Any exception from the request, the update or postSync lands in the
                        // single catch and is only printed.
                        if(postSync != null) postSync.call();
                        } catch (Exception e) {
                e.printStackTrace();
            }

    }
}
