/*
 * Adapts a list of User records to list rows inflated from string_item, putting fullName into the
 * row's text view. Each row keeps a ViewHolder in its tag, so the text view is looked up only when
 * the row is first inflated, not each time it is recycled.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.model.User;

import java.util.List;

/**
 * ArrayAdapter that shows each user's full name as one string_item row.
 */
public class UsersAdapter extends ArrayAdapter<User> {
    private final Activity context;
    private final List<User> list;

    public UsersAdapter(Activity context, List<User> list) {
        super(context, R.layout.string_item, list);
        this.context = context;
        this.list = list;
    }

    private static class ViewHolder {
        protected TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            // Inflated with a null parent, so layout params declared on string_item's root are not
            // applied to the row.
            view = inflator.inflate(R.layout.string_item, null);
            final UsersAdapter.ViewHolder viewHolder = new UsersAdapter.ViewHolder();
            viewHolder.name = view.findViewById(R.id.string_item_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        // This cast works for both branches because every row this adapter creates carries a
        // holder in its tag. A convertView that did not come from this adapter must not be passed
        // in.
        UsersAdapter.ViewHolder holder = (UsersAdapter.ViewHolder) view.getTag();
        holder.name.setText(list.get(position).fullName);
        return view;
    }
}
