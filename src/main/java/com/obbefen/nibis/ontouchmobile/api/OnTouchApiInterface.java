/*
 * Declares the remote service's HTTP endpoints for Retrofit to turn into calls: authorization,
 * system messages, user receipt reports, org unit and location state, reference data sync, and
 * order upload and lookup. Each method returns a Call that sends nothing until executed or
 * enqueued, with bodies and results converted by the client that created it. The sync methods take
 * a data version number as a query parameter and return a list of one model type. Paths begin with
 * a slash, so Retrofit resolves them from the root of the base URL's host and drops any path the
 * base URL carries.
 */
package com.obbefen.nibis.ontouchmobile.api;

import com.obbefen.nibis.ontouchmobile.model.Company;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationGroup;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.MeasuringUnit;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderPayment;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.ProductAddition;
import com.obbefen.nibis.ontouchmobile.model.ProductCategory;
import com.obbefen.nibis.ontouchmobile.model.ProductGroup;
import com.obbefen.nibis.ontouchmobile.model.Rebate;
import com.obbefen.nibis.ontouchmobile.model.RebateProduct;
import com.obbefen.nibis.ontouchmobile.model.SysMsg;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.model.UserRole;
import com.obbefen.nibis.ontouchmobile.model.api.AuthReq;
import com.obbefen.nibis.ontouchmobile.model.api.AuthResponse;
import com.obbefen.nibis.ontouchmobile.model.api.MessageReq;
import com.obbefen.nibis.ontouchmobile.model.api.OrdersReq;
import com.obbefen.nibis.ontouchmobile.model.api.OrdersRes;
import com.obbefen.nibis.ontouchmobile.model.api.UserReport;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OnTouchApiInterface {
    /**
     * Besides normal sign-in, TestApi sends this with an empty request to probe a server.
     */
    @POST("/API/Auth/Authorize")
    Call<AuthResponse> Authorize(@Body AuthReq authReq);

    /**
     * Takes no body or parameters and returns a boxed Long, which Gson reads from a bare JSON
     * number.
     */
    @POST("/API/Messaging/GetLastMessageId")
    Call<Long> GetLastMessageId();

    /**
     * The message filter travels in the JSON body of the POST.
     */
    @POST("/API/Messaging/Get")
    Call<List<SysMsg>> GetMessages(@Body MessageReq request);

    /**
     * Both values are appended as query parameters; the date goes out exactly as the string the
     * caller formats.
     */
    @GET("/API/Receipt/GetReport")
    Call<UserReport> GetReport(@Query("userId") long userId, @Query("date") String date);

    /**
     * Same parameters and result type as GetReport, but served by a separate server action.
     */
    @GET("/API/Receipt/GetReportRep")
    Call<UserReport> GetReportRep(@Query("userId") long userId, @Query("date") String date);

    @GET("/API/CompanyOrgUnit/GetAllCompanyOrgUnitStates")
    Call<List<CompanyOrgUnitState>> GetAllCompanyOrgUnitStates();

    @GET("/API/CompanyOrgUnit/GetPosUnits")
    Call<List<PosUnit>> GetPosUnits(@Query("orgUnitId") long orgUnitId);

    /**
     * Takes the order's external id as the query value and returns a single boolean.
     */
    @GET("/API/Order/IsReceived")
    Call<Boolean> IsReceived(@Query("orderExternalId") long orderExternalId);

    // data exchange
    @GET("/API/Company/GetAll")
    Call<List<Company>> CompanyGetAll();

    /**
     * Each sync call from here on sends dataVer as a query parameter and returns a list of one
     * model type.
     */
    @GET("/API/LocationGroup/GetLocationGroupsSync")
    Call<List<LocationGroup>> GetLocationGroupsSync(@Query("dataVer") long dataVer);

    @GET("/API/Location/GetLocationsSync")
    Call<List<Location>> GetLocationsSync(@Query("dataVer") long dataVer);

    /**
     * Unlike the sync calls, this one takes an org unit id rather than a data version.
     */
    @GET("/API/Location/GetLocationStates")
    Call<List<LocationState>> GetLocationStates(@Query("orgUnitId") long orgUnitId);

    @GET("/API/MeasuringUnit/GetMeasuringUnitsSync")
    Call<List<MeasuringUnit>> GetMeasuringUnitsSync(@Query("dataVer") long dataVer);

    @GET("/API/ProductAddition/GetProductAdditionsSync")
    Call<List<ProductAddition>> GetProductAdditionsSync(@Query("dataVer") long dataVer);

    @GET("/API/ProductCategory/GetProductCategorysSync")
    Call<List<ProductCategory>> GetProductCategorysSync(@Query("dataVer") long dataVer);

    @GET("/API/ProductGroup/GetProductGroupsSync")
    Call<List<ProductGroup>> GetProductGroupsSync(@Query("dataVer") long dataVer);

    @GET("/API/Product/GetProductsSync")
    Call<List<Product>> GetProductsSync(@Query("dataVer") long dataVer);

    /**
     * Rebate products and rebates are fetched by two separate calls to the same controller.
     */
    @GET("/API/Rebate/GetRebateProductsSync")
    Call<List<RebateProduct>> GetRebateProductsSync(@Query("dataVer") long dataVer);

    @GET("/API/Rebate/GetRebatesSync")
    Call<List<Rebate>> GetRebatesSync(@Query("dataVer") long dataVer);

    @GET("/API/OnTouchUserRole/GetOnTouchUserRolesSync")
    Call<List<UserRole>> GetOnTouchUserRolesSync(@Query("dataVer") long dataVer);

    @GET("/API/OnTouchUser/GetOnTouchUsersSync")
    Call<List<User>> GetOnTouchUsersSync(@Query("dataVer") long dataVer);

    // order exchange

    @POST("/API/Order/Create")
    Call<Order> OrderCreate(@Body Order body);

    /**
     * Sends a whole list of payments in one body and gets back a list of payments.
     */
    @POST("/API/Order/AddPayments")
    Call<List<OrderPayment>> AddPayments(@Body List<OrderPayment> body);

    /**
     * The orders query travels in a POST body rather than in the query string.
     */
    @POST("/API/Order/GetOrders")
    Call<OrdersRes> GetOrders(@Body OrdersReq request);
}
