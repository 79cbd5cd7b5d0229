/*
 * Shows each table location as a tile in a RecyclerView and opens the location screen when a tile
 * is tapped. setLocations sorts the incoming list by location number before the refresh; the
 * constructor keeps the order it is given. Each ViewHolder combines the LocationView with order
 * totals from Order to choose an icon, an amount and an overlay, and it writes the computed
 * locationStarted flag back onto the LocationView. On a click, a blocked location shows a toast
 * naming the user who holds it; any other location is stored in LocationRepository and
 * LocationActivity is started.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.activities.LocationActivity;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.DoubleHelper;
import com.obbefen.nibis.ontouchmobile.helpers.NotificationType;
import com.obbefen.nibis.ontouchmobile.helpers.ToastHelper;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.Notification;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 when the constructor receives null.
     */
    private ArrayList<LocationView> Locations = new ArrayList<>();
    private Context context;

    /**
     * The context is passed to every ViewHolder, which only uses it to load the blink animation.
     */
    public LocationAdapter(ArrayList<LocationView> locationViews, Context c) {
        if (locationViews != null) {
            Locations = locationViews;
        }
        context = c;
    }

    /**
     * The list must not be null, because Collections.sort runs on it. It is sorted in place, so
     * the caller's own list is reordered as well.
     */
    public void setLocations(ArrayList<LocationView> locationViews){
        Locations = locationViews;
        java.util.Collections.sort(Locations,new Comparator<LocationView>(){
           public int compare(LocationView o1,LocationView o2){
               // Double.compare orders location numbers in ascending order. For example, 12, 3 and
               // 7 are shown as 3, 7, 12.
               return Double.compare(o1.locationNo,o2.locationNo);
           }
        });
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindLocation(Locations.get(position));
    }

    @Override
    public int getItemCount() {
            return Locations.size();
    }

    /**
     * The holder handles its own clicks and acts on whichever LocationView was bound to it last.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView Naziv;
        private TextView Naziv1;
        private TextView Iznos;
        private RelativeLayout SelectedOverlay;
        private RelativeLayout BlockedOverlay;
        private RelativeLayout StartedOverlay;
        private LocationView Location;
        private ImageView StandardImage;
        private ImageView InstantImage;
        private ImageView OrderStartedImage;
        private ImageView foodNotification;
        /**
         * One Animation object per holder, which is restarted whenever a bind finds a ready
         * notification.
         */
        private Animation blinkAnim;

        ViewHolder(View v, Context context) {
            super(v);
            Naziv = v.findViewById(R.id.location_item_text);
            Naziv1 = v.findViewById(R.id.location_item_text1);
            Iznos = v.findViewById(R.id.location_item_text2);
            SelectedOverlay = v.findViewById(R.id.location_item_selected);
            BlockedOverlay = v.findViewById(R.id.location_item_blocked);
            StartedOverlay = v.findViewById(R.id.location_item_started);
            StandardImage = v.findViewById(R.id.standardLocationImage);
            InstantImage = v.findViewById(R.id.instantLocationImage);
            OrderStartedImage = v.findViewById(R.id.location_item_order_started);
            foodNotification = v.findViewById(R.id.location_box_notification_food);

            // The food icon starts hidden, and only bindLocation shows it.
            foodNotification.setVisibility(View.GONE);

            // The layout params are checked once, at creation. Growing and aligning the tile only
            // applies when the list uses a FlexboxLayoutManager; other layout managers leave the
            // params unchanged.
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) layoutParams;
                flexboxLp.setFlexGrow(1.0f);
                flexboxLp.setAlignSelf(AlignSelf.AUTO);
            }

            blinkAnim = AnimationUtils.loadAnimation(context, R.anim.blink_animation);

            v.setOnClickListener(this);
        }

        /**
         * Sets every view on each bind, because a recycled holder still shows the previous
         * location's icons and overlays.
         */
        void bindLocation(LocationView Location) {
            this.Location = Location;
            // Type id 3 always shows the instant image and skips the unfinished-order lookup.
            // Every other type shows the started image when Order reports an unfinished order for
            // this id, and the standard image otherwise.
            if (Location.locationTypeId == 3){
                StandardImage.setVisibility(View.GONE);
                InstantImage.setVisibility(View.VISIBLE);
                OrderStartedImage.setVisibility(View.GONE);
            }
            else{
                if (Order.HasLocationUnfinished(Location.id)){
                    StandardImage.setVisibility(View.GONE);
                    InstantImage.setVisibility(View.GONE);
                    OrderStartedImage.setVisibility(View.VISIBLE);
                }
                else{
                    StandardImage.setVisibility(View.VISIBLE);
                    InstantImage.setVisibility(View.GONE);
                    OrderStartedImage.setVisibility(View.GONE);
                }
            }

            Naziv.setText(String.valueOf(Location.locationNo));
            Naziv1.setText(String.valueOf(Location.locationNo));
            // The unclosed sum becomes the source of locationStarted. Because of this, it has to
            // run before the overlay step below, which reads the flag.
            double open = Order.getUnclosedOrdersSum(Location);
            double roundedOpen = DoubleHelper.GetTwoDecimals(open);
            // A value of 0 or less hides the amount and counts the location as not started. For
            // example, a value of 0 gives an empty label, and 15.5 shows "15.5".
            if (roundedOpen > 0) {
                Location.locationStarted = true;
                Iznos.setText(String.valueOf(roundedOpen));
            }
            else {
                Location.locationStarted = false;
                Iznos.setText("");
            }

            // overlays
            if (Location.blocked) {
                SelectedOverlay.setVisibility(View.GONE);
                StartedOverlay.setVisibility(View.GONE);
                BlockedOverlay.setVisibility(View.VISIBLE);
            }
            else if (Location.locationStarted) {
                SelectedOverlay.setVisibility(View.GONE);
                StartedOverlay.setVisibility(View.VISIBLE);
                BlockedOverlay.setVisibility(View.GONE);
            }
            else {
                SelectedOverlay.setVisibility(View.VISIBLE);
                StartedOverlay.setVisibility(View.GONE);
                BlockedOverlay.setVisibility(View.GONE);
            }

            // notification
            boolean hasOrderReadyNotification = false;
            // Every notification is scanned. One ORDER_READY notification is enough to show the
            // icon, and later matches change nothing.
            if (Location.getNotifications().size() > 0) {
                for (Notification notification : Location.getNotifications()) {
                    if (notification.getType() == NotificationType.ORDER_READY) {
                        hasOrderReadyNotification = true;
                    }
                }
            }

            if (hasOrderReadyNotification) {
                foodNotification.setVisibility(View.VISIBLE);
                foodNotification.startAnimation(blinkAnim);
            } else {
                foodNotification.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Type id 3 locations open even when they are blocked. For other blocked locations, a
            // missing state or user leaves the name as an empty string in the toast.
            if (Location.locationTypeId != 3 && Location.blocked) {
                User lockedBy = null;
                LocationState locationState = LocationState.GetByLocation(Location.id);
                if (locationState != null) {
                    lockedBy = User.getById(locationState.userId);
                }

                String lockedByFullName = "";
                if (lockedBy != null) {
                    lockedByFullName = lockedBy.fullName;
                }

                ToastHelper.show(App.getContext().getString(R.string.location_used_by_another_user,lockedByFullName));
                return;
            }
            Intent intent = new Intent(v.getContext(), LocationActivity.class);

            // The current location is set in the repository before the activity starts.
            LocationRepository.Instance().setCurrentLocation(Location);

            v.getContext().startActivity(intent);
        }
    }
}
