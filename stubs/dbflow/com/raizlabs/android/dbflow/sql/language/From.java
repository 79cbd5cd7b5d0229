// Stand-in for DBFlow's From/Where/Set chain, written for this project: only the members the app
// calls. Builds one SELECT, DELETE or UPDATE on the model's table; every value is a bound argument.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {
    private final String head;

    private final Class<T> table;

    private final List<Operator> sets;

    private final OperatorGroup where = OperatorGroup.clause();

    From(String head, Class<T> table, List<Operator> sets) {
        this.head = head;
        this.table = table;
        this.sets = sets;
    }

    public From<T> where(Operator operator) {
        where.and(operator);
        return this;
    }

    public From<T> and(Operator operator) {
        where.and(operator);
        return this;
    }

    public List<T> queryList() {
        return getModelAdapter().queryList(getQuery(), getStringArgs());
    }

    public T querySingle() {
        List<T> list = getModelAdapter().queryList(getQuery() + " LIMIT 1", getStringArgs());
        return list.isEmpty() ? null : list.get(0);
    }

    public FlowCursor query() {
        return getDatabase().rawQuery(getQuery(), getStringArgs());
    }

    public long count() {
        return count(getDatabase());
    }

    public boolean hasData(DatabaseWrapper database) {
        return count(database) > 0;
    }

    public void execute() {
        getDatabase().execSQL(getQuery(), getArgs().toArray());
    }

    private long count(DatabaseWrapper database) {
        String query = "SELECT COUNT(*) FROM " + getModelAdapter().getTableName() + getWhereQuery();
        FlowCursor cursor = database.rawQuery(query, getStringArgs());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String getQuery() {
        StringBuilder query = new StringBuilder(head).append(" ").append(getModelAdapter().getTableName());
        if (sets != null) {
            query.append(" SET ");
            for (int i = 0; i < sets.size(); i++) {
                query.append(i == 0 ? "" : ",").append(sets.get(i).getQuery());
            }
        }
        return query.append(getWhereQuery()).toString();
    }

    private String getWhereQuery() {
        return where.isEmpty() ? "" : " WHERE " + where.getQuery();
    }

    /**
     * Values travel as bound arguments here; DBFlow instead writes them into the SQL text as
     * escaped literals and binds none.
     */
    private List<Object> getArgs() {
        List<Object> args = new ArrayList<>();
        if (sets != null) {
            for (Operator operator : sets) {
                args.addAll(operator.getValues());
            }
        }
        args.addAll(where.getValues());
        return args;
    }

    // Queries take their arguments as text; booleans are stored as 1/0. SQLite applies the
    // column's affinity when comparing, so numbers still compare as numbers.
    private String[] getStringArgs() {
        List<Object> args = getArgs();
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            Object arg = args.get(i);
            strings[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return strings;
    }

    private ModelAdapter<T> getModelAdapter() {
        return FlowManager.getModelAdapter(table);
    }

    private DatabaseWrapper getDatabase() {
        return getModelAdapter().getDatabaseDefinition().getWritableDatabase();
    }
}
