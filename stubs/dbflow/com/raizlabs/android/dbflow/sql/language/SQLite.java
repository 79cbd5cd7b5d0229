// Stand-in for DBFlow's SQLite query entry point, written for this project: only the members the
// app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {
    public static Select select(IProperty... properties) {
        if (properties.length == 0) {
            return new Select("*");
        }
        StringBuilder columns = new StringBuilder();
        for (int i = 0; i < properties.length; i++) {
            columns.append(i == 0 ? "" : ",").append(properties[i].getQuery());
        }
        return new Select(columns.toString());
    }

    // The app calls this with no properties only, to count rows.
    public static Select selectCountOf(IProperty... properties) {
        // Ignores its arguments; DBFlow counts the given columns when any are passed.
        return new Select("COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
