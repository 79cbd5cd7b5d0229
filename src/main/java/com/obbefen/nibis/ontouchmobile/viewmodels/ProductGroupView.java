/*
 * Wraps a product group for display by copying its id, external id, name and group number. It
 * holds a selection flag and the group's products.
 */
package com.obbefen.nibis.ontouchmobile.viewmodels;

import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.ProductGroup;

import java.util.ArrayList;

public class ProductGroupView extends ProductGroup {
    private boolean Selected;

    private ArrayList<Product> Products;

    public ProductGroupView(ProductGroup pg)
    {
        super();
        this.Products = new ArrayList<>();
        this.id = pg.id;
        this.externalId = pg.externalId;
        this.name = pg.name;
        this.groupNo = pg.groupNo;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public ArrayList<Product> getProductViews() {
        return Products;
    }

    public void setProductViews(ArrayList<Product> products) {
        Products = products;
    }

    public void addProduct(Product product)
    {
        Products.add(product);
    }

    public void clearProducts()
    {
        // Assigns a fresh list instead of clearing the old one, so a list already obtained from
        // getProductViews keeps its items.
        this.Products = new ArrayList<>();
    }

    /**
     * Maps the groups to their names in the same order. An empty input gives an empty list.
     */
    public static ArrayList<String> ToStringList(ArrayList<ProductGroupView> list)
    {
        ArrayList<String> stringArray = new ArrayList<>();

        for (ProductGroupView pg:list) {
            stringArray.add(pg.name);
        }

        return stringArray;
    }
}
