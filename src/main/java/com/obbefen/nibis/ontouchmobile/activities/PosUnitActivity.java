/*
 * Shows the POS units of the current organisation unit and returns the id of the tapped unit as
 * the activity result. The adapter reports taps through PosUnitListener, which this activity
 * implements.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.adapters.PosUnitAdapter;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.listeners.PosUnitListener;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;

public class PosUnitActivity extends Activity implements PosUnitListener {
    public static final String POS_UNIT_ID = "PosUnitId";

    RecyclerView PosUnitList;
    PosUnitAdapter PosUnitAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_unit);

        PosUnitList = findViewById(R.id.pos_unit_list);
        PosUnitList.setLayoutManager(new LinearLayoutManager(this));

        // Units are loaded once for the org unit id held by App.StaticRep, and the activity
        // registers as the click listener before the adapter is attached.
        PosUnitAdapter = new PosUnitAdapter(PosUnit.GetByOrgUnitId(App.StaticRep.getOrgUnitId()));
        PosUnitAdapter.setPosUnitListener(this);

        // Replaces the linear layout manager set above, so the list is drawn as a two-column grid.
        PosUnitList.setLayoutManager(new GridLayoutManager(this, 2));
        PosUnitList.setAdapter(PosUnitAdapter);
    }

    @Override
    public void onPosUnitClick(long posUnitId) {
        final Intent i = new Intent();
        i.putExtra(POS_UNIT_ID, posUnitId);

        setResult(RESULT_OK, i);
        finish();
    }
}
