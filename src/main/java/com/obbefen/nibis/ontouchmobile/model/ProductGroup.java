/*
 * Holds one product group row and keeps the local ProductGroup table in step with the OnTouch API.
 * Sync and SyncSinh both read the highest stored dataVer and request groups with it. UpdateGroups
 * saves each returned item and then deletes rows flagged dataArchived, after which the optional
 * postSync callback runs. Sync uses an enqueued Retrofit call, while SyncSinh blocks the calling
 * thread. The queries link groups to products through the group's externalId.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.util.Log;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductGroup extends BaseModel {

    public long id;

    public int groupNo;

    public long productCategoryId;

    public String code;

    public String name;

    public long groupTypeId;

    public boolean active;

    public long externalId;

    public boolean dataArchived;

    public long dataVer;

    public static List<ProductGroup> GetAll() {
        // Lists only groups whose externalId is the productGroupId of at least one Product row
        // with active equal to 0.
        return new StringQuery<>(ProductGroup.class,
                "SELECT * FROM ProductGroup WHERE externalId IN (SELECT DISTINCT productGroupId FROM Product WHERE active = 0)")
                .queryList();
    }

    public static List<ProductGroup> GetByCategoryId(long categoryId) {
        // %d writes the long as a decimal literal; with categoryId 7 the query ends in "AND
        // productCategoryId = 7". Besides the category match, the same product filter as GetAll
        // applies.
        return new StringQuery<>(ProductGroup.class,
                String.format("SELECT * FROM ProductGroup WHERE externalId IN (SELECT DISTINCT productGroupId FROM Product WHERE active = 0) AND productCategoryId = %d", categoryId))
                .queryList();
    }

    /**
     * Products are matched on this group's externalId, as Product.GetByGroup does.
     */
    public List<Product> getProducts() {
        return SQLite.select()
                .from(Product.class)
                .where(Product_Table.productGroupId.eq(externalId))
                .queryList();
    }

    private static long GetDataVer() {
        // Stays 0 if the query returns no row, so the request then passes version 0.
        long dataVer = 0;
        FlowCursor cursor = SQLite.select(Method.max(ProductGroup_Table.dataVer))
                .from(ProductGroup.class)
                .query();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            dataVer = cursor.getLong(0);
        }
        // The cursor is closed whether or not a row was read.
        if (cursor != null) {
            cursor.close();
        }
        return dataVer;
    }

    public static void DeleteArchived() {
        SQLite.delete()
                .from(ProductGroup.class)
                .where(ProductGroup_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll() {
        SQLite.delete()
                .from(ProductGroup.class)
                .execute();
    }

    private static void UpdateGroups(List<ProductGroup> items) {

        if (items != null) {
            for (ProductGroup item : items) {
                item.save();
            }
        }
        // This runs after the saves, so an incoming group marked dataArchived is inserted or
        // updated and then deleted in the same pass.
        DeleteArchived();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {
            OnTouchApi.getApi().GetProductGroupsSync(GetDataVer()).enqueue(new Callback<List<ProductGroup>>() {
                @Override
                public void onResponse(Call<List<ProductGroup>> call, Response<List<ProductGroup>> response) {
                    try {
                        if (response.isSuccessful()) {
                            List<ProductGroup> items = response.body();
                            if (items != null) {
                                UpdateGroups(items);
                            }
                        }
                        // postSync runs after an unsuccessful response or a null body too;
                        // onFailure only logs and skips it.
                        if (postSync != null) {
                            postSync.call();
                        }
                    } catch (Exception ex) {
                        // Exceptions from saving or from postSync are printed and not passed on.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<ProductGroup>> call, Throwable t) {
                    Log.d("API", "API failure", t);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            // execute blocks until the response arrives, and postSync then runs on the calling
            // thread.
            Response<List<ProductGroup>> response = OnTouchApi.getApi().GetProductGroupsSync(GetDataVer()).execute();
            if (response.isSuccessful()) {
                List<ProductGroup> items = response.body();
                if (items != null) {
                    UpdateGroups(items);
                }
            }
            if (postSync != null) {
                postSync.call();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
