// Stand-in for DBFlow's @PrimaryKey, written for this project: only the attributes the app uses.
package com.raizlabs.android.dbflow.annotation;

public @interface PrimaryKey {
    boolean autoincrement() default false;
}
