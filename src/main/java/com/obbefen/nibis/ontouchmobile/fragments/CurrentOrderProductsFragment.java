/*
 * Product picker for the order. It shows a horizontal strip of categories, the selected product
 * group with a picker for it, a product list with a text filter, and a total-quantity badge that
 * switches to the order view. The current selection lives in ProductRepository, which onCreateView
 * loads. Choosing a category selects its first group, and a group chosen in
 * ProductGroupListActivity comes back through onActivityResult. ProductAdapter receives the
 * CreateOrderListener, and the host pushes changes back in through updateQuantity,
 * updateGlobalQuantity and the refresh methods.
 */
package com.obbefen.nibis.ontouchmobile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.activities.ProductGroupListActivity;
import com.obbefen.nibis.ontouchmobile.adapters.ProductAdapter;
import com.obbefen.nibis.ontouchmobile.adapters.ProductCategoryAdapter;
import com.obbefen.nibis.ontouchmobile.listeners.CreateOrderListener;
import com.obbefen.nibis.ontouchmobile.repositories.ProductRepository;
import com.obbefen.nibis.ontouchmobile.viewmodels.ProductGroupView;

import java.util.ArrayList;

public class CurrentOrderProductsFragment extends Fragment implements ProductCategoryAdapter.ProductCategoryCallback {

    private CreateOrderListener createOrderListener;
    private ViewGroup mView;
    private ProductAdapter ProductAdapter;
    private EditText ProductFilter;
    private ProductRepository productRep;
    private ProductCategoryAdapter ProductCategoryAdapter;
    private TextView SelectedProductGroupName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onCreateView and loadCategory; the other methods call
        // ProductRepository.Instance() directly instead.
        this.productRep = ProductRepository.Instance();
    }

    public void setCreateOrderListener(CreateOrderListener listener) {
        this.createOrderListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        mView = (ViewGroup) inflater.inflate(R.layout.fragment_current_order_products, container, false);
        mView.findViewById(R.id.fragment_product_group_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectProductGroup();
            }
        });

        SelectedProductGroupName = mView.findViewById(R.id.fragment_product_selected_group_name);

        // Load must run before the adapters are built, because setProductCategories reads the
        // category list from the repository.
        ProductRepository.Instance().Load();

        // setProducts has to come before loadCategory, which writes into ProductAdapter.
        setProductCategories();
        setProducts();
        // With no categories, nothing gets selected and the product list stays empty.
        if (ProductCategoryAdapter.getItemCount() > 0) {
            productRep.setCategorySelected(ProductCategoryAdapter.getCategory(0).id);
            loadCategory();
        }

        ProductFilter = mView.findViewById(R.id.product_filter);
        ProductFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Runs on every edit, and also when the field is cleared with setText(""), which
                // resets the adapter's filter to an empty string.
                ProductAdapter.setFilter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mView.findViewById(R.id.current_order_slide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrderListener.goToOrder();
            }
        });

        return mView;
    }

    @Override
    public void onProductCategoryClick(long id) {
        // The order of steps matters: select the category, load its first group and products,
        // redraw the strip, clear the filter, then open the group picker for the new category.
        ProductRepository.Instance().setCategorySelected(id);
        loadCategory();
        ProductCategoryAdapter.notifyDataSetChanged();
        ProductFilter.setText("");
        selectProductGroup();
    }

    /**
     * If the selected category has groups, its first group is selected and labelled. The products
     * then come from the selected group, or from the category itself when getSelectedGroup returns
     * null.
     */
    private void loadCategory() {
        if (this.productRep.getSelectedCategory().getGroups().size() > 0) {
            ProductGroupView group = this.productRep.getSelectedCategory().getGroups().get(0);
            this.productRep.setGroupSelected(group.id);
            SelectedProductGroupName.setText(group.name);
        }

        if (this.productRep.getSelectedGroup() != null) {
            ProductAdapter.setProducts(this.productRep.getSelectedGroup().getProductViews());
        } else {
            ProductAdapter.setProducts(this.productRep.getSelectedCategory().getProductViews());
        }
    }

    private void selectProductGroup() {
        if (ProductRepository.Instance().getSelectedCategory() != null) {
            Intent intent = new Intent(getActivity(), ProductGroupListActivity.class);
            // Request code 1 is matched in onActivityResult. Because the fragment starts the
            // activity itself, the result is delivered to this fragment.
            startActivityForResult(intent, 1);
        }
    }

    private void setProductGroup(long productGroupId) {
        ProductRepository.Instance().setGroupSelected(productGroupId);
        SelectedProductGroupName.setText(ProductRepository.Instance().getSelectedGroup().name);
        ProductAdapter.setProducts(ProductRepository.Instance().getSelectedGroup().getProductViews());
        ProductFilter.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Falls back to 0 when the result carries no group extra.
                long productGroupId = data.getLongExtra(ProductGroupListActivity.RESULT_SELECTED_GROUP, 0);
                setProductGroup(productGroupId);
            }
        }
    }

    private void setProductCategories() {
        RecyclerView productCategoryList = mView.findViewById(R.id.product_category_list);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        layoutManager.setAlignItems(AlignItems.CENTER);

        // Categories scroll in a single horizontal row.
        productCategoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Passing this as the callback routes category clicks to onProductCategoryClick.
        ProductCategoryAdapter = new ProductCategoryAdapter(this, ProductRepository.Instance().getCategory());
        productCategoryList.setAdapter(ProductCategoryAdapter);
    }

    private void setProducts() {
        RecyclerView products = mView.findViewById(R.id.product_list);
        products.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; loadCategory or setProductGroup fills it once a selection exists.
        ProductAdapter = new ProductAdapter(this.createOrderListener, new ArrayList<>());
        products.setAdapter(ProductAdapter);
    }

    public void updateQuantity(long productId, double quantity)
    {
        ProductAdapter.updateQuantity(productId, quantity);
    }

    public void updateGlobalQuantity(double quantity)
    {
        TextView totalQty = mView.findViewById(R.id.current_order_slide_badge);
        // The int cast truncates toward zero, so a total of 2.5 is shown as 2.
        totalQty.setText(String.valueOf((int)quantity));
    }

    public void updateProductList()
    {
        // Only redraws rows from the adapter's current data.
        ProductAdapter.notifyDataSetChanged();
    }

    public void forceUpdateProductList()
    {
        // Unlike updateProductList, this delegates to the adapter's resetQuantity instead of only
        // redrawing.
        ProductAdapter.resetQuantity();
    }


}
