// Stand-in for DBFlow's Method, written for this project: only the aggregates the app selects.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {
    private final String query;

    private Method(String query) {
        this.query = query;
    }

    public static Method max(IProperty property) {
        return new Method("MAX(" + property.getQuery() + ")");
    }

    public static Method sum(IProperty property) {
        return new Method("SUM(" + property.getQuery() + ")");
    }

    @Override
    public String getQuery() {
        return query;
    }
}
