/*
 * Holds the app's connection and company settings in a single database row. save forces id to 1
 * before writing, so each call replaces that row. get reads the row back and returns null until
 * something has been saved, and DeleteAll clears it.
 */
package com.obbefen.nibis.ontouchmobile.model;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class MobAppSettings extends BaseModel {

    public static void DeleteAll(){
        SQLite.delete().from(MobAppSettings.class).execute();
    }

    public static MobAppSettings get() {
        return SQLite.select().from(MobAppSettings.class).where(MobAppSettings_Table.id.eq(1)).querySingle();
    }

    // Settings are kept as a single row with id 1
    public static void save(MobAppSettings mobAppSettings) {
        mobAppSettings.id = 1;
        mobAppSettings.save();
    }

    public int id;

    public String apiUrl;

    public int applicationType;

    public String companyName;

    public String companyIdentifier;

    public boolean guestMode;
}
