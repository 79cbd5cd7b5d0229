// Stand-in for DBFlow's StringQuery, written for this project: a raw SELECT given as text, read into
// models of the table's class. Only the members the app calls.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class StringQuery<T> {
    private final Class<T> table;

    private final String query;

    public StringQuery(Class<T> table, String query) {
        this.table = table;
        this.query = query;
    }

    public List<T> queryList() {
        return FlowManager.getModelAdapter(table).queryList(query, null);
    }
}
