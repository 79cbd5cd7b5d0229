/*
 * Keeps the active rebates in memory and finds the rebate that covers a product external id.
 * GetRebate pairs the first matching rebate with its product entry, and RebateApplies only checks
 * whether such a pair exists.
 */
package com.obbefen.nibis.ontouchmobile.repositories;

import com.obbefen.nibis.ontouchmobile.model.Rebate;
import com.obbefen.nibis.ontouchmobile.model.RebateProduct;
import com.obbefen.nibis.ontouchmobile.model.helper.RebateCombo;

import java.util.List;

public class RebateRepository {
    private static RebateRepository _instance;

    public static RebateRepository Instance() {
        if(_instance == null) {
            _instance = new RebateRepository();
        }
        return _instance;
    }

    private RebateRepository() {
    }

    /**
     * Replaces the list with a fresh query and then calls setRebateProducts on each rebate, which
     * the field initializer does not do.
     */
    public void Load() {
        Rebates = Rebate.GetAllActive();
        for(Rebate rebate : Rebates) {
            rebate.setRebateProducts();
        }
    }

    /**
     * Filled when the instance is created, before Load has run.
     */
    private List<Rebate> Rebates = Rebate.GetAllActive();

    /**
     * Rebates are checked in list order and the first match wins. Returns null when the list is
     * null or no rebate covers the product.
     */
    public RebateCombo GetRebate(long productExternalId) {
        if(Rebates != null) {
            for(Rebate rebate : Rebates) {
                RebateProduct rebateProduct = rebate.getForProduct(productExternalId);
                if(rebateProduct != null) {
                    RebateCombo rebateCombo = new RebateCombo();
                    rebateCombo.rebate = rebate;
                    rebateCombo.rebateProduct = rebateProduct;
                    return rebateCombo;
                }
            }
        }
        return null;
    }

    public boolean RebateApplies(long productExternalId) {
        return GetRebate(productExternalId) != null;
    }
}
