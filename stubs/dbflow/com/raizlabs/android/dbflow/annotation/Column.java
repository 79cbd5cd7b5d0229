// Stand-in for DBFlow's @Column, written for this project: a marker, as the app uses it.
package com.raizlabs.android.dbflow.annotation;

public @interface Column {
}
