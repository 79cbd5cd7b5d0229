/*
 * Binds OrderDetailAddition items to rows holding a name, an editable quantity field and plus and
 * minus buttons. The adapter only passes items to holders. Each holder keeps the bound addition,
 * and its button handlers read the quantity from the text field and write it back to both the
 * field and the addition. They then call save and additionChanged on the shared listener. A null
 * input list becomes an empty one.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.listeners.CreateOrderListener;
import com.obbefen.nibis.ontouchmobile.model.OrderDetailAddition;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable list of one detail's additions. Each plus or minus tap saves the addition immediately
 * and has the listener recompute the order.
 */
public class OrderDetailAdditionAdapter extends
        RecyclerView.Adapter<OrderDetailAdditionAdapter.ViewHolder> {

    /**
     * Stored by reference; the constructor is the only place it is assigned, so it is never null.
     */
    private List<OrderDetailAddition> OrderDetailAdditions;
    /**
     * Passed to every holder; the plus and minus handlers call its additionChanged after each
     * save.
     */
    private CreateOrderListener createOrderListener;

    public OrderDetailAdditionAdapter(List<OrderDetailAddition> OrderDetailAdditions, CreateOrderListener createOrderListener) {
        this.OrderDetailAdditions = OrderDetailAdditions;
        this.createOrderListener = createOrderListener;
        if(this.OrderDetailAdditions==null){
            this.OrderDetailAdditions = new ArrayList<>();
        }
    }

    @Override
    public OrderDetailAdditionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_addition_item, parent, false);
        return new OrderDetailAdditionAdapter.ViewHolder(view, createOrderListener);
    }

    @Override
    public void onBindViewHolder(OrderDetailAdditionAdapter.ViewHolder holder, int position) {
        OrderDetailAddition orderDetailAddition = OrderDetailAdditions.get(position);
        holder.bindOrderDetailAddition(orderDetailAddition);
    }

    @Override
    public int getItemCount() {
        return OrderDetailAdditions.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on bind and read by the button handlers at click time, so they update whichever
         * addition was bound last.
         */
        OrderDetailAddition OrderDetailAddition;

        TextView Name;
        EditText Quantity;

        public ViewHolder(View itemView, final CreateOrderListener createOrderListener) {
            super(itemView);

            Name = itemView.findViewById(R.id.order_detail_addition_name);
            Quantity = itemView.findViewById(R.id.order_detail_addition_quantity);

            // The base value is parsed from the text field, not from the addition, so a typed
            // value counts: typing 2.5 and tapping plus stores 3.5. Text that does not parse
            // throws, is caught and printed, and nothing is saved.
            itemView.findViewById(R.id.plus_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Double q = Double.parseDouble(Quantity.getText().toString());
                        q++;
                        // String.valueOf on a Double always shows a decimal, e.g. 1.0 plus one is
                        // shown as "2.0".
                        Quantity.setText(String.valueOf(q));
                        OrderDetailAddition.quantity = q;
                        OrderDetailAddition.save();
                        createOrderListener.additionChanged();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            });
            itemView.findViewById(R.id.minus_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Double q = Double.parseDouble(Quantity.getText().toString());
                        // The guard keeps the quantity from going below zero: 1 becomes 0.0 and
                        // 1.5 becomes 0.5, while 0.5 and 0 stay as they are and nothing is saved.
                        if(q>=1) {
                            q--;
                            Quantity.setText(String.valueOf(q));
                            OrderDetailAddition.quantity = q;
                            OrderDetailAddition.save();
                            createOrderListener.additionChanged();
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            });
        }

        /**
         * A null item returns early, leaving the earlier addition bound for the handlers.
         */
        void bindOrderDetailAddition(OrderDetailAddition orderDetailAddition) {
            if(orderDetailAddition == null){
                return;
            }

            OrderDetailAddition = orderDetailAddition;
            Name.setText(orderDetailAddition.getName());
            // Shows the stored quantity, replacing any unsaved text typed while the holder showed
            // another item.
            Quantity.setText(String.valueOf(OrderDetailAddition.quantity));
        }
    }
}
