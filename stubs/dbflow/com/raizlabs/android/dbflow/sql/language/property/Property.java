// Stand-in for DBFlow's Property, written for this project: only the members the app calls. Each
// condition carries its value to SQLite as a bound argument.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Property<T> implements IProperty {
    private final String name;

    /**
     * The table argument is ignored here; DBFlow keeps it with the property.
     */
    public Property(Class<?> table, String name) {
        this.name = name;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    public Operator eq(T value) {
        return new Operator(getQuery() + "=?", Collections.<Object>singletonList(value));
    }

    public Operator lessThan(T value) {
        return new Operator(getQuery() + "<?", Collections.<Object>singletonList(value));
    }

    public Operator in(T value) {
        return new Operator(getQuery() + " IN (?)", Collections.<Object>singletonList(value));
    }

    public Operator in(Collection<T> values) {
        StringBuilder query = new StringBuilder(getQuery()).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            query.append(i == 0 ? "?" : ",?");
        }
        query.append(")");
        return new Operator(query.toString(), new ArrayList<Object>(values));
    }
}
