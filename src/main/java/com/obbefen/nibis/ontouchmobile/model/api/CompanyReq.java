/*
 * Plain data holder of company identifier, code, name, active and blocked flags.
 */
package com.obbefen.nibis.ontouchmobile.model.api;

public class CompanyReq {
    public String identifier;
    public String code;
    public String name;
    public boolean active;
    public boolean blocked;
}
