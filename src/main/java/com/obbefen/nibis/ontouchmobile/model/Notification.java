/*
 * Notification is a DBFlow model of one stored notification, plus static helpers that read, flag
 * and delete rows of its table through the column Properties of Notification_Table. A location's
 * unseen notifications are read by GetByLocation. SeenByLocation sets seen on every row of that
 * location. DeleteSeen removes the flagged rows, and DeleteAll empties the table.
 */
package com.obbefen.nibis.ontouchmobile.model;

import com.obbefen.nibis.ontouchmobile.helpers.NotificationType;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class Notification extends BaseModel{
    /**
     * Filled in by the database on first insert, because the table declares id AUTOINCREMENT.
     */
    public long id;

    public String message;

    /**
     * Raw stored code; getType converts it with NotificationType.valueOf.
     */
    public int type;

    public boolean seen;

    public long locationId;

    public String createdAt;

    public long userId;

    public String orderDetailsIds;

    public long orderExternalId;

    public NotificationType getType(){
        return NotificationType.valueOf(this.type);
    }

    /**
     * Returns only rows for this location whose seen flag is still false. An unknown location
     * yields an empty list.
     */
    public static List<Notification> GetByLocation(long locationId){
        return SQLite.select().from(Notification.class).
                where(Notification_Table.locationId.eq(locationId)).
                and(Notification_Table.seen.eq(false)).
                queryList();
    }

    public static void SeenByLocation(long locationId){
        // Flags every row of the location as seen in one UPDATE, whether or not it was returned by
        // an earlier GetByLocation call.
        SQLite.update(Notification.class).
                set(Notification_Table.seen.eq(true)).
                where(Notification_Table.locationId.eq(locationId)).execute();
    }

    public static void DeleteSeen(){
        SQLite.delete().from(Notification.class).where(Notification_Table.seen.eq(true)).execute();
    }

    public static void DeleteAll(){
        SQLite.delete().from(Notification.class).execute();
    }
}
