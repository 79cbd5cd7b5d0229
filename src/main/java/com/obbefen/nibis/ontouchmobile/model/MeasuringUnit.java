/*
 * Stores measuring units locally and syncs them with the remote API. Both sync entry points ask
 * the server for records newer than the highest dataVer already stored. They save each returned
 * unit, inserting it or updating it by id, then purge rows flagged dataArchived, and finally run
 * the optional postSync callback. Sync does this asynchronously through Retrofit's enqueue, while
 * SyncSinh blocks the calling thread with execute.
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

public class MeasuringUnit extends BaseModel {
    public long id;
    public int measuringUnitNo;
    public String code;
    public String name;
    public long externalId;
    public boolean dataArchived;
    public long dataVer;

    public static List<MeasuringUnit> GetAll() {
        return SQLite.select().from(MeasuringUnit.class).queryList();
    }

    /**
     * Returns MAX(dataVer) over the table, the version marker sent to the server; it stays 0 when
     * the cursor is null or has no first row, and a non-null cursor is always closed.
     */
    private static long GetDataVer(){
        long ver = 0;
        FlowCursor q = SQLite.select(Method.max(MeasuringUnit_Table.dataVer)).from(MeasuringUnit.class).query();
        if (q != null && q.getCount() > 0) {
            if (q.moveToFirst()) {
                ver = q.getLong(0);
            }
        }
        if (q != null) {
            q.close();
        }
        return ver;
    }

    public static void DeleteArchived() {
        SQLite.delete().from(MeasuringUnit.class).where(MeasuringUnit_Table.dataArchived.eq(true)).execute();
    }

    public static void DeleteAll() {
        SQLite.delete().from(MeasuringUnit.class).execute();
    }

    /**
     * Saving runs before DeleteArchived, so a unit the server sends already archived is written
     * and then removed in the same pass; a null list skips saving but still purges.
     */
    private static void UpdateMeasuringUnits(List<MeasuringUnit> measuringUnits) {
        if (measuringUnits != null) {
            for (MeasuringUnit measuringUnit : measuringUnits) {
                measuringUnit.save();
            }
        }
        MeasuringUnit.DeleteArchived();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {
            Call<List<MeasuringUnit>> call = OnTouchApi.getApi().GetMeasuringUnitsSync(GetDataVer());
            // postSync runs only from onResponse, after any update, even when the response was
            // unsuccessful; onFailure only logs, so the callback never fires on a network failure.
            call.enqueue(new Callback<List<MeasuringUnit>>() {
                @Override
                public void onResponse(Call<List<MeasuringUnit>> call, Response<List<MeasuringUnit>> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            MeasuringUnit.UpdateMeasuringUnits(response.body());
                        }
                        if (postSync != null) {
                            postSync.call();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<MeasuringUnit>> call, Throwable t) {
                    Log.d("API", "API failure", t);
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Blocks on execute, so it must not run on the Android main thread; an exception, including
     * one from postSync, is printed and swallowed, and one thrown earlier skips postSync.
     */
    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            Call<List<MeasuringUnit>> call = OnTouchApi.getApi().GetMeasuringUnitsSync(GetDataVer());
            Response<List<MeasuringUnit>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                MeasuringUnit.UpdateMeasuringUnits(response.body());
            }
            if (postSync != null) {
                postSync.call();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
