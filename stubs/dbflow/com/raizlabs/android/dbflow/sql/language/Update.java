// Stand-in for DBFlow's Update, written for this project: only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;

public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public From<T> set(Operator... operators) {
        return new From<>("UPDATE", table, Arrays.asList(operators));
    }
}
