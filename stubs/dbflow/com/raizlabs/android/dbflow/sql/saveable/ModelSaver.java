// Stand-in for DBFlow's ModelSaver, written for this project: writes one model through its table
// adapter's statements. save updates when the row exists, else inserts.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<T> {
    public boolean save(ModelAdapter<T> adapter, T model, DatabaseWrapper database) {
        // A row-less update returns false here; DBFlow then tries an insert.
        if (adapter.exists(model, database)) {
            return update(adapter, model, database);
        }
        return insert(adapter, model, database) != -1;
    }

    public long insert(ModelAdapter<T> adapter, T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(adapter.getCompiledStatementQuery());
        try {
            adapter.bindToStatement(statement, model);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public boolean update(ModelAdapter<T> adapter, T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(adapter.getUpdateStatementQuery());
        try {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(ModelAdapter<T> adapter, T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(adapter.getDeleteStatementQuery());
        try {
            adapter.bindToDeleteStatement(statement, model);
            // DBFlow also sets the model's auto-increment id to 0 after deleting; this does not.
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
