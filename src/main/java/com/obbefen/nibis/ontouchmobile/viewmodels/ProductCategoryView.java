/*
 * Wraps a product category for display by copying its id, name and external id. It holds a
 * selection flag and a list of product group views.
 */
package com.obbefen.nibis.ontouchmobile.viewmodels;

import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.ProductCategory;

import java.util.ArrayList;

public class ProductCategoryView extends ProductCategory {
    private boolean Selected;

    private ArrayList<ProductGroupView> Groups;

    public ProductCategoryView(ProductCategory pc)
    {
        super();
        this.Groups = new ArrayList<>();
        this.id = pc.id;
        this.name = pc.name;
        this.externalId = pc.externalId;
    }

    public boolean isSelected() {
        return this.Selected;
    }

    public void setSelected(boolean selected) {
        this.Selected = selected;
    }

    public ArrayList<ProductGroupView> getGroups() {
        return Groups;
    }

    /**
     * Replaces the list reference, so later addGroup calls add to the caller's list.
     */
    public void setGroups(ArrayList<ProductGroupView> groups) {
        Groups = groups;
    }

    public void addGroup(ProductGroupView group) {
        this.Groups.add(group);
    }

    /**
     * Flattens the products of every group, in group order. For groups holding 2 and 3 products,
     * it returns a new list of 5.
     */
    public ArrayList<Product> getProductViews() {
        ArrayList<Product> products = new ArrayList<>();

        for(ProductGroupView group: Groups)
            products.addAll(group.getProductViews());

        return products;
    }
}
