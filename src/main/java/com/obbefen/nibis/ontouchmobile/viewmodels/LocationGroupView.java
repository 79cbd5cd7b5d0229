/*
 * Wraps a location group for display by copying its id, external id, number, name and org unit. It
 * adds a selection flag and a list of child LocationView entries.
 */
package com.obbefen.nibis.ontouchmobile.viewmodels;

import com.obbefen.nibis.ontouchmobile.model.LocationGroup;

import java.util.ArrayList;

public class LocationGroupView extends LocationGroup {
    private boolean Selected;

    private ArrayList<LocationView> Locations;

    public LocationGroupView(LocationGroup g) {
        super();
        Locations = new ArrayList<LocationView>();

        this.orgUnitId = g.orgUnitId;
        this.name = g.name;
        this.id = g.id;
        this.externalId = g.externalId;
        this.locationGroupNo = g.locationGroupNo;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public void addLocation(LocationView location) {
        Locations.add(location);
    }

    /**
     * Returns the live list, so changes the caller makes show up in this group.
     */
    public ArrayList<LocationView> getLocationsView() {
        return Locations;
    }

}
