// Stand-in for DBFlow's Delete, written for this project: only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE FROM", table, null);
    }
}
