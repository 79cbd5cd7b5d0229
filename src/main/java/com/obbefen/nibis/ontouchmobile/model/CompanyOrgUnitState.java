/*
 * Stores per-company org unit and pos unit states in the local database and answers lookups
 * against them. Most queries key on an orgUnitId and posUnitId pair, either passed in or taken
 * from App.StaticRep, and several keep only rows with enabled set. Sync and SyncSinh fetch every
 * state from the server, replace the table, then call App.StaticRep.setDefaultIds before postSync.
 * As a result, a sync can change the unit ids that the rest of the app reads.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.util.Log;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApiInterface;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * DBFlow table in OnTouchDb. The table is fully replaced on every successful sync.
 */
@Table(database = com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.class)
public class CompanyOrgUnitState extends BaseModel {

    @Column
    @PrimaryKey(autoincrement = true)
    public long id;

    @Column
    public long externalId;

    /**
     * Holds the server id of a company, matching Company.companyId, which
     * Company.IsOneUserOneLocation looks up.
     */
    @Column
    public long companyId;

    @Column
    public long orgUnitId;

    @Column
    public long posUnitId;

    /**
     * Kept as text and returned unchanged by GetDateOfTrade.
     */
    @Column
    public String dateOfTrade;

    /**
     * Only rows with this set are candidates for GetDateOfTrade, GetFirstEnabled and the enabled
     * lists.
     */
    @Column
    public boolean enabled;

    @Column
    public String dataVer;

    @Column
    public String dateArchived;

    @Column
    public boolean dataArchived;

    public static List<CompanyOrgUnitState> GetAll() {
        return SQLite.select()
                .from(CompanyOrgUnitState.class)
                .queryList();
    }

    public static CompanyOrgUnitState GetCurrent() {
        // Unlike GetDateOfTrade, this ignores enabled. It returns null when no row has the ids
        // held in App.StaticRep.
        return SQLite.select()
                .from(CompanyOrgUnitState.class)
                .where(CompanyOrgUnitState_Table.orgUnitId.eq(App.StaticRep.getOrgUnitId()))
                .and(CompanyOrgUnitState_Table.posUnitId.eq(App.StaticRep.getPosUnitId()))
                .querySingle();
    }

    public static CompanyOrgUnitState Get(long orgUnitId, long posUnitId) {
        return SQLite.select()
                .from(CompanyOrgUnitState.class)
                .where(CompanyOrgUnitState_Table.orgUnitId.eq(orgUnitId))
                .and(CompanyOrgUnitState_Table.posUnitId.eq(posUnitId))
                .querySingle();
    }

    public static String GetDateOfTrade() {
        CompanyOrgUnitState ous = SQLite.select()
                .from(CompanyOrgUnitState.class)
                .where(CompanyOrgUnitState_Table.enabled.eq(true))
                .and(CompanyOrgUnitState_Table.orgUnitId.eq(App.StaticRep.getOrgUnitId()))
                .and(CompanyOrgUnitState_Table.posUnitId.eq(App.StaticRep.getPosUnitId()))
                .querySingle();
        // Returns an empty string when the current pair has no enabled row.
        if (ous != null) {
            return ous.dateOfTrade;
        }
        return "";
    }

    public static CompanyOrgUnitState GetFirstEnabled() {
        // There is no ORDER BY, so this is whichever enabled row SQLite returns first, or null if
        // there is none.
        return SQLite.select()
                .from(CompanyOrgUnitState.class)
                .where(CompanyOrgUnitState_Table.enabled.eq(true))
                .querySingle();
    }

    public static List<CompanyOrgUnitState> GetEnabledOrgUnits() {
        return SQLite.select()
                .from(CompanyOrgUnitState.class)
                .where(CompanyOrgUnitState_Table.enabled.eq(true))
                .queryList();
    }

    public static List<Long> GetEnabledOrgUnitIds() {
        // Keeps each orgUnitId once, in first-seen order: rows with org units 1, 1 and 2 give [1,
        // 2].
        List<Long> ids = new ArrayList<>();
        List<CompanyOrgUnitState> ousList = CompanyOrgUnitState.GetEnabledOrgUnits();
        for (CompanyOrgUnitState ous : ousList) {
            if (!ids.contains(ous.orgUnitId)) {
                ids.add(ous.orgUnitId);
            }
        }
        return ids;
    }

    public static void DeleteArchived() {
        SQLite.delete()
                .from(CompanyOrgUnitState.class)
                .where(CompanyOrgUnitState_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll() {
        SQLite.delete()
                .from(CompanyOrgUnitState.class)
                .execute();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {
            OnTouchApiInterface api = OnTouchApi.getApi();
            Call<List<CompanyOrgUnitState>> call = api.GetAllCompanyOrgUnitStates();
            // The method returns before the table changes; the update happens in onResponse.
            call.enqueue(new Callback<List<CompanyOrgUnitState>>() {
                @Override
                public void onResponse(Call<List<CompanyOrgUnitState>> call, Response<List<CompanyOrgUnitState>> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            CompanyOrgUnitState.UpdateCompanyOrgUnitStates(response.body());
                        }
                        // Runs even after an unsuccessful status. If any enabled row exists, the
                        // unit ids move to the first one, replacing a pos unit chosen through
                        // setPosUnitId.
                        App.StaticRep.setDefaultIds();
                        if (postSync != null) {
                            postSync.call();
                        }
                    } catch (Exception e) {
                        // Exceptions from the update, from setDefaultIds or from postSync are
                        // printed and swallowed.
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<List<CompanyOrgUnitState>> call, Throwable t) {
                    // A network failure skips both setDefaultIds and postSync.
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
            Call<List<CompanyOrgUnitState>> call = api.GetAllCompanyOrgUnitStates();
            // Blocking call, so it must run off the main thread.
            Response<List<CompanyOrgUnitState>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                CompanyOrgUnitState.UpdateCompanyOrgUnitStates(response.body());
            }
            App.StaticRep.setDefaultIds();
            if (postSync != null) {
                postSync.call();
            }
        } catch (Exception e) {
            // If execute throws, neither setDefaultIds nor postSync runs.
            e.printStackTrace();
        }
    }

    private static void UpdateCompanyOrgUnitStates(List<CompanyOrgUnitState> companyOUS) {
        // Clears every local row first, so after the loop the table holds exactly the server's
        // list. A null list leaves it empty.
        CompanyOrgUnitState.DeleteAll();

        if (companyOUS != null) {
            for (CompanyOrgUnitState ous : companyOUS) {
                ous.save();
            }
        }
    }
}
