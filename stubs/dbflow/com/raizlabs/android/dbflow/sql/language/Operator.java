// Stand-in for DBFlow's Operator, written for this project: one condition or assignment (SQL text
// with ? placeholders and the values bound to them).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator {
    private final String query;

    private final List<Object> values;

    public Operator(String query, List<Object> values) {
        this.query = query;
        this.values = values;
    }

    String getQuery() {
        return query;
    }

    List<Object> getValues() {
        return values;
    }
}
