/*
 * Pairs a Rebate with a RebateProduct so both can be passed around as one value.
 */
package com.obbefen.nibis.ontouchmobile.model.helper;

import com.obbefen.nibis.ontouchmobile.model.Rebate;
import com.obbefen.nibis.ontouchmobile.model.RebateProduct;

public class RebateCombo {
    public Rebate rebate;
    public RebateProduct rebateProduct;
}
