/*
 * Lists the product groups of the currently selected category and returns the id of the tapped
 * group as the activity result. The list is built in onPostCreate, and the tap handler indexes the
 * same list by position.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obbefen.nibis.ontouchmobile.adapters.ProductGroupListAdapter;
import com.obbefen.nibis.ontouchmobile.repositories.ProductRepository;
import com.obbefen.nibis.ontouchmobile.viewmodels.ProductGroupView;

import java.util.List;

public class ProductGroupListActivity extends ListActivity {
    /**
     * Result extra key for the selected group's id.
     */
    public static String RESULT_SELECTED_GROUP = "selectedGroup";

    /**
     * Kept as a field so the click handler reads the same list the adapter shows.
     */
    private List<ProductGroupView> groups;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Requires a category to be already selected in ProductRepository before this screen
        // opens.
        groups = ProductRepository.Instance().getSelectedCategory().getGroups();

        setListAdapter(new ProductGroupListAdapter(this, groups));

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The position maps straight to the list index because the adapter is built over
                // this same list.
                final ProductGroupView group = groups.get(position);

                final Intent i = new Intent();
                i.putExtra(RESULT_SELECTED_GROUP, group.id);

                setResult(RESULT_OK, i);
                finish();
            }
        });
    }
}
