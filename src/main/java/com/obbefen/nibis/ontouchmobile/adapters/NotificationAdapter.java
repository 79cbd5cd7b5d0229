/*
 * Lists notifications that can be marked as seen or expanded to show their order details. The
 * adapter copies the list it receives. Tapping the seen button saves the notification as seen,
 * refreshes that location's notifications in LocationRepository, and removes the row. Each row's
 * toggle switches its details container between collapsed and wrap-content height.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.helpers.TimeConverter;
import com.obbefen.nibis.ontouchmobile.model.Notification;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private ArrayList<Notification> Notifications;

    public NotificationAdapter(List<Notification> notificationList) {
        // The copy lets rows be removed without changing the caller's list.
        Notifications = new ArrayList<>(notificationList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Notification notification = Notifications.get(position);

        holder.Seen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the holder instead of the bound position, so removeItem can look up the
                // row's position after earlier removals have shifted it.
                removeItem(holder);
            }
        });
        // A recycled row starts collapsed, as the layout has it.
        holder.itemView.findViewById(R.id.notification_details).getLayoutParams().height = 0;
        holder.itemView.findViewById(R.id.notification_details).requestLayout();
        holder.Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View detailsContainer = holder.itemView.findViewById(R.id.notification_details);
                ViewGroup.LayoutParams layoutParams = detailsContainer.getLayoutParams();
                // Each tap switches the height between two values. A collapsed 0 becomes
                // WRAP_CONTENT, which is -2, and the next tap sets it back to 0.
                layoutParams.height = layoutParams.height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                detailsContainer.setLayoutParams(layoutParams);
            }
        });

        holder.bindOrder(notification);
    }

    @Override
    public int getItemCount() {
        return Notifications.size();
    }

    /**
     * Saves the seen flag and refreshes the repository before the row leaves the list.
     */
    private void removeItem(ViewHolder viewHolder) {
        int index = viewHolder.getAdapterPosition();

        // The range check rejects RecyclerView.NO_POSITION (-1), which is reported for a holder no
        // longer tied to the data, for example after a second tap during the remove animation.
        if (index >= 0 && index < Notifications.size()) {
            Notification notification = Notifications.get(index);
            notification.seen = true;
            notification.save();
            LocationRepository.Instance().updateLocationNotifications(notification.locationId);

            Notifications.remove(index);
            notifyItemRemoved(index);
            // Rebinds the rows that moved up after the removed one. For example, removing index 1
            // from 4 notifications rebinds 3 rows starting at index 1.
            notifyItemRangeChanged(index, Notifications.size());
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView Message;
        private TextView Created;
        private ImageButton Seen;
        private View Toggle;
        private RecyclerView NotificationDetailsList;
        private Notification Notification;

        ViewHolder(View v) {
            super(v);

            Message = v.findViewById(R.id.notification_item_message);
            Created = v.findViewById(R.id.notification_item_created);
            Seen = v.findViewById(R.id.notification_seen);
            Toggle = v.findViewById(R.id.notification_toggle);

            NotificationDetailsList = v.findViewById(R.id.notification_details_list);
            // Each row has its own vertical list for the details, and bindOrder gives it a new
            // adapter on every bind.
            NotificationDetailsList.setLayoutManager(new LinearLayoutManager(v.getContext()));
        }

        void bindOrder(Notification notification) {
            this.Notification = notification;

            Message.setText(notification.message);
            Created.setText(TimeConverter.GetRelativeDateStr(this.Notification.createdAt));

            // Looks up the details by the ids stored on the notification.
            NotificationDetailsList.setAdapter(new OrderDetailReviewAdapter(OrderDetail.getByIds(notification.orderDetailsIds), false));
        }
    }
}
