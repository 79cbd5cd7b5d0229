/*
 * Keeps a local SQLite table of rebate product rows through DBFlow and brings it up to date from
 * the OnTouch API. Each sync reads the highest stored dataVer and sends it to
 * GetRebateProductsSync. It saves every returned row, then deletes rows flagged as archived. Sync
 * does this asynchronously and runs postSync only when a response arrives. SyncSinh blocks the
 * calling thread and also reloads RebateRepository before running postSync.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.util.Log;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.repositories.RebateRepository;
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
 * Rows are keyed by id, and the generated RebateProduct_Table adapter maps each public field to a
 * column of the same name.
 */
public class RebateProduct extends BaseModel {
    public long id;

    public long externalId;

    public long rebateId;

    public long productId;

    public boolean percentualRebate;

    public boolean fiscalRebate;

    public long type;

    public double rebatePercent;

    public double rebatePrice;

    public long dataVer;

    public boolean dataArchived;

    public static RebateProduct GetById(long id) {
        return SQLite.select()
                .from(RebateProduct.class)
                .where(RebateProduct_Table.id.eq(id))
                .querySingle();
    }

    public static RebateProduct GetByExternalId(long externalId) {
        return SQLite.select()
                .from(RebateProduct.class)
                .where(RebateProduct_Table.externalId.eq(externalId))
                .querySingle();
    }

    public static List<RebateProduct> GetAll() {
        return SQLite.select()
                .from(RebateProduct.class)
                .queryList();
    }

    /**
     * Returns MAX(dataVer) over all rows as the sync watermark, or 0 when the query gives no
     * cursor or no row. For example, rows with dataVer 3 and 7 give 7.
     */
    private static long GetDataVer() {
        FlowCursor cursor = SQLite.select(Method.max(RebateProduct_Table.dataVer))
                .from(RebateProduct.class)
                .query();

        if (cursor == null)
            return 0;

        long ver = cursor.getCount() > 0 && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        // The cursor is closed only on the path that read it. The null case has nothing to close.
        cursor.close();
        return ver;
    }

    public static void DeleteArchived() {
        SQLite.delete().from(RebateProduct.class).where(RebateProduct_Table.dataArchived.eq(true)).execute();
    }

    public static void DeleteAll() {
        SQLite.delete().from(RebateProduct.class).execute();
    }

    /**
     * save() inserts or updates by id, so a returned row replaces the local row with the same id.
     * The archived purge runs afterwards, and it also runs when the list is null.
     */
    private static void UpdateRebateProducts(List<RebateProduct> rebateProducts) {
        if (rebateProducts != null) {
            for (RebateProduct r: rebateProducts) {
                r.save();
            }
        }

        // Archived rows from the server are written first and then removed here, so they disappear
        // locally.
        DeleteArchived();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {
            // The watermark is read on the calling thread before the request is queued.
            OnTouchApi.getApi().GetRebateProductsSync(RebateProduct.GetDataVer()).enqueue(new Callback<List<RebateProduct>>() {
                @Override
                public void onResponse(Call<List<RebateProduct>> call, retrofit2.Response<List<RebateProduct>> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null)
                            RebateProduct.UpdateRebateProducts(response.body());

                        // postSync runs even if the response was unsuccessful or had an empty
                        // body. It does not run on a network failure.
                        if (postSync != null)
                            postSync.call();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<RebateProduct>> call, Throwable t) {
                    Log.d("API", "API failure", t);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses execute() instead of enqueue(), so it must not be called on the main thread.
     */
    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            Response<List<RebateProduct>> response = OnTouchApi.getApi().GetRebateProductsSync(RebateProduct.GetDataVer()).execute();

            if (response.isSuccessful() && response.body() != null)
                RebateProduct.UpdateRebateProducts(response.body());

            // The repository reloads even when the request failed, so it picks up whatever the
            // table now holds.
            RebateRepository.Instance().Load();

            if (postSync != null)
                postSync.call();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
