/*
 * Copies a product's identifying, descriptive, price, grouping and stock fields into a new product
 * instance and adds a Quantity field, so an amount can travel with the product.
 */
package com.obbefen.nibis.ontouchmobile.viewmodels;

import com.obbefen.nibis.ontouchmobile.model.Product;

public class ProductView extends Product {
    /**
     * Not set by the constructor, so it starts at 0.0 until a caller assigns an amount.
     */
    public double Quantity;

    public ProductView(Product p)
    {
        this.id = p.id;
        this.active = p.active;
        this.barCode = p.barCode;
        this.code = p.code;
        this.dataArchived = p.dataArchived;
        this.dataVer = p.dataVer;
        this.description = p.description;
        this.description2 = p.description2;
        this.description3 = p.description3;
        this.externalId = p.externalId;
        this.favorit = p.favorit;
        this.hasAdditive = p.hasAdditive;
        this.isManProduct = p.isManProduct;
        this.isService = p.isService;
        this.measuringUnitId = p.measuringUnitId;
        this.name = p.name;
        this.name2 = p.name2;
        this.name3 = p.name3;
        this.price = p.price;
        this.price2 = p.price2;
        this.price3 = p.price3;
        this.productCategoryId = p.productCategoryId;
        this.productGroupId = p.productGroupId;
        this.productNo = p.productNo;
        this.splitOnTags = p.splitOnTags;
        this.stockNumber = p.stockNumber;
        this.tags = p.tags;
    }
}
