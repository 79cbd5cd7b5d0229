/*
 * Keeps one lazily created in-memory cache of LocationView tiles keyed by location id and
 * LocationGroupView groups keyed by group id, both built from stored Location and LocationGroup
 * records. State setters write the started and blocked flags to the cached view, to the saved
 * Location record, and to currentLocation when its id matches, because currentLocation may be a
 * separate object. UpdateLocationState turns a LocationState into those flags, and
 * UpdateLocationStates saves and applies a list of them. Single-location mode holds while exactly
 * one location is active and pins currentLocation to it.
 */
package com.obbefen.nibis.ontouchmobile.repositories;

import android.util.LongSparseArray;

import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.Company;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationGroup;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationGroupView;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationView;

import java.util.ArrayList;
import java.util.List;

public class LocationRepository {

    private static LocationRepository _instance;
    private LongSparseArray<LocationGroupView> LocationGroupDictionary;
    private LongSparseArray<LocationView> LocationDictionary;
    /**
     * Can hold any view passed to setCurrentLocation, not only a cached one, which is why the
     * setters update it on their own.
     */
    private LocationView currentLocation;
    private LocationGroupView selectedGroup;
    /**
     * Refreshed only by checkSingleLocationMode, so it can be stale until that or
     * isSingleLocationMode runs.
     */
    private boolean SingleLocationMode = false;

    /**
     * The first call builds the instance, and the constructor runs Load, so that call reads every
     * location and group from storage.
     */
    public static LocationRepository Instance() {
        if (_instance == null)
            _instance = new LocationRepository();
        return _instance;
    }

    private LocationRepository() {
        LocationGroupDictionary = new LongSparseArray<>();
        LocationDictionary = new LongSparseArray<>();
        Load();
    }

    public void Load() {
        // loading all locations; a second Load keeps the views already loaded
        List<Location> locations = Location.GetAll();
        for (Location l : locations) {
            if (LocationDictionary.get(l.id) == null)
                LocationDictionary.put(l.id, new LocationView(l));
        }

        // loading groups
        List<LocationGroup> groups = LocationGroup.GetAll();
        for (LocationGroup g : groups) {
            // Groups hold the same LocationView objects as LocationDictionary, so state changes
            // made below reach the tiles.
            LocationGroupView groupView = new LocationGroupView(g);
            for (Location l : Location.GetByGroup(g)) {
                groupView.addLocation(LocationDictionary.get(l.id));
            }
            if (LocationGroupDictionary.get(g.id) == null)
                LocationGroupDictionary.put(g.id, groupView);
        }

        // Recomputed after loading so currentLocation is pinned at once when exactly one location
        // is active.
        checkSingleLocationMode();
    }

    /**
     * Every group is deselected first so at most one stays selected; an unknown groupID leaves all
     * groups deselected and then throws NullPointerException on the get.
     */
    public void setGroupSelected(long groupID) {
        for (int i = 0; i < LocationGroupDictionary.size(); i++) {
            LocationGroupDictionary.valueAt(i).setSelected(false);
        }

        LocationGroupDictionary.get(groupID).setSelected(true);
        selectedGroup = LocationGroupDictionary.get(groupID);
    }

    /**
     * With nothing selected, falls back to index 0, the group with the smallest id, since
     * LongSparseArray keeps keys sorted.
     */
    public LocationGroupView getSelectedGroup() {
        if (selectedGroup == null)
            return LocationGroupDictionary.valueAt(0);
        else
            return selectedGroup;
    }

    /**
     * Returns a fresh list in ascending group id order; changing the list leaves the cache alone,
     * but the views inside are the cached ones.
     */
    public ArrayList<LocationGroupView> getGroups() {
        ArrayList<LocationGroupView> list = new ArrayList<>();
        for (int i = 0; i < LocationGroupDictionary.size(); i++) {
            list.add(LocationGroupDictionary.valueAt(i));
        }
        return list;
    }

    public ArrayList<LocationView> getLocations(long groupId) {
        return LocationGroupDictionary.get(groupId).getLocationsView();
    }

    /**
     * The group is looked up again by Group.id, so the list comes from the cached view with that
     * id; a null Group yields an empty list.
     */
    public ArrayList<LocationView> getLocations(LocationGroupView Group) {
        if (Group != null)
            return LocationGroupDictionary.get(Group.id).getLocationsView();
        else
            return new ArrayList<>();
    }

    public LocationView getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LocationView l) {
        currentLocation = l;
    }

    /**
     * Linear scan that needs both externalId and orgUnitId to match; the first match in id order
     * wins, and null means none.
     */
    public LocationGroupView getLocationGroup(long ExternalId, long OrgUnitId) {
        for (int i = 0; i < LocationGroupDictionary.size(); i++) {
            if (LocationGroupDictionary.valueAt(i).externalId == ExternalId
                    && LocationGroupDictionary.valueAt(i).orgUnitId == OrgUnitId)
                return LocationGroupDictionary.valueAt(i);
        }
        return null;
    }

    public LocationView getLocationById(long id) {
        return LocationDictionary.get(id);
    }

    /**
     * Counts views whose nonActive is false; for example three locations with one nonActive gives
     * 2.
     */
    public int getActiveLocationCount() {
        int activeCount = 0;
        for (int i = 0; i < LocationDictionary.size(); i++) {
            if (!LocationDictionary.valueAt(i).nonActive)
                activeCount++;
        }
        return activeCount;
    }

    public boolean hasSingleActiveLocation() {
        return getActiveLocationCount() == 1;
    }

    /**
     * Returns the first active view in ascending id order, or null when none is active; it is
     * unique only when hasSingleActiveLocation holds.
     */
    public LocationView getSingleActiveLocation() {
        for (int i = 0; i < LocationDictionary.size(); i++) {
            if (!LocationDictionary.valueAt(i).nonActive)
                return LocationDictionary.valueAt(i);
        }
        return null;
    }

    public void checkSingleLocationMode() {
        // The mode follows the active count. While it is on, each call, including through
        // isSingleLocationMode, also resets currentLocation to the single active location.
        if (hasSingleActiveLocation()) {
            currentLocation = getSingleActiveLocation();
            SingleLocationMode = true;
        } else {
            SingleLocationMode = false;
        }
    }

    public boolean isSingleLocationMode() {
        checkSingleLocationMode();
        return SingleLocationMode;
    }

    public void setLocationFinished(Location location) {
        setLocationFinished(location.id);
    }

    /**
     * An id missing from the cache throws on the first line, before the saved record is touched.
     */
    public void setLocationFinished(long Id) {
        LocationDictionary.get(Id).blocked = false;
        LocationDictionary.get(Id).locationStarted = false;
        Location l = Location.GetById(Id);
        if (l != null) {
            l.blocked = false;
            l.locationStarted = false;
            l.save();
        }
        if (currentLocation != null && currentLocation.id == Id) {
            currentLocation.blocked = false;
            currentLocation.locationStarted = false;
        }
    }

    public void setLocationStarted(Location location) {
        setLocationStarted(location.id);
    }

    /**
     * Unlike setLocationFinished, only started is set, blocked is left as it is, and a separate
     * currentLocation object is not updated.
     */
    public void setLocationStarted(long Id) {
        LocationDictionary.get(Id).locationStarted = true;
        Location l = Location.GetById(Id);
        if (l != null) {
            l.locationStarted = true;
            l.save();
        }
    }

    /**
     * Clears started only, on the cached view and the saved record; blocked and a separate
     * currentLocation stay unchanged.
     */
    public void setLocationUnStarted(long Id) {
        LocationDictionary.get(Id).locationStarted = false;
        Location l = Location.GetById(Id);
        if (l != null) {
            l.locationStarted = false;
            l.save();
        }
    }

    /**
     * Null-safe form: an id missing from the cache skips the view but still updates and saves the
     * record.
     */
    public void SetLocationStates(long LocationId, boolean Started, boolean Blocked) {
        LocationView locationView = LocationDictionary.get(LocationId);
        if (locationView != null) {
            locationView.blocked = Blocked;
            locationView.locationStarted = Started;
        }
        Location location = Location.GetById(LocationId);
        if (location != null) {
            location.blocked = Blocked;
            location.locationStarted = Started;
            location.save();
        }

        if (currentLocation != null && currentLocation.id == LocationId) {
            currentLocation.blocked = Blocked;
            currentLocation.locationStarted = Started;
        }
    }

    /**
     * Clears started only when the stored location has no unclosed orders; blocked is left
     * unchanged.
     */
    public void MaybeUpdateLocation(long LocationId) {
        if (Order.getUnclosedOrders(Location.GetById(LocationId)).size() == 0)
            setLocationUnStarted(LocationId);
    }

    public void updateLocationNotifications(long LocationId) {
        LocationDictionary.get(LocationId).updateNotifications();
    }

    /**
     * Example: 3 orders, IsOneUserOneLocation true, current user 5, state.userId 7 gives started
     * and blocked both true; userId 5 or no current user gives blocked false. A null state does
     * nothing.
     */
    public void UpdateLocationState(LocationState state) {
        if (state != null) {
            boolean started, blocked;
            if (state.numberOfOrders > 0) {
                started = true;
                blocked = (Company.IsOneUserOneLocation())
                        && App.StaticRep.getCurrentUser() != null
                        && state.userId != App.StaticRep.getCurrentUser().id;
            } else {
                // no open orders left on the location: finish the local ones
                Order.FinishByLocation(state.locationId);
                // Zero or a negative count clears both flags.
                started = false;
                blocked = false;
            }
            SetLocationStates(state.locationId, started, blocked);
        }
    }

    public void UpdateLocationStates(List<LocationState> states) {
        // States are saved and applied one at a time in list order, so a later state for the same
        // location overrides an earlier one.
        for (LocationState ls : states) {
            ls.save();
            UpdateLocationState(ls);
        }
    }

}
