// A stand-in for DBFlowManager's DBFlowManagerActivity, written for this project: only the member the
// app calls. launchDatabaseManager opens this screen, which lists the tables of the given DBFlow
// database with the number of rows in each, read through the DBFlow stand-in. Its views are built
// in code; it has no resources of its own. The manifest must register it.
package com.wajahatkarim3.dbflowmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class DBFlowManagerActivity extends Activity {
    private static final String EXTRA_DATABASE_CLASS = "databaseClass";

    public static void launchDatabaseManager(Context context, Class<?> databaseClass) {
        Intent intent = new Intent(context, DBFlowManagerActivity.class);
        intent.putExtra(EXTRA_DATABASE_CLASS, databaseClass);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> databaseClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_DATABASE_CLASS);
        DatabaseDefinition definition = FlowManager.getDatabase(databaseClass);
        DatabaseWrapper database = definition.getWritableDatabase();

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(definition.getDatabaseName());
        title.setTextSize(20);
        list.addView(title);

        // One line per table: its name and its number of rows. SQLite's own tables and Android's
        // android_metadata are left out.
        FlowCursor tables = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite!_%' ESCAPE '!' AND name <> 'android_metadata' ORDER BY name", null);
        while (tables.moveToNext()) {
            String table = tables.getString(0);
            FlowCursor count = database.rawQuery("SELECT COUNT(*) FROM `" + table + "`", null);
            count.moveToFirst();
            TextView row = new TextView(this);
            row.setText(table + ": " + count.getLong(0));
            row.setTextSize(16);
            row.setPadding(0, padding / 2, 0, padding / 2);
            list.addView(row);
            count.close();
        }
        tables.close();

        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
