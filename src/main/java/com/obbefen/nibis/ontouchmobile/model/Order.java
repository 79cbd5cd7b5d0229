/*
 * Persists a customer order through DBFlow and groups its query, totalling, closing, deleting and
 * server-sync logic. Detail lines are loaded lazily into orderDetails by matching
 * OrderDetail.orderExternalId to this order's externalId, and each OrderDetail loads its
 * OrderDetailAddition rows the same way. recalculate walks that tree from additions up to the
 * order total and saves every level. Several list queries narrow by location, the current trade
 * date from CompanyOrgUnitState and the user from App.StaticRep.getCurrentUser(), which must then
 * be non-null. SendOrder and SendOrderSinh post an order through OnTouchApi, asynchronously or on
 * the calling thread.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.text.TextUtils;
import android.util.Log;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.ResponseBodyHelper;
import com.obbefen.nibis.ontouchmobile.helpers.TimeConverter;
import com.obbefen.nibis.ontouchmobile.helpers.ToastHelper;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Table(database = com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.class)
public class Order extends BaseModel
{

    /**
     * Local primary key; child rows are linked through externalId instead, see getOrderDetails.
     */
    @PrimaryKey
    @Column
    public long id;

    /**
     * Identifier shared with the server; GetByExternalId, CloseByPayments and CheckReceived find
     * orders by it, and detail rows reference it through orderExternalId.
     */
    @Column
    public long externalId;

    public String name;
    public long onTouchUserExternalId;

    @Column
    public long locationId;

    public long locationExternalId;

    public long customerExternalId;

    public double amount;
    public boolean received;
    public String receivedAt;
    public boolean completed;
    public String deviceId;
    public String deliveredAt;
    public long orgUnitId;
    public long paymentTypeId;
    public String completedAt;
    /**
     * Compared by string equality with CompanyOrgUnitState.GetDateOfTrade(), so the per-day
     * queries only see orders stamped with the current trade date.
     */
    public String dateOfTrade;

    /**
     * False while the order is still being built at a location (getUnfinishedOrder,
     * HasLocationUnfinished); finished orders are the ones counted as open or closed and selected
     * for sending.
     */
    @Column
    public boolean orderFinished;

    @Column
    public boolean posCreated;
    /**
     * Set by CloseByIds, CloseByPosUnit, CloseByPayments and FinishByLocation; finished orders
     * with closed false make up the open list and its sum.
     */
    public boolean closed;
    public boolean representation;

    public long representationUserId;

    public long representationUserExternalId;

    public long posUnitId;

    /**
     * When true, recalculate passes it to each detail so that product rebates are not applied over
     * the user-entered discount.
     */
    @Column
    public boolean userDiscountApplied;

    /**
     * False marks finished orders that getUnsentOrders still returns; SendOrder sets it on the
     * order copy the server sends back.
     */
    @Column
    public boolean orderSent;

    /**
     * Per-location sequence number produced by getNextOrderNoForLocation.
     */
    public int orderNo;
    public String description;

    @Column
    public long onTouchUserId;

    public long customerId;
    public String createdAt;
    public double discount;

    public long dataVer;

    /**
     * Rows flagged here are removed in bulk by DeleteArchived.
     */
    @Column
    public boolean dataArchived;

    /**
     * Lazily filled cache of detail lines; null or empty counts as not loaded, so getOrderDetails
     * queries again.
     */
    public List<OrderDetail> orderDetails;


    /**
     * Returns the cached lines, querying OrderDetail rows whose orderExternalId equals externalId
     * when the cache is null or empty; an order without details therefore queries the database on
     * every call.
     */
    public List<OrderDetail> getOrderDetails()
    {
        if (orderDetails == null || orderDetails.isEmpty())
        {
            orderDetails = SQLite.select().from(OrderDetail.class).where(OrderDetail_Table.orderExternalId.eq(externalId)).queryList();
        }

        return orderDetails;
    }

    /**
     * Adds only to the in-memory list, creating it on first use; nothing is stored until the
     * detail itself is saved.
     */
    public void addOrderDetail(OrderDetail newOrderDetail)
    {
        if (orderDetails == null)
        {
            orderDetails = new ArrayList<>();
        }

        orderDetails.add(newOrderDetail);
    }

    public void removeOrderDetail(OrderDetail orderDetail)
    {
        if (orderDetails == null)
        {
            return;
        }

        orderDetails.remove(orderDetail);
    }

    /**
     * Expects orderDetails to be non-null; removal relies on OrderDetail.equals.
     */
    public void removeOrderDetails(List<OrderDetail> orderDetails)
    {
        this.orderDetails.removeAll(orderDetails);
    }

    /**
     * Copies the quantity onto each cached line with the same externalId and equal tags; lines
     * where either tags value is null are never updated. Expects orderDetails to be loaded
     * already.
     */
    public void updateOrderDetailQuantity(OrderDetail existingOrderDetail)
    {
        for (OrderDetail orderDetail : orderDetails)
        {
            if (existingOrderDetail.externalId == orderDetail.externalId)
            {
                if (existingOrderDetail.tags != null && orderDetail.tags != null)
                {
                    if (existingOrderDetail.tags.equals(orderDetail.tags))
                    {
                        orderDetail.quantity = existingOrderDetail.quantity;
                    }
                }
            }
        }
    }

    public static List<Order> GetAll()
    {
        return SQLite.select().from(Order.class).queryList();
    }

    public static Order GetById(long id)
    {
        return SQLite
                .select()
                .from(Order.class)
                .where(Order_Table.id.eq(id))
                .querySingle();
    }

    public static Order GetByExternalId(long externalId)
    {
        return SQLite
                .select()
                .from(Order.class)
                .where(Order_Table.externalId.eq(externalId))
                .querySingle();
    }

    public static boolean ExistsWithId(long id)
    {
        return GetById(id) != null;
    }

    public static boolean ExistsWithExternalId(long externalId)
    {
        return GetByExternalId(externalId) != null;
    }

    /**
     * Runs the same query as GetAll.
     */
    public static List<Order> getAll()
    {
        return SQLite.select().from(Order.class).queryList();
    }

    public static List<Order> GetByLocation(Location location)
    {
        return GetByLocationId(location.id);
    }

    public static List<Order> GetByLocationId(long id)
    {
        return SQLite
                .select()
                .from(Order.class)
                .where(Order_Table.locationId.eq(id))
                .queryList();
    }

    public static List<Order> GetClosed()
    {
        return SQLite
                .select()
                .from(Order.class)
                .where(Order_Table.orderFinished.eq(true))
                .and(Order_Table.closed.eq(true))
                .queryList();
    }

    /**
     * Closed, finished orders at the location taken by the current user on the current trade date;
     * a current user must be set.
     */
    public static List<Order> getClosedOrders(Location location)
    {
        return SQLite
                .select()
                .from(Order.class)
                .where(Order_Table.locationId.eq(location.id))
                .and(Order_Table.orderFinished.eq(true))
                .and(Order_Table.closed.eq(true))
                .and(Order_Table.onTouchUserId.eq(App.StaticRep.getCurrentUser().id))
                .and(Order_Table.dateOfTrade.eq(CompanyOrgUnitState.GetDateOfTrade()))
                .queryList();
    }

    /**
     * Finished but not yet closed orders of the current user at the location for the current trade
     * date; a null location yields an empty list without querying.
     */
    public static List<Order> getUnclosedOrders(Location location)
    {
        if (location == null)
        {
            return new ArrayList<Order>();

        }
        else
        {
            return SQLite
                    .select()
                    .from(Order.class)
                    .where(Order_Table.locationId.eq(location.id))
                    .and(Order_Table.dateOfTrade.eq(CompanyOrgUnitState.GetDateOfTrade()))
                    .and(Order_Table.orderFinished.eq(true))
                    .and(Order_Table.closed.eq(false))
                    .and(Order_Table.onTouchUserId.eq(App.StaticRep.getCurrentUser().id))
                    .queryList();
        }
    }

    /**
     * Sums amount in SQL over the same rows as getUnclosedOrders, e.g. open orders of 12.5 and 7.5
     * give 20.0. Returns 0 for a null location or when getCurrentUser() returns null, and the
     * cursor is closed whenever it is non-null.
     */
    public static double getUnclosedOrdersSum(Location location)
    {
        if (location == null)
        {
            return 0;
        }
        else
        {
            double orderSum = 0;
            if(App.StaticRep.getCurrentUser() != null)
            {
                FlowCursor group = SQLite
                        .select(Method.sum(Order_Table.amount)).from(Order.class)
                        .where(Order_Table.locationId.eq(location.id))
                        .and(Order_Table.dateOfTrade.eq(CompanyOrgUnitState.GetDateOfTrade()))
                        .and(Order_Table.orderFinished.eq(true))
                        .and(Order_Table.closed.eq(false))
                        .and(Order_Table.onTouchUserId.eq(App.StaticRep.getCurrentUser().id))
                        .query();

                if (group != null && group.getCount() > 0 && group.moveToFirst()) {
                    orderSum = group.getDouble(0);
                }
                if (group != null) {
                    group.close();
                }
            }
            return orderSum;
        }
    }

    /**
     * Fills each order's detail cache before returning, so callers can read orderDetails directly.
     */
    public static List<Order> getUnclosedOrdersWithDetails(Location location)
    {
        List<Order> returnList = getUnclosedOrders(location);

        for (Order order : returnList)
        {
            order.getOrderDetails();
        }

        return returnList;
    }

    /**
     * Finished, unsent orders of the current user across all locations and trade dates.
     */
    public static List<Order> getUnsentOrders()
    {
        return SQLite
                .select()
                .from(Order.class)
                .where(Order_Table.orderSent.eq(false))
                .and(Order_Table.orderFinished.eq(true))
                .and(Order_Table.onTouchUserId.eq(App.StaticRep.getCurrentUser().id))
                .queryList();
    }

    /**
     * The in-progress order for the location and current user, or null; if several match,
     * querySingle returns just one of them.
     */
    public static Order getUnfinishedOrder(Location location)
    {
        return SQLite
                .select()
                .from(Order.class)
                .where(Order_Table.locationId.eq(location.id))
                .and(Order_Table.orderFinished.eq(false))
                .and(Order_Table.onTouchUserId.eq(App.StaticRep.getCurrentUser().id))
                .querySingle();
    }

    /**
     * Reads MAX(orderNo) for the location and adds one, e.g. a highest number of 7 gives 8; when
     * the cursor yields no row numbering starts at 1. The cursor is closed on both paths.
     */
    public static int getNextOrderNoForLocation(Location location)
    {
        FlowCursor group = SQLite
                .select(Method.max(Order_Table.orderNo)).from(Order.class)
                .where(Order_Table.locationId.eq(location.id)).query();

        if (group != null && group.getCount() > 0 && group.moveToFirst()) {
            int next = group.getInt(0) + 1;
            group.close();
            return next;
        } else {
            if (group != null) {
                group.close();
            }
            return 1;
        }
    }

    /**
     * Marks the matched rows closed and completed in one UPDATE, stamping completedAt with the
     * current UTC date from TimeConverter.
     */
    public static void CloseByIds(List<Long> orderDetailIds)
    {
        SQLite
                .update(Order.class)
                .set(Order_Table.closed.eq(true),
                     Order_Table.completed.eq(true),
                     Order_Table.completedAt.eq(TimeConverter.GetCurrentUtcDate()))
        .where(OrderDetail_Table.id.in(orderDetailIds))
        .execute();
    }

    /**
     * Parses a comma-separated list such as "3,5,9" into [3, 5, 9] and delegates; null or empty
     * input does nothing, and a blank or non-numeric piece such as " 5" makes Long.parseLong throw
     * NumberFormatException.
     */
    public static void CloseByIds(String orderDetailIds)
    {
        if (!TextUtils.isEmpty(orderDetailIds))
        {
            List<Long> detailIdList = new ArrayList<>();
            String[] idstrings = orderDetailIds.split(",");

            for (String idstr: idstrings) {
                detailIdList.add(Long.parseLong(idstr));
            }

            CloseByIds(detailIdList);
        }
    }

    /**
     * Closes and completes the rows matching the org unit and POS unit, stamping completedAt like
     * CloseByIds.
     */
    public static void CloseByPosUnit(long orgUnitId, long posUnitId)
    {
        SQLite
                .update(Order.class)
                .set(Order_Table.closed.eq(true),
                     Order_Table.completed.eq(true),
                     Order_Table.completedAt.eq(TimeConverter.GetCurrentUtcDate()))
                .where(OrderDetail_Table.orgUnitId.in(orgUnitId))
                .and(OrderDetail_Table.posUnitId.eq(posUnitId))
                .execute();
    }

    /**
     * Counts unfinished orders at the location for the current trade date across all users, unlike
     * getUnfinishedOrder, which filters by the current user.
     */
    public static boolean HasLocationUnfinished(long locationId)
    {
        return SQLite.select()
                .from(Order.class)
                .where(Order_Table.locationId.eq(locationId))
                .and(Order_Table.orderFinished.eq(false))
                .and(Order_Table.dateOfTrade.eq(CompanyOrgUnitState.GetDateOfTrade()))
                .count() > 0;
    }

    /**
     * Removes each closed, finished order row by row together with its detail lines, their
     * additions and its payments; children are found through the order's externalId before the
     * order row itself is deleted.
     */
    public static void DeleteCompleted()
    {
        List<Order> completedOrders = GetClosed();

        for (Order ord : completedOrders)
        {
            for (OrderDetail detail : ord.getOrderDetails())
            {
                for (OrderDetailAddition addition : detail.getOrderDetailAdditions())
                {
                    addition.delete();
                }

                detail.delete();
            }

            OrderPayment.DeleteByOrder(ord);
            ord.delete();
        }
    }

    /**
     * Deletes only Order rows; archived details and additions have their own DeleteArchived.
     */
    public static void DeleteArchived()
    {
        SQLite.delete().from(Order.class).where(Order_Table.dataArchived.eq(true)).execute();
    }

    public static void DeleteAll()
    {
        SQLite.delete().from(Order.class).execute();
    }


    /**
     * Posts the order through Retrofit's blocking execute, so the calling thread waits for the
     * reply. Returns true for a successful response with a body; postCall runs only when that
     * check fails, and any exception, including one from postCall, is printed and yields false.
     */
    public static boolean SendOrderSinh(final Order order, final Callable<Void> postCall)
    {

        try
        {
            Call<Order> call = OnTouchApi.getApi().OrderCreate(order);

            Response<Order> response = call.execute();

            if(response.isSuccessful() && response.body() != null)
            {
                return true;
            }

            if(postCall != null)
            {
                postCall.call();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Queues the post and handles the reply in Retrofit's callbacks. On success the server's copy
     * is marked finished and sent and saved, its details and their additions are saved, then
     * postCall runs; a 400 shows a toast with the server's error text, other error codes do
     * nothing and transport failures are only logged.
     */
    public static void SendOrder(final Order order, final Callable<Void> postCall)
    {
        try {
            OnTouchApi.getApi().OrderCreate(order).enqueue(new Callback<Order>() {
                @Override
                public void onResponse(Call<Order> call, Response<Order> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            response.body().orderFinished = true;
                            response.body().orderSent = true;
                            response.body().save();

                            // getOrderDetails falls back to a local query when the returned list
                            // is empty, so a reply without details re-saves the local rows
                            // carrying the same externalId.
                            for (OrderDetail orderDetail : response.body().getOrderDetails()) {
                                for (OrderDetailAddition ad : orderDetail.getOrderDetailAdditions()) {
                                    ad.save();
                                }

                                orderDetail.save();
                            }

                            if (postCall != null) {
                                postCall.call();
                            }
                        }
                        else if (response.code() == 400) {
                            ToastHelper.show(App.getContext().getString(R.string.order_send_error) + ResponseBodyHelper.getErrorMessage(response));

                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Order> call, Throwable t) {
                    Log.d("API", "API failure", t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server synchronously whether the order was received and saves the flag only when it
     * differs from the local value; the order must exist locally. postCall runs after the check
     * whether or not the response was successful, and exceptions are printed.
     */
    public static boolean CheckReceived(long orderExternalId, final Callable<Void> postCall)
    {
        try {
            Call<Boolean> call = OnTouchApi.getApi().IsReceived(orderExternalId);
            Response<Boolean> response = call.execute();

            if (response.isSuccessful()) {
                Boolean received = response.body();
                Order order = GetByExternalId(orderExternalId);

                if (received != null && received != order.received) {
                    order.received = received;
                    order.save();
                }
            }

            if (postCall != null) {
                postCall.call();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Loads details if none are cached, recalculates each with userDiscountApplied and sets amount
     * to the sum of their rounded amounts before saving, e.g. lines of 20.7 and 9.5 give 30.2;
     * each detail also saves itself.
     */
    public void recalculate()
    {
        if (orderDetails == null)
        {
            getOrderDetails();
        }

        double sum = 0;

        if (orderDetails != null) {
            for (OrderDetail orderDetail : orderDetails) {
                orderDetail.recalculate(userDiscountApplied);
                sum += orderDetail.amount;
            }
        }

        amount = sum;
        save();
    }

    /**
     * Refreshes the detail cache and each detail's addition cache; like getOrderDetails, only
     * lists that are null or empty are queried again.
     */
    public void reload()
    {
        getOrderDetails();

        if (orderDetails != null)
        {
            for (OrderDetail orderDetail : orderDetails)
            {
                orderDetail.reload();
            }
        }
    }

    /**
     * Sums quantities of the cached lines only, so details must be loaded first, e.g. lines of 2
     * and 1.5 give 3.5.
     */
    public double getQuantity()
    {
        double quantity = 0;

        for (OrderDetail orderDetail : orderDetails)
        {
            quantity += orderDetail.quantity;
        }

        return quantity;
    }

    /**
     * Adds the stored amounts without recalculating them; an empty list gives 0.
     */
    public static double GetTotalAmount(List<Order> orders)
    {
        double retval = 0;
        for (Order ord: orders)
        {
            retval += ord.amount;
        }

        return retval;
    }

    public static void Recalculate(List<Order> inputList)
    {
        for(Order order: inputList)
        {
            order.recalculate();
        }
    }

    /**
     * Looks up each payment's order by orderExternalId and saves it as closed; every order must
     * exist locally, and several payments for one order just save it again.
     */
    public static void CloseByPayments(List<OrderPayment> orderPayments)
    {
        for(OrderPayment payment: orderPayments)
        {
            Order order = GetByExternalId(payment.orderExternalId);
            order.closed = true;
            order.save();
        }
    }

    /**
     * Sets received, closed, sent and completed on every order at the location regardless of user
     * or trade date; orderFinished is left as stored.
     */
    public static void FinishByLocation(long locationId)
    {
        SQLite.update(Order.class)
                .set(Order_Table.received.eq(true),
                        Order_Table.closed.eq(true),
                        Order_Table.orderSent.eq(true),
                        Order_Table.completed.eq(true))
                .where(Order_Table.locationId.eq(locationId))
                .execute();
    }
}
