/*
 * Lists every user from User.GetAll and returns the tapped user's id under SELECTED_USER_ID with
 * RESULT_OK; the report activities read it with getLongExtra and a default of zero.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obbefen.nibis.ontouchmobile.adapters.UsersAdapter;
import com.obbefen.nibis.ontouchmobile.model.User;

import java.util.List;

public class UserListActivity extends ListActivity {

    public static String SELECTED_USER_ID = "SelectedUserID";

    private List<User> Users;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The same list goes to the adapter, so a tapped position indexes it directly.
        Users = User.GetAll();

        setListAdapter(new UsersAdapter(this, Users));
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                User user = Users.get(position);

                Intent intent = new Intent();
                intent.putExtra(SELECTED_USER_ID, user.id);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
