// Stand-in for DBFlow's FlowManager, written for this project: only the members the app and this
// stand-in call. init loads the app's GeneratedDatabaseHolder by name and opens its databases.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {
    private static final String HOLDER_CLASS_NAME = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static void init(FlowConfig config) {
        try {
            holder = (DatabaseHolder) Class.forName(HOLDER_CLASS_NAME).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot load " + HOLDER_CLASS_NAME, e);
        }
        for (DatabaseDefinition databaseDefinition : holder.databaseDefinitions) {
            databaseDefinition.open(config.getContext());
        }
    }

    @SuppressWarnings("unchecked")
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        for (DatabaseDefinition databaseDefinition : holder.databaseDefinitions) {
            if (databaseDefinition.getAssociatedDatabaseClassFile() == databaseClass) {
                return databaseDefinition;
            }
        }
        // An unregistered database class gives null here; DBFlow throws InvalidDBConfiguration.
        return null;
    }

    /**
     * An unregistered model class gives null here; DBFlow throws InvalidDBConfiguration.
     */
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) holder.modelAdapters.get(table);
    }
}
