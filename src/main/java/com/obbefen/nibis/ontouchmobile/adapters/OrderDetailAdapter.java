/*
 * Shows the lines of an order being built, one row per OrderDetail with product name and tags,
 * note, quantity, an optional discount and a collapsible panel of additions. The adapter holds the
 * list and passes the shared CreateOrderListener into each ViewHolder. The holder uses that
 * listener to build a nested OrderDetailAdditionAdapter and to decide whether the row's additions
 * panel opens on bind. addDetail appends a detail only when none with the same externalId is
 * present. The Edit button starts the note activity for result, keyed by the detail's externalId.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.activities.CreateOrderActivity;
import com.obbefen.nibis.ontouchmobile.activities.OrderDetailsWithNoteActivity;
import com.obbefen.nibis.ontouchmobile.helpers.DoubleHelper;
import com.obbefen.nibis.ontouchmobile.listeners.CreateOrderListener;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.Product;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends
        RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    /**
     * Shared with every holder and, through them, with each nested additions adapter; bindOrder
     * calls it without a null check, so a non-null listener is needed before rows bind.
     */
    private CreateOrderListener createOrderListener;
    /**
     * May be null: getItemCount then reports 0, and addDetail creates a list on first use. The
     * list passed in is stored by reference, so the caller and this adapter share it.
     */
    private List<OrderDetail> OrderDetails;

    public OrderDetailAdapter(CreateOrderListener createOrderListener, List<OrderDetail> OrderDetails) {
        this.createOrderListener = createOrderListener;
        this.OrderDetails = OrderDetails;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to request a refresh
     * for the change to show.
     */
    public void setDetails(List<OrderDetail> orderDetails) {
        this.OrderDetails = orderDetails;
    }

    @Override
    public OrderDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_item, parent, false);
        return new OrderDetailAdapter.ViewHolder(view, createOrderListener);
    }

    @Override
    public void onBindViewHolder(final OrderDetailAdapter.ViewHolder holder, int position) {

        OrderDetail od = OrderDetails.get(position);
        holder.bindOrder(od);

        // The listener is set again on every bind so it always works on this holder's current
        // itemView.
        holder.Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View oda = holder.itemView.findViewById(R.id.order_item_detail_additions);
                ViewGroup.LayoutParams params = oda.getLayoutParams();
                // A collapsed panel at height 0 becomes WRAP_CONTENT; any other height,
                // WRAP_CONTENT included, goes to 0.
                params.height = (params.height == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                oda.setLayoutParams(params);
            }
        });
    }

    @Override
    public int getItemCount() {
        return OrderDetails != null ? OrderDetails.size() : 0;
    }

    /**
     * When a detail with the same externalId is already listed, the new object is not stored, but
     * the list is still refreshed so the existing row rebinds.
     */
    public void addDetail(OrderDetail orderDetail) {
        if(OrderDetails == null){
            OrderDetails = new ArrayList<>();
        }

        for (OrderDetail od : OrderDetails){
            if(od.externalId == orderDetail.externalId){
                notifyDataSetChanged();
                return;
            }
        }

        OrderDetails.add(orderDetail);
        notifyDataSetChanged();
    }

    /**
     * Keeps the bound OrderDetail in a field; the Edit handler reads that field at click time, so
     * it always uses the detail from the latest bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        private View mView;
        private CreateOrderListener createOrderListener;
        private OrderDetail OrderDetail;
        private TextView Name;
        private TextView Quantity;
        private TextView Discount;
        private Button Edit;
        private TextView Note;
        private RecyclerView OrderDetailAdditionsList;
        private ImageButton Toggle;

        ViewHolder(View v, CreateOrderListener createOrderListener) {
            super(v);
            this.createOrderListener = createOrderListener;
            mView = v;
            Name = v.findViewById(R.id.current_order_item_name);
            Quantity = v.findViewById(R.id.current_order_item_quantity);
            Discount = v.findViewById(R.id.current_order_item_discount);
            Edit = v.findViewById(R.id.current_order_item_edit);
            Note = v.findViewById(R.id.current_order_item_note);
            Toggle = v.findViewById(R.id.order_detail_item_toggle);
            OrderDetailAdditionsList = v.findViewById(R.id.order_detail_additions_list);
            // The nested list gets its layout manager once here, because holders are reused and
            // only its adapter changes between binds.
            OrderDetailAdditionsList.setLayoutManager(new LinearLayoutManager(v.getContext()));
            // The holder's own onClick is empty, so taps on the row body are taken but start
            // nothing.
            v.setOnClickListener(this);
        }

        /**
         * A null detail returns at once, leaving the row's previous content in place.
         */
        public void bindOrder(OrderDetail orderDetail) {
            if(orderDetail == null){
                return;
            }
            OrderDetail = orderDetail;
            // The product name comes from Product.GetById; non-empty tags are appended in
            // parentheses, e.g. name "Pizza" with tags "large" shows "Pizza (large)".
            String name = Product.GetById(orderDetail.productId).name;
            if (orderDetail.tags != null && orderDetail.tags.length() != 0)
                name += " (" + orderDetail.tags + ")";
            Name.setText(name);
            // The note is cleared explicitly when empty, since a reused holder may still show
            // another row's note.
            if (orderDetail.note != null && orderDetail.note.length() != 0) {
                Note.setText(orderDetail.note);
            } else {
                Note.setText("");
            }
            Quantity.setText(DoubleHelper.GetFormatted(orderDetail.quantity, 3));

            // Zero or negative discounts hide the discount view; positive ones show it through the
            // percent_double string.
            if(orderDetail.discount > 0) {
                Discount.setVisibility(View.VISIBLE);
                Discount.setText(mView.getResources().getString(R.string.percent_double, orderDetail.discount));
            } else {
                Discount.setVisibility(View.GONE);
            }

            Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), OrderDetailsWithNoteActivity.class);
                    intent.putExtra("OrderDetailExternalId", OrderDetail.externalId);
                    ((Activity)view.getContext()).startActivityForResult(intent, CreateOrderActivity.NOTE_REQUEST_EDIT);
                }
            });

            // Without additions only the toggle is hidden; the nested list's adapter is not
            // replaced here.
            if (orderDetail.hasOrderDetailAdditions()) {
                Toggle.setVisibility(View.VISIBLE);
                OrderDetailAdditionsList.setAdapter(new OrderDetailAdditionAdapter(orderDetail.getOrderDetailAdditions(), createOrderListener));
            } else {
                Toggle.setVisibility(View.GONE);
            }

            // Auto-expands a single row: the one whose externalId equals the listener's last
            // addition id, and only until setLastAdditionSeen marks it seen. Every other bind
            // collapses the panel, so a rebind undoes a manual expansion.
            if(OrderDetail.externalId == createOrderListener.getLastAdditionId() && !createOrderListener.isLastAdditionSeen()){
                toggleDetails(true);
                createOrderListener.setLastAdditionSeen();
            } else {
                toggleDetails(false);
            }
        }

        /**
         * Same height switch as the toggle click but with the target given: true sets
         * WRAP_CONTENT, false sets 0.
         */
        private void toggleDetails(boolean expand){
            View oda = mView.findViewById(R.id.order_item_detail_additions);
            ViewGroup.LayoutParams params = oda.getLayoutParams();
            params.height = (expand) ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            oda.setLayoutParams(params);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
