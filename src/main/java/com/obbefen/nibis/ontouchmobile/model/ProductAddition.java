/*
 * Stores product-to-addition links locally through DBFlow and refreshes them from the server.
 * GetAdditionsIds is what Product.getAdditions uses: it returns the additionId values linked to a
 * product's external id. Sync and SyncSinh send the highest stored dataVer, save each returned
 * row, delete rows flagged archived and then run postSync. Sync works asynchronously through
 * enqueue, SyncSinh blocks on execute.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.util.Log;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductAddition extends BaseModel {
    public long id;
    public long productId;
    public long additionId;
    public String description;
    public long dataVer;
    public boolean dataArchived;
    public long externalId;

    /**
     * These lookups are instance methods, so an object is needed to call them, yet none of them
     * reads its fields.
     */
    public ProductAddition GetById(long id) {
        return SQLite.select()
                .from(ProductAddition.class)
                .where(ProductAddition_Table.id.eq(id))
                .querySingle();
    }

    public ProductAddition GetByExternalId(long externalId) {
        return SQLite.select()
                .from(ProductAddition.class)
                .where(ProductAddition_Table.externalId.eq(externalId))
                .querySingle();
    }

    public List<ProductAddition> GetAll() {
        return SQLite.select()
                .from(ProductAddition.class)
                .queryList();
    }

    /**
     * productId is compared with the product's external id, not its local id; additionId values
     * are copied in query order with duplicates kept, and the list is empty when no link matches.
     */
    public static List<Long> GetAdditionsIds(long productExtId) {
        List<ProductAddition> adds =  SQLite.select().from(ProductAddition.class)
                .where(ProductAddition_Table.productId.eq(productExtId))
                .queryList();
        List<Long> ids = new ArrayList<>();
        for (ProductAddition add: adds) {
            ids.add(add.additionId);
        }
        return ids;
    }

    /**
     * Same approach as in Product: the highest stored dataVer, left at 0 when the cursor has no
     * first row.
     */
    private static long GetDataVer() {
        long ver = 0;
        FlowCursor cursor = SQLite.select(Method.max(ProductAddition_Table.dataVer)).from(ProductAddition.class).query();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                ver = cursor.getLong(0);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return ver;
    }

    public static void DeleteArchived() {
        SQLite.delete().from(ProductAddition.class)
                .where(ProductAddition_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll() {
        SQLite.delete().from(ProductAddition.class).execute();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {
            Call<List<ProductAddition>> sync = OnTouchApi.getApi().GetProductAdditionsSync(GetDataVer());
            sync.enqueue(new Callback<List<ProductAddition>>() {
                @Override
                public void onResponse(Call<List<ProductAddition>> call, Response<List<ProductAddition>> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                UpdateProductAdditions(response.body());
                            }
                        }
                        if (postSync != null) {
                            postSync.call();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<ProductAddition>> call, Throwable t) {
                    // Failure is only logged, so postSync is not called.
                    Log.d("API", "API failure", t);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            Call<List<ProductAddition>> call = OnTouchApi.getApi().GetProductAdditionsSync(GetDataVer());
            // Blocks the calling thread until the response arrives.
            Response<List<ProductAddition>> response = call.execute();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    UpdateProductAdditions(response.body());
                }
            }
            if (postSync != null) {
                postSync.call();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void UpdateProductAdditions(List<ProductAddition> productAdditions) {
        if (productAdditions != null) {
            for (ProductAddition pa: productAdditions){ pa.save();}
        }
        // Archived links were just saved above and are deleted here, so they do not remain after
        // this runs.
        DeleteArchived();
    }
}
