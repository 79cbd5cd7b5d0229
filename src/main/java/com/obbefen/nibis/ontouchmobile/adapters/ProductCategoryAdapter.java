/*
 * Feeds a RecyclerView with product category rows, each showing a name and a marker view that is
 * visible only when the category reports itself selected. Rows are inflated from a layout, and
 * when a flexbox layout manager lays out the list, each row is set to grow into spare line space.
 * Tapping a row passes the bound category's id to the callback given at construction. The adapter
 * never changes selection itself, so a change in selection shows only once rows are bound again.
 */
package com.obbefen.nibis.ontouchmobile.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.viewmodels.ProductCategoryView;

import java.util.ArrayList;

public class ProductCategoryAdapter extends RecyclerView.Adapter<ProductCategoryAdapter.ViewHolder> {
    public interface ProductCategoryCallback {
        void onProductCategoryClick(long id);
    }

    private ArrayList<ProductCategoryView> ProductCategories;
    private ProductCategoryCallback mProductCategoryCallback;

    public ProductCategoryAdapter(ProductCategoryCallback productCategoryCallback, ArrayList<ProductCategoryView> productCategories) {
        mProductCategoryCallback = productCategoryCallback;
        // A null list leaves the field null, and getItemCount and onBindViewHolder would then
        // throw, so the adapter needs a non-null list before it is attached.
        if (productCategories != null)
            ProductCategories = productCategories;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView Name;
        private View Selected;

        /**
         * Holds the category last bound to this holder, so a recycled holder reports the category
         * it currently shows.
         */
        private ProductCategoryView ProductCategory;

        ViewHolder(View v) {
            super(v);
            Name = v.findViewById(R.id.product_category_item_name);
            Selected = v.findViewById(R.id.product_category_item_selected);

            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Other layout managers give the row a different params type, and then the flex
            // settings are skipped.
            if (lp instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) lp;
                // A grow factor of 1 lets each row stretch to share leftover space in its flex
                // line with the other rows.
                flexboxLp.setFlexGrow(1.0f);
                // Align self automatically (inherit from parent).
                flexboxLp.setAlignSelf(AlignSelf.AUTO);
            }

        }

        public void bindProductCategory(ProductCategoryView productCategory) {
            ProductCategory = productCategory;
            Name.setText(productCategory.name);
            if (productCategory.isSelected()) {
                Selected.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so a row has the same size
                // whether selected or not.
                Selected.setVisibility(View.INVISIBLE);
            }
        }

        public long getProductCategoryId() {
            return ProductCategory.id;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_category_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProductCategoryView productCategory = ProductCategories.get(position);
        holder.bindProductCategory(productCategory);

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The id is read from the holder at tap time, not captured at bind time, so it
                    // matches the category the holder shows then.
                    ProductCategoryAdapter.this.mProductCategoryCallback.onProductCategoryClick(holder.getProductCategoryId());
                } catch (ClassCastException ignore) {

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return ProductCategories.size();
    }

    /**
     * Reads the category straight from the list, so a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public ProductCategoryView getCategory(int position) {
        return ProductCategories.get(position);
    }
}
