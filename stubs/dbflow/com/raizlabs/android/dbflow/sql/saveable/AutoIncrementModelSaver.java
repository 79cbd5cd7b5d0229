// Stand-in for DBFlow's AutoIncrementModelSaver, written for this project: when the model's key is
// 0 it inserts without the key and writes the new row id back through updateAutoIncrement.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
    @Override
    public long insert(ModelAdapter<T> adapter, T model, DatabaseWrapper database) {
        if (adapter.getAutoIncrementingId(model).longValue() != 0) {
            return super.insert(adapter, model, database);
        }
        DatabaseStatement statement = database.compileStatement(adapter.getInsertStatementQuery());
        try {
            adapter.bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            adapter.updateAutoIncrement(model, id);
            return id;
        } finally {
            statement.close();
        }
    }
}
