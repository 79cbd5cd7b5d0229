/*
 * Lists orders with expandable details, optional checkboxes and an optional received check. A
 * LongSparseArray keyed by externalId records each order's checkbox state, and every order starts
 * checked. Checkbox changes are written back into that map, and getChecks, getCheckedCount and
 * setAllCheck expose or change it for the caller. When showUnreceived is on, unreceived orders are
 * highlighted, and their button starts an IsOrderReceivedTask that reports to the given listener.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.listeners.OrderCheckReceivedListener;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;
import com.obbefen.nibis.ontouchmobile.tasks.IsOrderReceivedTask;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private ArrayList<Order> Orders;
    /**
     * Keyed by externalId, so orders that share an externalId also share one checkbox state.
     */
    private LongSparseArray<Boolean> Checks;
    private boolean showCheck = false;
    private boolean showUnreceived = false;
    private OrderCheckReceivedListener listener;

    /**
     * The list is copied, and every order starts checked, including when showCheck is false and
     * the boxes are hidden.
     */
    public OrderAdapter(List<Order> orderList, boolean showCheck, boolean showUnreceived, OrderCheckReceivedListener listener) {
        Orders = new ArrayList<>(orderList);
        Checks = new LongSparseArray<>();

        for (int i = 0; i < Orders.size(); i++) {
            Checks.put(Orders.get(i).externalId, true);
        }
        this.showCheck = showCheck;
        this.showUnreceived = showUnreceived;
        this.listener = listener;
    }

    /**
     * This overload and the next pass a null listener to IsOrderReceivedTask.
     */
    public OrderAdapter(List<Order> orderList, boolean showCheck, boolean showUnreceived) {
        this(orderList, showCheck, showUnreceived, null);
    }

    public OrderAdapter(List<Order> orderList) {
        this(orderList, false, false, null);
    }

    /**
     * Replaces both the copy and the checks, so earlier unchecked states are lost and every new
     * order starts checked.
     */
    public void setOrders(List<Order> orderList){
        Orders.clear();
        Checks.clear();
        Orders = new ArrayList<>(orderList);
        for (int i = 0; i < Orders.size(); i++) {
            Checks.put(Orders.get(i).externalId,true);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        final Order order = Orders.get(position);
        // Detach the listener of a recycled holder so setChecked doesn't update the previous order
        holder.Check.setOnCheckedChangeListener(null);
        // Binds before the new listener is attached, so setChecked here does not write back into
        // Checks. An order missing from Checks shows as unchecked.
        holder.bindOrder(order, Checks.get(order.externalId, false), this.showUnreceived);
        // A recycled row starts collapsed, as the layout has it.
        holder.itemView.findViewById(R.id.order_item_details).getLayoutParams().height = 0;
        holder.itemView.findViewById(R.id.order_item_details).requestLayout();
        holder.Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View detailsContainer = holder.itemView.findViewById(R.id.order_item_details);
                ViewGroup.LayoutParams layoutParams = detailsContainer.getLayoutParams();
                layoutParams.height = layoutParams.height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                detailsContainer.setLayoutParams(layoutParams);
            }
        });

        // With showCheck false the box is hidden and keeps no listener. Its Checks entry then
        // stays at the value set by the constructor, setOrders or setAllCheck.
        if (!this.showCheck) {
            holder.Check.setVisibility(View.GONE);
        } else {
            holder.Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Checks.put(order.externalId, isChecked);
                }
            });
        }

        holder.CheckReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the order's externalId to the task. Any result goes to the listener, which
                // can be null.
                new IsOrderReceivedTask(listener).execute(order.externalId);
            }
        });
    }

    /**
     * Returns the live map, not a copy, so the caller sees later changes and any changes it makes
     * affect the adapter.
     */
    public LongSparseArray<Boolean> getChecks() {
        return Checks;
    }

    /**
     * Counts only the orders in the current list. For example, with three orders and one box
     * cleared, the count is 2.
     */
    public int getCheckedCount() {
        int count = 0;

        for (int i = 0; i < this.getItemCount(); i++) {
            count += Checks.get(Orders.get(i).externalId, false) ? 1 : 0;
        }

        return count;
    }

    /**
     * Marks every current order as checked, then rebinds all rows so the boxes show the change.
     */
    public void setAllCheck() {
        for (int i = 0; i < this.getItemCount(); i++) {
            Checks.put(Orders.get(i).externalId, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView No;
        private TextView Amount;
        private TextView PosUnitText;
        private View Toggle;
        private CheckBox Check;
        private ImageButton CheckReceived;
        private RecyclerView OrderDetailsList;
        private Order Order;
        private View mView;
        private LinearLayout OrderItemContainer;

        ViewHolder(View v) {
            super(v);
            mView = v;
            OrderItemContainer = v.findViewById(R.id.order_item_container);
            No = v.findViewById(R.id.order_item_no);
            Amount = v.findViewById(R.id.order_item_amount);
            PosUnitText = v.findViewById(R.id.order_item_posUnit);
            Toggle = v.findViewById(R.id.order_item_toggle);
            Check = v.findViewById(R.id.order_item_check);
            CheckReceived = v.findViewById(R.id.order_item_check_received);
            OrderDetailsList = v.findViewById(R.id.order_detail_list);
            OrderDetailsList.setLayoutManager(new LinearLayoutManager(v.getContext()));
        }

        /**
         * The order's details are fetched and recalculate runs before order.amount is read into
         * the amount text.
         */
        void bindOrder(Order order, boolean checked, boolean showUnreceived) {
            this.Order = order;

            Order.getOrderDetails();
            Order.recalculate();

            No.setText(mView.getResources().getString(R.string.order_details_num_total, order.orderNo));
            Amount.setText(mView.getResources().getString(R.string.order_details_amount_total, order.amount));
            PosUnit posUnit = PosUnit.GetByExternalId(order.posUnitId);
            PosUnitText.setText(String.valueOf(posUnit.name));

            Check.setChecked(checked);

            // Red background and a visible received button only when showUnreceived is on and the
            // order is not received. Otherwise the row is blue and the button is hidden.
            if (showUnreceived && !this.Order.received) {
                this.OrderItemContainer.setBackgroundColor(mView.getResources().getColor(R.color.colorDarkRed2));
                this.CheckReceived.setVisibility(View.VISIBLE);
            } else {
                this.OrderItemContainer.setBackgroundColor(mView.getResources().getColor(R.color.colorDarkBlue));
                this.CheckReceived.setVisibility(View.GONE);
            }

            OrderDetailsList.setAdapter(new OrderDetailReviewAdapter(Order.getOrderDetails()));
        }
    }
}
