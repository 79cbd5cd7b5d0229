// Stand-in for DBFlow's SQLiteType, written for this project: only the types the app's migrations use.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER,
    REAL
}
