/*
 * Shows product groups in a list with one name per row, sorted ascending by group number when the
 * adapter is built. Rows are recycled through a view holder kept in each row's tag, so the name
 * view is looked up only once per inflated row.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.viewmodels.ProductGroupView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductGroupListAdapter extends ArrayAdapter<ProductGroupView> {

    private final Activity context;
    private final List<ProductGroupView> list;

    public ProductGroupListAdapter(Activity context, List<ProductGroupView> list) {
        super(context, R.layout.product_group_item, list);
        this.context = context;
        // Sorting the caller's list in place also reorders it for the caller and for the
        // superclass, which holds the same list, so positions in getView match the base adapter's.
        // Example: groupNo 3, 1, 2 becomes 1, 2, 3.
        Collections.sort(list, new Comparator<ProductGroupView>() {
                @Override
                public int compare(ProductGroupView productGroupView, ProductGroupView t1) {
                    return Integer.compare(productGroupView.groupNo, t1.groupNo);
                }
            }
        );
        this.list = list;
    }

    private static class ViewHolder {
        protected TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            // Inflating with a null parent means the row root gets no layout params from the list.
            view = inflator.inflate(R.layout.product_group_item, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = view.findViewById(R.id.product_group_item_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        // Both branches leave a view whose tag is a ViewHolder, because views are recycled only
        // among the rows this getView returns.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.name.setText(list.get(position).name);
        return view;
    }
}
