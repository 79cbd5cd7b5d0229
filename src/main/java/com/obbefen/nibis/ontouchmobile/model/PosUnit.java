/*
 * Stores point-of-sale units locally through DBFlow and refreshes them from the server. SyncSinh
 * fetches the units for the current org unit with a blocking call, saves each one, deletes every
 * row flagged archived, and finally runs the caller's postSync callback. The static lookups read
 * the same table; GetName builds on GetByExternalId and returns an empty string instead of null
 * when no unit matches.
 */
package com.obbefen.nibis.ontouchmobile.model;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

public class PosUnit extends BaseModel {
    public long id;
    public String name;
    public String code;
    public long orgUnitId;
    public long externalId;
    public String dataVer;
    public boolean dataArchived;
    public String dateArchived;

    public static String GetName(long posUnitExtId) {
        PosUnit posUnit = GetByExternalId(posUnitExtId);
        return posUnit != null ? posUnit.name : "";
    }

    public static List<PosUnit> GetAll() {
        return SQLite.select().from(PosUnit.class).queryList();
    }

    public static PosUnit GetByExternalId(long posUnitExtId) {
        return SQLite.select().from(PosUnit.class).where(PosUnit_Table.externalId.eq(posUnitExtId)).querySingle();
    }

    public static List<PosUnit> GetByOrgUnitId(long orgUnitId) {
        return SQLite.select().from(PosUnit.class).where(PosUnit_Table.orgUnitId.eq(orgUnitId)).queryList();
    }

    public static void DeleteArchived() {
        SQLite.delete().from(PosUnit.class)
                .where(PosUnit_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll() {
        SQLite.delete().from(PosUnit.class).execute();
    }

    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            // The request is scoped to the org unit held in App.StaticRep, and execute blocks the
            // current thread until the server answers.
            Call<List<PosUnit>> call = OnTouchApi.getApi().GetPosUnits(App.StaticRep.getOrgUnitId());
            Response<List<PosUnit>> response = call.execute();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    UpdatePosUnits(response.body());
                }
            }
            // postSync runs even when the response was unsuccessful or had no body, but not when
            // an exception is thrown earlier, because control jumps straight to the catch.
            if (postSync != null) {
                postSync.call();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void UpdatePosUnits(List<PosUnit> posUnits) {
        if (posUnits != null) {
            for (PosUnit pu: posUnits){ pu.save();}
        }
        // Archived units are saved first and removed here right after, so they do not remain in
        // the table once this method completes.
        DeleteArchived();
    }
}
