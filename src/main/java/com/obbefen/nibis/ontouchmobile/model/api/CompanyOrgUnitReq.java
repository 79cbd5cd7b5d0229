/*
 * Plain request holder pairing a companyId with orgUnitId and posUnitId.
 */
package com.obbefen.nibis.ontouchmobile.model.api;

public class CompanyOrgUnitReq {
    public long companyId;
    public long orgUnitId;
    public long posUnitId;
}
