/*
 * Request holder of a userId and a dateOfTrade that is kept as a string.
 */
package com.obbefen.nibis.ontouchmobile.model.api;

public class OrdersReq {
    public long userId;
    public String dateOfTrade;
}
