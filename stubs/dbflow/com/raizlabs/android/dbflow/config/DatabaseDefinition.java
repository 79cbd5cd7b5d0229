// Stand-in for DBFlow's DatabaseDefinition, written for this project: only the members the
// generated database class and this stand-in call. It opens the database with SQLiteOpenHelper:
// the first open creates every table; an upgrade runs the migrations above the stored version in
// ascending order, then creates the tables the old version lacked.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public abstract class DatabaseDefinition {
    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();

    private final TreeMap<Integer, List<AlterTableMigration<?>>> migrations = new TreeMap<>();

    private DatabaseWrapper database;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        modelAdapters.add(modelAdapter);
        holder.modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
        holder.databaseDefinitions.add(this);
    }

    protected void addMigration(int version, AlterTableMigration<?> migration) {
        List<AlterTableMigration<?>> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    /**
     * Null until FlowManager.init opens the database; DBFlow opens it on first call instead.
     */
    public DatabaseWrapper getWritableDatabase() {
        return database;
    }

    void open(Context context) {
        // isForeignKeysSupported is never read, so foreign keys stay off; DBFlow enables them when
        // it returns true.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, getDatabaseName(), null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> modelAdapter : modelAdapters) {
                    db.execSQL(modelAdapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseWrapper wrapper = new DatabaseWrapper(db);
                for (List<AlterTableMigration<?>> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
                    for (AlterTableMigration<?> migration : list) {
                        migration.onPreMigrate();
                        migration.migrate(wrapper);
                        migration.onPostMigrate();
                    }
                }
                // Tables come after the migrations here; DBFlow creates tables before migrating.
                onCreate(db);
            }
        };
        database = new DatabaseWrapper(helper.getWritableDatabase());
    }
}
