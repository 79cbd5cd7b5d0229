/*
 * Shows PosUnit items as a clickable list of names and reports the tapped unit's externalId to a
 * PosUnitListener. The units are copied into the adapter's own list at construction, so later
 * changes to the caller's list do not appear here. Holders read the listener when they are
 * created. setPosUnitListener therefore has to be called before the list creates its holders;
 * holders made earlier keep a null listener and their clicks do nothing.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.listeners.PosUnitListener;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;

import java.util.ArrayList;
import java.util.List;

public class PosUnitAdapter extends
        RecyclerView.Adapter<PosUnitAdapter.ViewHolder> {

    private PosUnitListener posUnitListener;
    /**
     * The adapter's own copy; a null input leaves it empty, giving a count of zero.
     */
    private ArrayList<PosUnit> PosUnits = new ArrayList<PosUnit>();

    public PosUnitAdapter(List<PosUnit> posUnits) {
        if(posUnits != null)
            this.PosUnits.addAll(posUnits);
    }

    public void setPosUnitListener(PosUnitListener posUnitListener) {
        this.posUnitListener = posUnitListener;
    }

    @Override
    public PosUnitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pos_unit_item, parent, false);
        return new PosUnitAdapter.ViewHolder(view, posUnitListener);
    }

    @Override
    public void onBindViewHolder(final PosUnitAdapter.ViewHolder holder, int position) {
        PosUnit pu = PosUnits.get(position);
        holder.bindPosUnit(pu);
    }

    @Override
    public int getItemCount() {
        return PosUnits.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private PosUnitListener PosUnitListener;
        private PosUnit PosUnit;
        private TextView Name;

        public ViewHolder(View v, final PosUnitListener posUnitListener) {
            super(v);
            mView = v;
            PosUnitListener = posUnitListener;
            Name = v.findViewById(R.id.pos_unit_name);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The unit is read at click time, so the id reported is that of the unit from
                    // this holder's latest bind.
                    if(PosUnitListener!=null){
                        PosUnitListener.onPosUnitClick(PosUnit.externalId);
                    }
                }
            });
        }

        public void bindPosUnit(final PosUnit posUnit) {
            PosUnit = posUnit;
            Name.setText(posUnit.name);
        }
    }
}
