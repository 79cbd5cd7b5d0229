// Stand-in for DBFlow's @Database, written for this project: only the attributes the app uses.
package com.raizlabs.android.dbflow.annotation;

public @interface Database {
    String name();

    int version();
}
