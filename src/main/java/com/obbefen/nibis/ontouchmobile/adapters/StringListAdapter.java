/*
 * Shows a list of strings one per row, in the order given, reusing recycled rows through a view
 * holder stored in each row's tag.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;

import java.util.List;

public class StringListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final List<String> list;

    public StringListAdapter(Activity context, List<String> list) {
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
            // A null parent means layout attributes on the row root that depend on a parent are
            // not applied.
            view = inflator.inflate(R.layout.string_item, null);
            final StringListAdapter.ViewHolder viewHolder = new StringListAdapter.ViewHolder();
            viewHolder.name = view.findViewById(R.id.string_item_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        StringListAdapter.ViewHolder holder = (StringListAdapter.ViewHolder) view.getTag();
        // Reads from the same list the superclass counts, so each position it is asked for is in
        // range.
        holder.name.setText(list.get(position));
        return view;
    }
}
