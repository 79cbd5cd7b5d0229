// Stand-in for DBFlow's AlterTableMigration, written for this project: only the members the app's
// migrations and this stand-in call. Each added column becomes its own ALTER TABLE ... ADD COLUMN.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> {
    private final Class<T> table;

    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public void onPreMigrate() {
    }

    public void addColumn(SQLiteType type, String name) {
        columnDefinitions.add(QueryBuilder.quoteIfNeeded(name) + " " + type.name());
    }

    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        // Every column is added even if the table already has it, so SQLite fails; DBFlow skips
        // columns already present.
        for (String columnDefinition : columnDefinitions) {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnDefinition);
        }
    }

    public void onPostMigrate() {
        columnDefinitions.clear();
    }
}
