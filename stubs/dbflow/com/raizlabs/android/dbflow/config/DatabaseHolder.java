// Stand-in for DBFlow's DatabaseHolder, written for this project: holds what the generated database
// class registers (model class -> table adapter, and the database definitions).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class DatabaseHolder {
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();

    final Set<DatabaseDefinition> databaseDefinitions = new LinkedHashSet<>();
}
