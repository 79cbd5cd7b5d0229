/*
 * Read-only list of additions showing each one's name, quantity and, when enabled, amount. The
 * show-amount flag is fixed at construction and handed to every holder, which hides the amount
 * view once when it is created. Binding fills the amount text either way. A null input list is
 * replaced by an empty one, so the count is then zero.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.model.OrderDetailAddition;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdditionReviewAdapter extends
        RecyclerView.Adapter<OrderDetailAdditionReviewAdapter.ViewHolder> {

    private List<OrderDetailAddition> OrderDetailAdditions;
    /**
     * Applies to every row; there is no setter, so showing or hiding amounts needs a new adapter.
     */
    private boolean ShowAmount;

    public OrderDetailAdditionReviewAdapter(List<OrderDetailAddition> orderDetailAdditions, boolean show_amount){
        this.OrderDetailAdditions = orderDetailAdditions;
        this.ShowAmount = show_amount;
        if(this.OrderDetailAdditions==null){
            this.OrderDetailAdditions = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_addition_review_item, parent, false);
        return new ViewHolder(view, ShowAmount);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderDetailAddition orderDetailAddition = OrderDetailAdditions.get(position);
        holder.bindOrderDetailAddition(orderDetailAddition);
    }

    @Override
    public int getItemCount() {
        return OrderDetailAdditions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        OrderDetailAddition OrderDetailAddition;

        TextView Name;
        TextView Quantity;
        TextView Amount;

        public ViewHolder(View itemView, boolean show_amount) {
            super(itemView);

            Name = itemView.findViewById(R.id.order_detail_addition_review_item_name);
            Quantity = itemView.findViewById(R.id.order_detail_addition_review_item_quantity);
            Amount = itemView.findViewById(R.id.order_detail_addition_review_item_amount);

            // Visibility is set only here and never on bind, so it keeps the state chosen when the
            // holder was created.
            if(!show_amount){
                Amount.setVisibility(View.GONE);
            }
        }

        /**
         * A null item is skipped, leaving the row's earlier text. Quantity and amount are shown
         * through String.valueOf with no formatting.
         */
        void bindOrderDetailAddition(OrderDetailAddition orderDetailAddition){
            if(orderDetailAddition == null){
                return;
            }

            OrderDetailAddition = orderDetailAddition;
            Name.setText(orderDetailAddition.getName());
            Quantity.setText(String.valueOf(OrderDetailAddition.quantity));
            Amount.setText(String.valueOf(OrderDetailAddition.amount));
        }
    }
}
