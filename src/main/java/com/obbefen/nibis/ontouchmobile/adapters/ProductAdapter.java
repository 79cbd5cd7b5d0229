/*
 * Lists products for order entry, filtered by a search string, each row showing name, price, the
 * quantity already added and a mark for products that split on tags. Products are wrapped in
 * ProductView objects kept in a full list, while FilterProducts is what the RecyclerView shows.
 * setFilter rebuilds it from matching names and flushFilter restores the full list. Tapping a row
 * adds the product through the CreateOrderListener unless its price is zero or below, while the
 * Add button opens the note activity for a new detail. updateQuantity and resetQuantity write into
 * the ProductView objects so the added-quantity label follows the order.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.activities.CreateOrderActivity;
import com.obbefen.nibis.ontouchmobile.activities.OrderDetailsWithNoteActivity;
import com.obbefen.nibis.ontouchmobile.helpers.DoubleHelper;
import com.obbefen.nibis.ontouchmobile.helpers.TextHelper;
import com.obbefen.nibis.ontouchmobile.helpers.ToastHelper;
import com.obbefen.nibis.ontouchmobile.listeners.CreateOrderListener;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.viewmodels.ProductView;

import java.util.ArrayList;

public class ProductAdapter extends
        RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private CreateOrderListener createOrderListener;
    private ArrayList<ProductView> Products;
    /**
     * Holds the same ProductView objects as Products, not copies, so a quantity set through this
     * list is also seen in Products.
     */
    private ArrayList<ProductView> FilterProducts;
    private RecyclerView mRecyclerView;

    public ProductAdapter(CreateOrderListener createOrderListener, ArrayList<Product> products) {
        this.createOrderListener = createOrderListener;
        Products = new ArrayList<>();
        FilterProducts = new ArrayList<>();
        if(products != null) {
            for (Product p : products){
                Products.add(new ProductView(p));
            }
            FilterProducts = new ArrayList<>();
            FilterProducts.addAll(Products);
        }
    }
    /**
     * Unlike the constructor, this needs a non-null list. New wrappers replace the old ones, so
     * quantities set earlier stay on the discarded objects, and any active filter is dropped by
     * flushFilter.
     */
    public void setProducts(ArrayList<Product> products)
    {
        Products = new ArrayList<>();
        for (Product p : products){
            Products.add(new ProductView(p));
        }

        flushFilter();

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_item, parent, false);
        return new ViewHolder(view, createOrderListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProductView product = FilterProducts.get(position);
        holder.bindProduct(product);
    }

    @Override
    public int getItemCount() {
        return FilterProducts.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Matches by id in the filtered list only, setting every match rather than stopping at the
     * first. For example, while the filter shows two products, an update for a third product's id
     * changes nothing.
     */
    public void updateQuantity(long productId, double qty) {
        int index;
        try {
            //find the product in the grid
            for (index = 0; index < FilterProducts.size(); index++)
                if (FilterProducts.get(index).id == productId)
                    FilterProducts.get(index).Quantity = qty;
            notifyDataSetChanged();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like updateQuantity, this reaches only the products in the current filtered list.
     */
    public void resetQuantity(){
        try {
            for (int index = 0; index < FilterProducts.size(); index++)
                FilterProducts.get(index).Quantity = 0;
            notifyDataSetChanged();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private final CreateOrderListener createOrderListener;
        private ProductView Product;
        private TextView Name;
        private TextView Price;
        private Button Add;
        private Button Note;
        private TextView AddedQty;
        private LinearLayout LeftBorderMark;

        public ViewHolder(View v, final CreateOrderListener createOrderListener) {
            super(v);
            this.createOrderListener = createOrderListener;
            mView = v;
            Name = v.findViewById(R.id.product_item_name);
            Price = v.findViewById(R.id.product_item_price);
            Add = v.findViewById(R.id.product_add_button);
            Note = v.findViewById(R.id.product_note_button);
            AddedQty = v.findViewById(R.id.product_item_added_qty);
            LeftBorderMark = v.findViewById(R.id.product_item_left_border_mark);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A price of 0 or below shows a toast and adds nothing; 0.01 is enough to
                    // reach productAdded.
                    if(Product.price<=0){
                        ToastHelper.show("Cijena artikla nije definisana!");
                        return;
                    }

                    createOrderListener.productAdded(Product);
                }
            });
            // Does not add directly: it starts the note activity with the product id and
            // NOTE_REQUEST_NEW. The cast requires the list to live in an Activity context.
            Add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mView.getContext(), OrderDetailsWithNoteActivity.class);
                    intent.putExtra("OrderDetailProductId", Product.id);
                    ((Activity)mView.getContext()).startActivityForResult(intent, CreateOrderActivity.NOTE_REQUEST_NEW);
                }
            });
        }

        public void bindProduct(final ProductView product) {
            this.Product = product;
            Name.setText(product.name);
            Price.setText(mView.getResources().getString(R.string.price_km, product.price));
            // Zero or negative quantities leave the label empty, so only products already in the
            // order show a count.
            if (product.Quantity > 0) {
                AddedQty.setText(DoubleHelper.GetFormatted(product.Quantity, 3));
            } else {
                AddedQty.setText("");
            }

            // Visibility is set in both branches because holders are reused for other products.
            if(Product.splitOnTags){
                LeftBorderMark.setVisibility(View.VISIBLE);
            } else {
                LeftBorderMark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The query and each name both pass through TextHelper.PrepareForSearch before a substring
     * check, so a query matches anywhere in the prepared name, not only at its start. A null or
     * empty query restores the full list.
     */
    public void setFilter(String filterString){
        if(filterString == null || filterString.equals("")) {
            flushFilter();
        }
        else{
            String query = TextHelper.PrepareForSearch(filterString);
            FilterProducts = new ArrayList<>();
            for (ProductView p: Products){
                String pname = TextHelper.PrepareForSearch(p.name);
                if(pname.contains(query))
                    FilterProducts.add(p);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Builds a new list holding the same ProductView objects as Products, so quantities stay
     * shared between the two.
     */
    public void flushFilter(){
        FilterProducts = new ArrayList<>();
        FilterProducts.addAll(Products);
        notifyDataSetChanged();
    }
}
