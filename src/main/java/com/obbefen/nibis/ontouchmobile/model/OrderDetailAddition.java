/*
 * Stores one extra item attached to an order line, linked through orderDetailExternalId to
 * OrderDetail.externalId, with lookups by local or server id and bulk deletes. Its amount is price
 * times quantity, recomputed and saved by recalculate when the owning OrderDetail recalculates,
 * and then added to that line's total.
 */
package com.obbefen.nibis.ontouchmobile.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.class)
public class OrderDetailAddition extends BaseModel {

    @PrimaryKey
    @Column
    public long id;

    @Column
    public long externalId;

    @Column
    public long orderDetailId;
    /**
     * Matched against OrderDetail.externalId by OrderDetail.getOrderDetailAdditions.
     */
    public long orderDetailExternalId;

    public long productId;
    public long productExternalId;

    @Column
    public double amount;

    public double quantity;
    public double price;
    public long orgUnitId;
    public long posUnitId;
    public long additionTypeId;
    public String deviceId;
    public double discount;
    public long dataVer;

    @Column
    public boolean dataArchived;

    public static OrderDetailAddition GetById(long id) {
        return SQLite
                .select()
                .from(OrderDetailAddition.class)
                .where(OrderDetailAddition_Table.id.eq(id))
                .querySingle();
    }

    public static OrderDetailAddition GetByExternalId(long externalId) {
        return SQLite
                .select()
                .from(OrderDetailAddition.class)
                .where(OrderDetailAddition_Table.externalId.eq(externalId))
                .querySingle();
    }

    public static boolean ExistsWithId(long id) {
        return GetById(id) != null;
    }

    public static boolean ExistsWithExternalId(long externalId) {
        return GetByExternalId(externalId) != null;
    }

    /**
     * Name of the referenced product; the product must exist.
     */
    public String getName()
    {
        return Product.GetById(productId).name;
    }

    public static void DeleteArchived()
    {
        SQLite.delete().from(OrderDetailAddition.class).where(OrderDetailAddition_Table.dataArchived.eq(true)).execute();
    }

    public static void DeleteAll()
    {
        SQLite.delete().from(OrderDetailAddition.class).execute();
    }

    /**
     * No discount is applied here, e.g. quantity 2 at price 1.5 gives 3.0; the owning line applies
     * its discount to the combined total.
     */
    public void recalculate()
    {
        amount = quantity * price;
        save();
    }
}
