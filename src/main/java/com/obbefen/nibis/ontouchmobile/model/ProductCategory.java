/*
 * Holds one product category row and keeps the local ProductCategory table in step with the
 * OnTouch API. Sync and SyncSinh both read the highest stored dataVer and request categories with
 * it. They save each returned item and delete rows flagged dataArchived, then run the optional
 * postSync callback. Sync uses an enqueued Retrofit call, while SyncSinh blocks the calling thread
 * with execute. GetAll and getProducts link categories to products through the category's
 * externalId, not its local id.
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

public class ProductCategory extends BaseModel {

    public long id;

    public int categoryNo;

    public String code;

    public String name;

    public boolean active;

    public long externalId;

    public boolean dataArchived;

    public long dataVer;

    public static List<ProductCategory> GetAll() {
        // Keeps only categories whose externalId appears as productCategoryId on at least one
        // Product row with active equal to 0; a category with no such product is left out.
        return new StringQuery<>(ProductCategory.class,
                "SELECT * FROM ProductCategory WHERE externalId IN (SELECT DISTINCT productCategoryId FROM Product WHERE active = 0)")
                .queryList();
    }

    public List<Product> getProducts() {
        return SQLite.select()
                .from(Product.class)
                .where(Product_Table.productCategoryId.eq(externalId))
                .queryList();
    }

    private static long GetDataVer() {
        // Stays 0 when the query yields no row, so the request then passes version 0.
        long dataVer = 0;
        FlowCursor cursor = SQLite.select(Method.max(ProductCategory_Table.dataVer))
                .from(ProductCategory.class)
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
                .from(ProductCategory.class)
                .where(ProductCategory_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll() {
        SQLite.delete()
                .from(ProductCategory.class)
                .execute();
    }

    private static void UpdateCategories(List<ProductCategory> items) {

        if (items != null) {
            for (ProductCategory item : items) {
                // DBFlow's save updates the row when one with the same id exists and inserts it
                // otherwise.
                item.save();
            }
        }
        // This runs after the saves, so an item that arrives with dataArchived set is written and
        // then removed in the same pass. Archived rows that were already stored are cleared too.
        DeleteArchived();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {
            OnTouchApi.getApi().GetProductCategorysSync(GetDataVer()).enqueue(new Callback<List<ProductCategory>>() {
                @Override
                public void onResponse(Call<List<ProductCategory>> call, Response<List<ProductCategory>> response) {
                    try {
                        if (response.isSuccessful()) {
                            List<ProductCategory> items = response.body();
                            if (items != null) {
                                UpdateCategories(items);
                            }
                        }
                        // postSync runs even when the response is unsuccessful or its body is
                        // null, but onFailure only logs and never calls it.
                        if (postSync != null) {
                            postSync.call();
                        }
                    } catch (Exception ex) {
                        // An exception from saving or from postSync is printed and swallowed, so
                        // the caller is not told.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<ProductCategory>> call, Throwable t) {
                    Log.d("API", "API failure", t);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            // execute waits for the response on the current thread, and postSync then runs on that
            // same thread.
            Response<List<ProductCategory>> response = OnTouchApi.getApi().GetProductCategorysSync(GetDataVer()).execute();
            if (response.isSuccessful()) {
                List<ProductCategory> items = response.body();
                if (items != null) {
                    UpdateCategories(items);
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
