/*
 * Read-only list of order lines for reviewing an order, with name and tags, quantity, an optional
 * amount and a nested list of each line's additions. Each holder builds a fresh
 * OrderDetailAdditionReviewAdapter on every bind and passes on its own show-amount flag, so
 * amounts are shown or hidden alike at both levels. The one-argument constructor shows amounts.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;

import java.util.List;

class  OrderDetailReviewAdapter extends
        RecyclerView.Adapter<OrderDetailReviewAdapter.ViewHolder> {

    /**
     * Stored by reference with no null check; getItemCount and onBindViewHolder both need a
     * non-null list.
     */
    private List<OrderDetail> OrderDetails;
    private boolean ShowAmount;

    OrderDetailReviewAdapter(List<OrderDetail> orderDetails) {
        this.OrderDetails = orderDetails;
        this.ShowAmount = true;
    }

    OrderDetailReviewAdapter(List<OrderDetail> orderDetails, boolean showAmount) {
        this.OrderDetails = orderDetails;
        this.ShowAmount = showAmount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_review_item, parent, false);
        return new ViewHolder(view, ShowAmount);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bindOrderDetail(OrderDetails.get(position));
    }

    @Override
    public int getItemCount() {
        return OrderDetails.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private boolean ShowAmount;

        private TextView Name;
        private TextView Quantity;
        private TextView Amount;
        private RecyclerView Additions;

        ViewHolder(View v, boolean showAmount) {
            super(v);
            ShowAmount = showAmount;
            Name = v.findViewById(R.id.order_detail_review_item_name);
            Quantity = v.findViewById(R.id.order_detail_review_item_quantity);
            Amount = v.findViewById(R.id.order_detail_review_item_amount);
            Additions = v.findViewById(R.id.order_detail_review_addition_list);
            // The layout manager is set once per holder; binds only swap the nested adapter.
            Additions.setLayoutManager(new LinearLayoutManager(v.getContext()));
            if(!ShowAmount){
                Amount.setVisibility(View.GONE);
            }
        }

        /**
         * A null detail is skipped, so the row keeps its previous text and nested adapter.
         */
        void bindOrderDetail(final OrderDetail orderDetail) {
            if(orderDetail == null){
                return;
            }

            Name.setText(orderDetail.getNameWithTags());
            Quantity.setText(String.valueOf(orderDetail.quantity));
            Amount.setText(String.valueOf(orderDetail.amount));

            // A null result from getAdditionsForReview turns into an empty nested list through
            // that adapter's constructor.
            Additions.setAdapter(new OrderDetailAdditionReviewAdapter(orderDetail.getAdditionsForReview(), ShowAmount));
        }
    }
}
