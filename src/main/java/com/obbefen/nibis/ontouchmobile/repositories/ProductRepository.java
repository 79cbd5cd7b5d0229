/*
 * Builds and caches the product catalogue as view models. Categories, groups and products are kept
 * in lists and in sparse arrays keyed by id. A synthetic top group is listed first in every
 * category and is refilled with that category's favourites whenever the category is selected. Load
 * fills the lists once per instance. The two selection methods mark one category or group selected
 * and clear the rest.
 */
package com.obbefen.nibis.ontouchmobile.repositories;

import android.util.LongSparseArray;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.ProductCategory;
import com.obbefen.nibis.ontouchmobile.model.ProductGroup;
import com.obbefen.nibis.ontouchmobile.viewmodels.ProductCategoryView;
import com.obbefen.nibis.ontouchmobile.viewmodels.ProductGroupView;

import java.util.ArrayList;

public class ProductRepository {
    private static ProductRepository _instance;

    /**
     * Used as the top group's id, its category id and its dictionary key.
     */
    private static final int TOP_ID = -42;
    private static ProductGroupView TopGroup;

    public static ProductRepository Instance()
    {
        if(_instance == null)
        {
            _instance = new ProductRepository();
        }
        return _instance;
    }

    private boolean Loaded = false;

    /**
     * AddTopGroup uses Groups and GroupDictionary, which are declared further down. Java runs
     * field initializers before the constructor body, so both already exist.
     */
    private ProductRepository() {
        AddTopGroup();
    }

    private void AddTopGroup()
    {
        ProductGroup topGroup = new ProductGroup();
        topGroup.productCategoryId = TOP_ID;
        topGroup.groupNo = 1;
        topGroup.id = TOP_ID;
        topGroup.name = App.getContext().getString(R.string.top_20);
        TopGroup = new ProductGroupView(topGroup);
        // The top group is added to Groups before any loaded group, so it comes first.
        Groups.add(TopGroup);
        GroupDictionary.append(TOP_ID, TopGroup);
    }

    public void Load()
    {
        if(!Loaded) {
            // For each category every group is scanned again. Its products are reloaded into a new
            // view and put into ProductsDictionary, where a later put with the same id replaces
            // the earlier one.
            for(ProductCategory category : ProductCategory.GetAll()) {
                ProductCategoryView categoryView = new ProductCategoryView(category);
                // The same TopGroup view is shared by every category.
                categoryView.addGroup(TopGroup);
                for(ProductGroup group : ProductGroup.GetAll()) {
                    ProductGroupView groupView = new ProductGroupView(group);
                    for(Product product : Product.GetByGroup(group)) {
                        groupView.addProduct(product);
                        ProductsDictionary.put(product.id, product);
                    }
                    // A group is matched to the category's externalId, not to its id. Only that
                    // category's copy is kept, so each group is listed and looked up once.
                    if(group.productCategoryId == category.externalId) {
                        Groups.add(groupView);
                        GroupDictionary.put(group.id, groupView);
                        categoryView.addGroup(groupView);
                    }
                }
                Categories.add(categoryView);
                CategoryDictionary.put(category.id, categoryView);
            }

            // Loaded is set only after every category is processed, so a second call returns
            // without reloading.
            Loaded = true;
        }
    }

    private ArrayList<ProductCategoryView> Categories = new ArrayList<>();
    private ArrayList<ProductGroupView> Groups = new ArrayList<>();
    private ProductCategoryView selectedCategory;
    private ProductGroupView selectedGroup;

    private LongSparseArray<ProductCategoryView> CategoryDictionary = new LongSparseArray<>();
    private LongSparseArray<ProductGroupView> GroupDictionary = new LongSparseArray<>();
    private LongSparseArray<Product> ProductsDictionary = new LongSparseArray<>();

    public ArrayList<ProductCategoryView> getCategory()
    {
        return Categories;
    }

    /**
     * The id must be a category loaded by Load. The top group is cleared, marked selected and
     * refilled with favourites queried by the category's externalId. selectedGroup is not changed
     * here.
     */
    public void setCategorySelected(long id) {
        CategoryDictionary.get(id).setSelected(true);
        selectedCategory = CategoryDictionary.get(id);
        for(ProductCategoryView view : Categories) {
            if(view.id != id) {
                view.setSelected(false);
            }
        }
        TopGroup.clearProducts();
        TopGroup.setSelected(true);
        for(Product product : Product.GetFavoritsByCategoryId(selectedCategory.externalId)) {
            TopGroup.addProduct(product);
        }
    }

    public ProductCategoryView getSelectedCategory() {
        return selectedCategory;
    }

    public ArrayList<ProductGroupView> getGroups()
    {
        return Groups;
    }

    /**
     * The id must be in GroupDictionary, which holds TOP_ID and loaded group ids. Every other
     * group in Groups, including the top group, is deselected.
     */
    public void setGroupSelected(long id) {
        GroupDictionary.get(id).setSelected(true);
        selectedGroup = GroupDictionary.get(id);
        for(ProductGroupView view : Groups) {
            if(view.id != id) {
                view.setSelected(false);
            }
        }
    }

    public ProductGroupView getSelectedGroup() {
        return selectedGroup;
    }
}
