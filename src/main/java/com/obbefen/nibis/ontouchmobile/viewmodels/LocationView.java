/*
 * Wraps a location for display by copying its fields. It keeps a list of the location's
 * notifications, loaded by id through Notification.GetByLocation.
 */
package com.obbefen.nibis.ontouchmobile.viewmodels;

import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.Notification;

import java.util.ArrayList;

public class LocationView extends Location {
    private ArrayList<Notification> Notifications;

    public LocationView(Location l)
    {
        super();

        this.dataArchived = l.dataArchived;
        this.dataVer = l.dataVer;
        this.externalId = l.externalId;
        this.id = l.id;
        this.locationGroupId = l.locationGroupId;
        this.locationNo = l.locationNo;
        this.locationTypeId = l.locationTypeId;
        this.name = l.name;
        this.orgUnitId = l.orgUnitId;
        this.locationStarted = l.locationStarted;
        this.nonActive = l.nonActive;

        Notifications = new ArrayList<>();
        Notifications.addAll(Notification.GetByLocation(this.id));
    }

    /**
     * Only unseen notifications are added. An added entry lasts until getNotifications or
     * updateNotifications rebuilds the list from storage.
     */
    public void addNotification(Notification notification)
    {
        if(!notification.seen)
            Notifications.add(notification);
    }

    public ArrayList<Notification> getNotifications()
    {
        // The list is rebuilt from storage on every call, so earlier addNotification and
        // removeNotification changes are dropped.
        Notifications = new ArrayList<>();

        Notifications.addAll(Notification.GetByLocation(this.id));

        return Notifications;
    }

    public void removeNotification(Notification notification)
    {
        Notifications.remove(notification);
    }

    public void updateNotifications() {
        Notifications = new ArrayList<>();
        Notifications.addAll(Notification.GetByLocation(this.id));
    }

    public String getFullName() {
        // For a group named Bar and a location named 3, this gives "Bar: 3".
        return getLocationGroup().name + ": " + this.name;
    }
}
