/*
 * Lists location groups in a RecyclerView and reports a tapped group's id to the hosting context.
 * The constructor casts the context to LocationGroupCallback and sorts the initial list by group
 * number. Each bind fills a ViewHolder with the group name and the selection bar. The click
 * listener then asks the holder for the id that is bound to it at that moment.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationGroupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocationGroupAdapter extends RecyclerView.Adapter<LocationGroupAdapter.ViewHolder> {

    public interface LocationGroupCallback {
        void onLocationGroupClick(long locationGroupId);
    }

    private LocationGroupCallback mLocationGroupCallback;

    private ArrayList<LocationGroupView> LocationGroups = new ArrayList<>();

    /**
     * The context must implement LocationGroupCallback, or the constructor throws a
     * ClassCastException. A null list leaves the adapter empty.
     */
    public LocationGroupAdapter(Context context, ArrayList<LocationGroupView> locationGroupViews) {
        try {
            mLocationGroupCallback = (LocationGroupCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
        if (locationGroupViews != null) {
            LocationGroups = locationGroupViews;
            Collections.sort(LocationGroups, new Comparator<LocationGroupView>() {
                public int compare(LocationGroupView o1, LocationGroupView o2) {
                    // Sorts by group number in ascending order. For example, groups numbered 4, 1
                    // and 2 are shown as 1, 2, 4.
                    return Double.compare(o1.locationGroupNo, o2.locationGroupNo);
                }
            });
        }
    }

    /**
     * Shows the list in the order it is given and does not sort it.
     */
    public void setLocationGroups(ArrayList<LocationGroupView> locationGroupViews){
        LocationGroups = locationGroupViews;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_group_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bindLocationGroup(LocationGroups.get(position));

        // The id is read when the row is tapped, not when the listener is created, so a recycled
        // holder reports the group it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mLocationGroupCallback.onLocationGroupClick(holder.getLocationGroupId());
                } catch (ClassCastException e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return LocationGroups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView Naziv;
        private View SelectBar;

        private LocationGroupView LocationGroup;

        ViewHolder(View v) {
            super(v);
            Naziv = v.findViewById(R.id.location_group_item_text);
            SelectBar = v.findViewById(R.id.location_group_item_selected);

            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) layoutParams;
                flexboxLp.setFlexGrow(1.0f);
                flexboxLp.setAlignSelf(AlignSelf.AUTO);
            }
        }

        void bindLocationGroup(LocationGroupView LocationGroup) {
            this.LocationGroup = LocationGroup;
            Naziv.setText(LocationGroup.name);
            if (LocationGroup.isSelected()){
                SelectBar.setVisibility(View.VISIBLE);
            }
            else{
                // INVISIBLE keeps the bar's space in the layout, so selected and unselected rows
                // line up.
                SelectBar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Valid only after bindLocationGroup has run at least once.
         */
        long getLocationGroupId(){
            return LocationGroup.id;
        }
    }
}
