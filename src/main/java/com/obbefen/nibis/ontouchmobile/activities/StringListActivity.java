/*
 * Shows the strings passed in the "stringValues" extra and returns the tapped one under
 * RESULT_SELECTED_STRING with RESULT_OK, then closes.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obbefen.nibis.ontouchmobile.adapters.StringListAdapter;

import java.util.List;

public class StringListActivity extends ListActivity {

    public static String RESULT_SELECTED_STRING ="selectedString";

    private List<String> strings;
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        strings = getIntent().getStringArrayListExtra("stringValues");

        setListAdapter(new StringListAdapter(this, strings));

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter holds this same list, so the tapped position indexes it directly.
                String selected = strings.get(position);

                Intent intent = new Intent();
                intent.putExtra(RESULT_SELECTED_STRING, selected);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
