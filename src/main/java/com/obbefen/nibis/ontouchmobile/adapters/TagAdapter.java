/*
 * Lists tags sorted case-insensitively by name, each with a count the user lowers or raises with
 * minus and plus buttons. The counts live on the Tag objects themselves, so they survive row
 * recycling and getSelected reads them back. getSelected turns the counts into one
 * semicolon-separated string in which each name repeats once per count. The row background marks
 * tags whose count is above zero but is set only when a row is bound.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.viewmodels.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagAdapter extends ArrayAdapter<Tag> {

    private final Activity context;
    private final List<Tag> list;

    public TagAdapter(Activity context, List<Tag> list) {
        super(context, R.layout.tag_list_item, list);
        this.context = context;
        // Sorting in place shares the new order with the caller and the superclass list; "apple"
        // sorts before "Banana" because case is ignored.
        Collections.sort(list, new Comparator<Tag>() {
                    @Override
                    public int compare(Tag tag, Tag t1) {
                        return tag.Name.compareToIgnoreCase(t1.Name);
                    }
                }
        );
        this.list = list;
    }

    private static class ViewHolder {
        protected TextView Name;
        protected TextView Count;
        protected ImageButton Minus;
        protected ImageButton Plus;
    }

    public String getSelected() {
        List<String> result = new ArrayList<>();
        for (Tag tag : list) {
            // A count of 0 or less adds nothing, and a count of 2 adds the name twice.
            for (int i = 0; i < tag.Count; i++) {
                result.add(tag.Name);
            }
        }
        if (result.isEmpty())
            return "";
        // Separators go only between names, never at the end. Example: Bread with count 2 and Milk
        // with count 1 give "Bread;Bread;Milk".
        String selectedTags = "";
        for (int i = 0; i < result.size(); i++) {
            selectedTags += result.get(i) + ((i == result.size() - 1) ? "" : ";");
        }
        return selectedTags;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.tag_list_item, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.Name = view.findViewById(R.id.tag_item_name);
            viewHolder.Count = view.findViewById(R.id.tag_item_count);
            viewHolder.Minus = view.findViewById(R.id.tag_minus_button);
            viewHolder.Plus = view.findViewById(R.id.tag_plus_button);

            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        Tag tag = list.get(position);
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.Name.setText(tag.Name);
        holder.Count.setText(String.valueOf(tag.Count));
        // The background reflects the count at bind time only, because the button handlers below
        // update just the count text.
        if (tag.Count > 0) {
            view.setBackground(context.getResources().getDrawable(R.drawable.tag_selected));
        } else {
            view.setBackground(context.getResources().getDrawable(R.drawable.tag_normal));
        }
        // Listeners are replaced on every bind and capture this position and holder, so they act
        // on the item the row currently shows.
        holder.Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tag tag = list.get(position);
                // The count never drops below zero.
                if (tag.Count > 0) {
                    tag.Count--;
                    holder.Count.setText(String.valueOf(tag.Count));
                }
            }
        });
        holder.Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tag tag = list.get(position);
                // No upper limit is applied to the count.
                tag.Count++;
                holder.Count.setText(String.valueOf(tag.Count));
            }
        });
        return view;
    }
}
