// Stand-in for DBFlow's QueryBuilder, written for this project: only the members the app calls.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    public static String quote(String name) {
        return "`" + name + "`";
    }

    public static String quoteIfNeeded(String name) {
        if (name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return quote(name);
    }
}
