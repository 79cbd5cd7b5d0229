/*
 * Stores companies in the local database and refreshes them from the server. Sync sends an
 * asynchronous request and SyncSinh a blocking one. On a successful response, both pass the list
 * to UpdateCompanies, which replaces the table, and both then run postSync. IsOneUserOneLocation
 * reads the flag of the company tied to the current CompanyOrgUnitState, so its answer depends on
 * the unit ids held in App.StaticRep.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.util.Log;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApiInterface;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * DBFlow table in OnTouchDb. id is the local primary key; companyId and externalId are separate
 * columns.
 */
@Table(database = com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.class)
public class Company extends BaseModel {

    @Column
    @PrimaryKey(autoincrement = true)
    public long id;

    /**
     * Server id of the company; Get and IsOneUserOneLocation look companies up by this column, not
     * by id.
     */
    @Column
    public int companyId;

    @Column
    public int externalId;

    @Column
    public String identifier;

    @Column
    public String name;

    @Column
    public String code;

    @Column
    public boolean active;

    @Column
    public String dataVer;

    @Column
    public boolean dataArchived;

    @Column
    public boolean oneUserOneLocation;

    @Column
    public boolean blocked;

    public static boolean IsOneUserOneLocation() {
        CompanyOrgUnitState ous = CompanyOrgUnitState.GetCurrent();
        if (ous != null) {
            // Get matches the companyId column, the server's id of the company, not the local id.
            Company company = Company.Get(ous.companyId);
            if (company != null) {
                return company.oneUserOneLocation;
            }
        }
        // Without a current org unit state or a matching company, the flag defaults to true.
        return true;
    }

    public static Company Get(long companyId) {
         // querySingle returns the first matching row, or null when none matches.
         return SQLite.select()
                .from(Company.class)
                .where(Company_Table.companyId.eq((int) companyId))
                .querySingle();
    }

    public static List<Company> GetAll() {
        return SQLite.select()
                .from(Company.class)
                .queryList();
    }

    private static long GetDataVer() {
        long ver = 0;
        // Takes the maximum of dataVer and reads it as a long. An empty table gives a NULL
        // maximum, which getLong reads as 0.
        FlowCursor cursor = SQLite.select(Method.max(Company_Table.dataVer))
                               .from(Company.class)
                               .query();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                ver = cursor.getLong(0);
            }
        }
        if (cursor != null) {
            // The cursor is closed whether or not a row was read.
            cursor.close();
        }
        return ver;
    }

    public static void DeleteArchived() {
        SQLite.delete()
                .from(Company.class)
                .where(Company_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll() {
        SQLite.delete()
                .from(Company.class)
                .execute();
    }

    /**
     * The server sends every company each time, so the table is cleared and save() inserts each
     * row. Rows flagged dataArchived are then deleted, so archived rows sent by the server do not
     * stay.
     */
    private static void UpdateCompanies(List<Company> companies) {
        // A null list leaves the table empty.
        Company.DeleteAll();
        if (companies != null) {
            for (Company company : companies) {
                company.save();
            }
        }
        Company.DeleteArchived();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {
            OnTouchApiInterface api = OnTouchApi.getApi();
            Call<List<Company>> call = api.CompanyGetAll();
            // enqueue returns at once. The table update and postSync happen later, inside
            // onResponse.
            call.enqueue(new Callback<List<Company>>() {
                @Override
                public void onResponse(Call<List<Company>> call, Response<List<Company>> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            Company.UpdateCompanies(response.body());
                        }
                        // postSync also runs after an unsuccessful HTTP status, and the stored
                        // rows then stay as they were.
                        if (postSync != null) {
                            postSync.call();
                        }
                    } catch (Exception e) {
                        // Exceptions from saving rows or from postSync are printed and swallowed.
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<List<Company>> call, Throwable t) {
                    // On a network failure, only a debug log is written and postSync never runs.
                    Log.d("API", "API failure", t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            OnTouchApiInterface api = OnTouchApi.getApi();
            Call<List<Company>> call = api.CompanyGetAll();
            // execute blocks until the response arrives, so this must run off the main thread,
            // where Android rejects network calls.
            Response<List<Company>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                Company.UpdateCompanies(response.body());
            }
            if (postSync != null) {
                postSync.call();
            }
        } catch (Exception e) {
            // If execute throws, postSync is skipped and the error is only printed.
            e.printStackTrace();
        }
    }
}
