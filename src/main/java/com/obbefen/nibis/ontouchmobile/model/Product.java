/*
 * Stores products locally through DBFlow, answers lookups by id, group and category, and keeps the
 * table in step with the server. Both sync methods send the highest dataVer already stored, hand
 * the returned products to UpdateProducts, which saves each one and then purges archived rows, and
 * then call postSync. Sync does this asynchronously through Retrofit's enqueue, while SyncSinh
 * blocks on execute. getAdditions goes through ProductAddition, matching its addition ids against
 * product external ids.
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

public class Product extends BaseModel {
    public long id;
    public String name;
    public String description;
    public String code;
    public boolean active;
    public long productGroupId;
    public long externalId;
    public long productCategoryId;
    public String stockNumber;
    public String barCode;
    public long measuringUnitId;
    public long dataVer;
    public boolean dataArchived;
    public int productNo;
    public boolean isManProduct;
    public double price;
    public double price2;
    public double price3;
    public String name2;
    public String name3;
    public String description2;
    public String description3;
    public boolean hasAdditive;
    public boolean splitOnTags;
    public boolean isService;
    public boolean favorit;
    public String tags;

    public static List<Product> GetAll() {
        return SQLite.select().from(Product.class).queryList();
    }

    public static Product GetById(long id) {
        return SQLite.select().from(Product.class).where(Product_Table.id.eq(id)).querySingle();
    }

    /**
     * Returns -1 when no product has this id.
     */
    public static long GetExternalId(long productId) {
        Product prod = GetById(productId);
        return prod != null ? prod.externalId : -1;
    }

    /**
     * The group is matched by its externalId, not its id, and only rows with active false are
     * returned.
     */
    public static List<Product> GetByGroup(ProductGroup group) {
        return SQLite.select().from(Product.class)
                .where(Product_Table.productGroupId.eq(group.externalId))
                .and(Product_Table.active.eq(false))
                .queryList();
    }

    public static List<Product> GetByGroupId(long groupExtId) {
        return SQLite.select().from(Product.class)
                .where(Product_Table.productGroupId.eq(groupExtId))
                .queryList();
    }

    public static List<Product> GetByCategoryId(long categoryExtId) {
        return SQLite.select().from(Product.class)
                .where(Product_Table.productCategoryId.eq(categoryExtId))
                .queryList();
    }

    /**
     * Same category match as GetByCategoryId, further restricted to rows with favorit true and
     * active false.
     */
    public static List<Product> GetFavoritsByCategoryId(long categoryExtId) {
        return SQLite.select().from(Product.class)
                .where(Product_Table.productCategoryId.eq(categoryExtId))
                .and(Product_Table.favorit.eq(true))
                .and(Product_Table.active.eq(false))
                .queryList();
    }

    /**
     * Takes MAX over dataVer; ver starts at 0 and is only replaced when the cursor has a first
     * row, and the cursor is closed before returning.
     */
    private static long GetDataVer() {
        long ver = 0;
        FlowCursor cursor = SQLite.select(Method.max(Product_Table.dataVer)).from(Product.class).query();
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

    /**
     * Looks up the addition ids stored for this product's externalId, then returns products whose
     * externalId is in that list and whose active flag is false; without hasAdditive a new empty
     * list is returned and the database is not queried.
     */
    public List<Product> getAdditions() {
        if (hasAdditive) {
            return SQLite.select().from(Product.class)
                    .where(Product_Table.externalId.in(ProductAddition.GetAdditionsIds(externalId)))
                    .and(Product_Table.active.eq(false))
                    .queryList();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * False both when the product is missing and when it has no additions.
     */
    public static boolean HasAdditions(long productId) {
        Product prod = GetById(productId);
        return prod != null && prod.hasAdditive;
    }

    public static void DeleteArchived() {
        SQLite.delete().from(Product.class)
                .where(Product_Table.dataArchived.eq(true))
                .execute();
    }

    public static void DeleteAll() {
        SQLite.delete().from(Product.class).execute();
    }

    public static void Sync(final Callable<Void> postSync) {
        try {
            // GetDataVer runs here on the caller's thread, before the request is queued.
            Call<List<Product>> sync = OnTouchApi.getApi().GetProductsSync(GetDataVer());
            sync.enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                UpdateProducts(response.body());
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
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    // A network failure is only logged, so postSync is not called on this path.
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
            Call<List<Product>> call = OnTouchApi.getApi().GetProductsSync(GetDataVer());
            // execute blocks until the response arrives, unlike enqueue in Sync.
            Response<List<Product>> response = call.execute();

            if (response.isSuccessful()) {
                if (response.body() != null) {
                    UpdateProducts(response.body());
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


    private static void UpdateProducts(List<Product> products) {
        if (products != null) {
            // save inserts or updates each product by primary key; archived ones are then removed
            // by DeleteArchived in the next step.
            for (Product p: products){ p.save();}
        }
        DeleteArchived();
    }
}
