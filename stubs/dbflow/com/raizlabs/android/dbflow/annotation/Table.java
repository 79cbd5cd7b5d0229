// Stand-in for DBFlow's @Table, written for this project: only the attributes the app uses.
package com.raizlabs.android.dbflow.annotation;

public @interface Table {
    Class<?> database();
}
