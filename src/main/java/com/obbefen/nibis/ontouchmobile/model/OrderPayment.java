/*
 * Stores payments of orders in the OnTouchDb database as DBFlow rows keyed by an autoincrement
 * externalId. Static helpers look up, check for and delete rows through SQLite queries on the
 * generated OrderPayment_Table columns.
 */
package com.obbefen.nibis.ontouchmobile.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.class)
public class OrderPayment extends BaseModel {
    @Column
    public long id;

    @PrimaryKey(autoincrement = true)
    public long externalId;

    @Column
    public long orgUnitId;

    @Column
    public long orderId;

    @Column
    public long orderExternalId;

    @Column
    public long paymentTypeId;

    @Column
    public double amount;

    @Column
    public long locationId;

    @Column
    public long posUnitId;

    @Column
    public long userId;

    @Column
    public long locationExternalId;

    @Column
    public long userExternalId;

    /**
     * id is not the primary key, so if several rows share it, querySingle returns one of them. It
     * returns null when none match.
     */
    public static OrderPayment GetById(long id){
        return SQLite.select().from(OrderPayment.class).where(OrderPayment_Table.id.eq(id)).querySingle();
    }

    public static OrderPayment GetByExternalId(long externalId){
        return SQLite.select().from(OrderPayment.class).where(OrderPayment_Table.externalId.eq(externalId)).querySingle();
    }

    /**
     * Runs a full select, so the cost of a check equals that of a lookup.
     */
    public static boolean ExistsWithId(long id){
         return GetById(id) != null;
    }

    public static boolean ExistsWithExternalId(long externalId){
        return GetByExternalId(externalId) != null;
    }

    /**
     * Matches order.externalId against orderExternalId, so the Order must already carry its
     * database key. With an unsaved order of key 0, only payments whose orderExternalId is 0 are
     * removed.
     */
    public static void DeleteByOrder(Order order){
        SQLite.delete().from(OrderPayment.class).where(OrderPayment_Table.orderExternalId.eq(order.externalId)).execute();
    }

    /**
     * With no where clause, every payment row of every order is deleted.
     */
    public static void DeleteAll(){
        SQLite.delete().from(OrderPayment.class).execute();
    }
}
