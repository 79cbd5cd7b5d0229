/*
 * Keeps the working order for one location and its detail rows, loading any unfinished order on
 * construction and creating a new one only when the first product is added. Edits to rows,
 * discounts, payment type and representation are written through the model's save and delete calls
 * and then pushed into the order totals with recalculate. The handler's Details list and
 * currentOrder are shared state, and most methods update both. Both the user discount and the
 * representation paths end in setDiscount. Two static methods, which touch no handler state,
 * reconcile stored orders with the org unit state and pull the current user's orders and payments
 * from the server.
 */
package com.obbefen.nibis.ontouchmobile.repositories;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.NotificationHelper;
import com.obbefen.nibis.ontouchmobile.helpers.TimeConverter;
import com.obbefen.nibis.ontouchmobile.helpers.ToastHelper;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationGroup;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.OrderDetailAddition;
import com.obbefen.nibis.ontouchmobile.model.OrderPayment;
import com.obbefen.nibis.ontouchmobile.model.Order_Table;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.model.api.OrdersReq;
import com.obbefen.nibis.ontouchmobile.model.api.OrdersRes;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class OrderHandler {
    /**
     * An id stored by setLastAddition together with a seen flag. setLastAddition marks the id
     * unseen and setLastAdditionSeen marks it seen. The flag starts as seen, so nothing is pending
     * before the first call.
     */
    private long LastOrderWithAdditionId;
    private boolean LastOrderWithAdditionOpened = true;

    private LocationRepository LocationRep = LocationRepository.Instance();

    private Location location;
    private LocationGroup locationGroup;
    /**
     * A null currentOrder means no order exists yet for this location. addDetail creates one on
     * demand.
     */
    private Order currentOrder;
    /**
     * Details holds the current order's detail rows, or a fresh empty list when there is no order.
     * clearCurrentOrder and deleteCurrentOrder set it to null, and the null checks in
     * getQuantity(long), hasDetailsOrder and the delete methods cover that case.
     */
    private List<OrderDetail> Details;

    public OrderHandler(Location location) {
        this.location = location;

        // The group is looked up by both the location's group id and its org unit id.
        locationGroup = LocationRep.getLocationGroup(location.locationGroupId, location.orgUnitId);

        // An unfinished order saved for this location is picked up again, so reopening the
        // location continues that order.
        currentOrder = Order.getUnfinishedOrder(location);
        if (currentOrder != null) {
            Details = currentOrder.getOrderDetails();
        } else {
            Details = new ArrayList<>();
        }
        if(currentOrder != null)
        {
            // Totals are recalculated from the loaded detail rows before the handler is used.
            currentOrder.recalculate();
        }
    }

    public Order getCurrentOrder() {
        if (currentOrder == null) {
            return null;
        }
        // If the order has no detail list attached, the handler's Details list is attached before
        // reload, so the order and the handler work on the same rows.
        if(currentOrder.getOrderDetails() == null) {
            currentOrder.orderDetails = Details;
        }
        currentOrder.reload();
        return currentOrder;
    }

    /**
     * Builds and saves an order with defaults taken from App.StaticRep (org unit, POS unit, device
     * and current user) and the date of trade from CompanyOrgUnitState. It does not set
     * currentOrder; addDetail assigns the returned order.
     */
    public Order createNewOrder() {
        Order order = new Order();
        order.locationId = location.id;
        order.locationExternalId = location.externalId;
        order.orgUnitId = App.StaticRep.getOrgUnitId();
        order.posUnitId = App.StaticRep.getPosUnitId();
        order.orderFinished = false;
        order.name = "";
        order.deviceId = App.StaticRep.getDeviceId();
        order.paymentTypeId = 1L;
        order.onTouchUserId = App.StaticRep.getCurrentUser().id;
        order.onTouchUserExternalId = App.StaticRep.getCurrentUser().externalId;
        order.closed = false;
        order.dateOfTrade = CompanyOrgUnitState.GetDateOfTrade();
        order.discount = 0;
        order.userDiscountApplied = false;
        // Details is rebound to the new order's detail list, so rows added later show up in both.
        Details = order.getOrderDetails();
        order.save();
        return order;
    }

    public LocationGroup getLocationGroup() {
        return this.locationGroup;
    }

    public String locationName() {
        // A group named "Terrace" with a location named "T4" gives "Terrace - T4".
        return locationGroup.name + " - " + location.name;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Central add path used by addProduct and addOrderDetail. It either merges the incoming row
     * into a stored one or links and saves it as a new row. It does not recalculate totals; its
     * callers do that.
     */
    private OrderDetail addDetail(OrderDetail orderDetail) {
        if (currentOrder == null) {
            currentOrder = createNewOrder();
            // The location is marked started only when the first order for it is created here.
            LocationRep.setLocationStarted(location);
        }

        // Plain details without additions or tags are merged into a matching existing detail
        OrderDetail dbDetail = null;
        if (!orderDetail.hasOrderDetailAdditions() && (orderDetail.tags == null || orderDetail.tags.length() <= 0)) {
            if (orderDetail.note != null && orderDetail.note.length() > 0) {
                dbDetail = getExistingDetailWithNote(orderDetail);
            } else {
                dbDetail = getExistingDetail(orderDetail.productId);
            }
        }
        if (dbDetail != null) {
            // Merging adds quantities. For example, adding product 7 twice without a note leaves
            // one row with quantity 2, and that stored row is returned instead of the one passed
            // in.
            dbDetail.quantity += orderDetail.quantity;
            dbDetail.addNote(orderDetail.note);
            dbDetail.save();
            currentOrder.updateOrderDetailQuantity(dbDetail);
            return dbDetail;
        }
        // A new row copies the order's id, external id and unit ids so it is stored linked to the
        // order.
        orderDetail.orderId = currentOrder.id;
        orderDetail.orderExternalId = currentOrder.externalId;
        orderDetail.orgUnitId = currentOrder.orgUnitId;
        orderDetail.posUnitId = currentOrder.posUnitId;
        // The row takes the order discount only while a user discount is active and is non-zero.
        if (currentOrder.userDiscountApplied && currentOrder.discount != 0) {
            orderDetail.discount = currentOrder.discount;
        }
        orderDetail.deviceId = App.StaticRep.getDeviceId();
        // The row is saved before its additions, which copy its id and externalId into their own
        // link fields.
        orderDetail.save();
        if (orderDetail.orderDetailAdditions != null && !orderDetail.orderDetailAdditions.isEmpty()) {
            for (OrderDetailAddition orderDetailAddition : orderDetail.orderDetailAdditions) {
                orderDetailAddition.orgUnitId = currentOrder.orgUnitId;
                orderDetailAddition.posUnitId = currentOrder.posUnitId;
                orderDetailAddition.orderDetailId = orderDetail.id;
                orderDetailAddition.orderDetailExternalId = orderDetail.externalId;
                if (currentOrder.userDiscountApplied && currentOrder.discount != 0) {
                    orderDetailAddition.discount = currentOrder.discount;
                }
                orderDetailAddition.save();
            }
        }
        // The row is added to the order's list after it is saved.
        currentOrder.addOrderDetail(orderDetail);
        return orderDetail;
    }

    /**
     * Returns the first untagged row for the product. Notes are not compared here, so an add
     * without a note can merge into a row that already has a note.
     */
    private OrderDetail getExistingDetail(long productId) {
        for (OrderDetail detail : Details) {
            // Rows whose tags are null or an empty string match here.
            if (detail.productId == productId && (detail.tags == null || detail.tags.length() <= 0)) {
                return detail;
            }
        }
        return null;
    }

    /**
     * Matches by product and exact, case-sensitive note text. The first matching row wins.
     */
    private OrderDetail getExistingDetailWithNote(OrderDetail orderDetail) {
        for (OrderDetail detail : Details) {
            if (detail.productId == orderDetail.productId && orderDetail.note != null && detail.note != null) {
                if (detail.note.equals(orderDetail.note)) {
                    return detail;
                }
            }
        }
        return null;
    }

    /**
     * Linear search by externalId. Returns the first match, or null when no row matches.
     */
    private OrderDetail getDetailByExternal(long externalID) {
        for (OrderDetail detail : Details) {
            if (detail.externalId == externalID) {
                return detail;
            }
        }
        return null;
    }

    /**
     * Builds an unsaved row with quantity 1, empty tags and note, the product price, and one
     * addition per product addition at quantity 0. addOrderDetail then overwrites the quantity,
     * note and discount.
     */
    private OrderDetail addOnlyProduct(Product product) {
        OrderDetail result = new OrderDetail();

        result.productId = product.id;
        result.productExternalId = product.externalId;

        result.quantity = 1;
        result.tags = "";
        result.note = "";
        result.price = product.price;
        result.discount = 0;

        result.orderDetailAdditions = new ArrayList<>();

        for (Product addition : product.getAdditions()) {
            OrderDetailAddition orderDetailAddition = new OrderDetailAddition();
            orderDetailAddition.productId = addition.id;
            orderDetailAddition.productExternalId = addition.externalId;
            orderDetailAddition.price = addition.price;
            orderDetailAddition.quantity = 0;
            result.orderDetailAdditions.add(orderDetailAddition);
        }

        return result;
    }

    public OrderDetail addProduct(Product product, String tags) {
        OrderDetail orderDetail = new OrderDetail();

        orderDetail.productId = product.id;
        orderDetail.productExternalId = product.externalId;
        orderDetail.quantity = 1;
        orderDetail.price = product.price;
        orderDetail.note = "";
        orderDetail.discount = 0;


        // Tags are ignored when they are empty or equal to the localized "none" string. In that
        // case tags stays unset, so the row can merge with an existing one.
        if (!tags.isEmpty() && !tags.equals(App.getContext().getString(R.string.none))) {
            orderDetail.tags = tags;
            // Tags are counted as semicolon-separated entries. For example, "a;b;c" has two
            // semicolons, which gives 3.
            int sum = 1;
            for (int i = 0; i < tags.length(); i++) {
                if (tags.charAt(i) == ';')
                    sum++;
            }
            // Only products with splitOnTags take the tag count as quantity. Other products keep
            // quantity 1 but still store the tags.
            if (product.splitOnTags) {
                orderDetail.quantity = sum;
            }
        }

        orderDetail.orderDetailAdditions = new ArrayList<>();

        for (Product addition : product.getAdditions()) {
            OrderDetailAddition orderDetailAddition = new OrderDetailAddition();
            orderDetailAddition.productId = addition.id;
            orderDetailAddition.productExternalId = addition.externalId;
            orderDetailAddition.price = addition.price;
            orderDetailAddition.quantity = 0;
            orderDetail.orderDetailAdditions.add(orderDetailAddition);
        }

        // The returned row can be an existing row that the new one was merged into.
        orderDetail = addDetail(orderDetail);
        // Totals are recalculated here because addDetail does not do it.
        currentOrder.recalculate();
        return orderDetail;
    }

    public List<OrderDetail> getDetails() {
        return Details;
    }

    /**
     * Assigns the next order number for the location and the current UTC time, then saves. Any
     * exception, including one raised when there is no current order, is printed and reported as
     * false.
     */
    public boolean confirmOrder() {
        try {
            currentOrder.orderNo = Order.getNextOrderNoForLocation(location);
            currentOrder.createdAt = TimeConverter.GetCurrentUtcDate();
            currentOrder.save();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the amount stored on the order, or 0 when there is no order.
     */
    public double getAmount() {
        if (currentOrder != null) {
            return currentOrder.amount;
        } else {
            return 0;
        }
    }

    public double getQuantity() {
        if (currentOrder != null) {
            return currentOrder.getQuantity();
        } else {
            return 0;
        }
    }

    /**
     * Adds up quantities across every row for the product, tagged or not. For example, rows of 2
     * and 3 give 5.
     */
    public double getQuantity(long productId) {
        double result = 0;
        if (Details != null) {
            for (OrderDetail detail : Details) {
                if (detail.productId == productId) {
                    result += detail.quantity;
                }
            }
        }
        return result;
    }

    /**
     * Overwrites the row's quantity, note and discount instead of adding to them. An unknown
     * externalId changes no row, but totals are still recalculated, which requires a current
     * order.
     */
    public void updateOrderDetail(long externalId, double quantity, String note, double discount) {
        OrderDetail detail = getDetailByExternal(externalId);
        if (detail != null) {
            detail.quantity = quantity;
            detail.note = note;
            detail.discount = discount;
            detail.save();
        }
        currentOrder.recalculate();
    }

    /**
     * Returns -1 when no row has that externalId.
     */
    public long getProductId(long externalId) {
        OrderDetail detail = getDetailByExternal(externalId);
        if (detail != null) {
            return detail.productId;
        }
        return -1;
    }

    /**
     * An unknown product id adds nothing and returns null. The result of addDetail is not used, so
     * after a merge the caller gets the passed-in object, whose quantity was added to the stored
     * row.
     */
    public OrderDetail addOrderDetail(long productId, double quantity, String note, double discount) {
        OrderDetail detail = null;
        Product product = Product.GetById(productId);
        if (product != null) {
            detail = addOnlyProduct(product);
            detail.quantity = quantity;
            detail.note = note;
            detail.discount = discount;
            addDetail(detail);
        }
        currentOrder.recalculate();

        return detail;
    }

    /**
     * Returns the order's externalId, not its local id, or -1 when there is no order.
     */
    public long getOrderId() {
        if (currentOrder == null) {
            return -1;
        }
        return currentOrder.externalId;
    }

    /**
     * Sets the order-level description, which requires a current order.
     */
    public void setNote(String body) {
        currentOrder.description = body;
        currentOrder.save();
    }

    /**
     * Pushes the order discount into every row, recalculating each row with the current
     * userDiscountApplied flag. The order is recalculated last so its totals use the updated rows.
     */
    public void setDiscount(double discount) {
        currentOrder.discount = discount;
        for (OrderDetail detail : Details) {
            detail.setOrderDiscount(discount);
            detail.recalculate(currentOrder.userDiscountApplied);
        }
        currentOrder.recalculate();
    }

    public void setUserDiscount(double discount) {
        if (currentOrder != null) {
            // The flag is set before setDiscount so the rows recalculate with the user discount
            // on.
            currentOrder.userDiscountApplied = true;
            setDiscount(discount);
        }
    }

    public void unsetUserDiscount() {
        // Runs only when a user discount is active, so a discount set through setDiscount alone is
        // left in place.
        if (currentOrder != null && currentOrder.userDiscountApplied) {
            currentOrder.userDiscountApplied = false;
            setDiscount(0);
        }
    }

    /**
     * Changes the order in memory only. Existing rows keep their posUnitId, and nothing is saved
     * here.
     */
    public void setPosUnit(long posUnitId) {
        if (currentOrder != null) {
            currentOrder.posUnitId = posUnitId;
        }
    }

    /**
     * Representation is cleared on every call, so moving away from type 5 drops the earlier
     * representation user and the user discount it brought.
     */
    public void setPayment(int payment, long userId) {
        clearRepresentation();
        // With no current order, the payment type is not stored.
        if (currentOrder != null) {
            currentOrder.paymentTypeId = payment;
            // Payment type 5 is booked as representation for the given user
            if (payment == 5) {
                setRepresentation(userId);
            }
        }
    }

    /**
     * An unknown user id changes nothing. A positive representaionRebate becomes the user
     * discount, so a rebate of 10 sets discount 10 on every row. Otherwise any active user
     * discount is removed.
     */
    public void setRepresentation(long userId) {
        if (currentOrder != null) {
            User user = User.getById(userId);
            if (user != null) {
                currentOrder.representation = true;
                currentOrder.representationUserId = user.id;
                currentOrder.representationUserExternalId = user.externalId;
                if(user.representaionRebate > 0)
                {
                    setUserDiscount(user.representaionRebate);
                } else {
                    unsetUserDiscount();
                }

                currentOrder.save();
            }
        }
    }

    /**
     * Zero ids mark the order as having no representation user. Any user discount is removed
     * before the order is saved.
     */
    public void clearRepresentation() {
        if (currentOrder != null) {
            currentOrder.representation = false;
            currentOrder.representationUserId = 0;
            currentOrder.representationUserExternalId = 0;
            unsetUserDiscount();
            currentOrder.save();
        }
    }

    /**
     * Drops only the in-memory references and deletes nothing from storage. The next addDetail
     * creates a new order.
     */
    public void clearCurrentOrder() {
        Details = null;
        currentOrder = null;
    }

    /**
     * Deletes additions first, then rows, then the order. The in-memory state is cleared only
     * after every delete succeeds. The location is marked finished once it has no unclosed orders
     * left. A failure is shown as a toast and the handler state is left as it was.
     */
    public void deleteCurrentOrder() {
        if (currentOrder == null) {
            return;
        }
        try {
            for (OrderDetail detail : Details) {
                for (OrderDetailAddition addition : detail.getOrderDetailAdditions()) {
                    addition.delete();
                }
                detail.delete();
            }
            currentOrder.delete();
            Details = null;
            currentOrder = null;

            if (Order.getUnclosedOrders(location).size() == 0) {
                LocationRep.setLocationFinished(location);
            }
        } catch (Exception ex) {
            ToastHelper.show(ex.getMessage());
        }
    }

    public boolean hasOrder() {
        return currentOrder != null;
    }

    /**
     * True only when there is an order with at least one row.
     */
    public boolean hasDetailsOrder() {
        if (currentOrder != null) {
            if (Details != null && Details.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes every row for the product. Rows are collected and removed from the list after the
     * loop, because removing from an ArrayList during a for-each loop throws
     * ConcurrentModificationException.
     */
    public void deleteOrderDetails(long productId) {
        List<OrderDetail> toBeRemoved = new ArrayList<>();
        if (Details != null) {
            for (OrderDetail detail : Details) {
                if (detail.productId == productId) {
                    toBeRemoved.add(detail);
                    detail.delete();
                }
            }
            Details.removeAll(toBeRemoved);
        }
        // The order's own detail list is pruned as well, so it no longer holds the deleted rows.
        if (currentOrder != null && currentOrder.orderDetails != null) {
            currentOrder.orderDetails.removeAll(toBeRemoved);
        }
        if (currentOrder != null) {
            currentOrder.recalculate();
        }
    }

    /**
     * Stops at the first row with that externalId, so at most one row is deleted.
     */
    public void deleteOrderDetail(long externalId) {
        List<OrderDetail> toBeRemoved = new ArrayList<>();
        if (Details != null) {
            for (OrderDetail detail : Details) {
                if (detail.externalId == externalId) {
                    toBeRemoved.add(detail);
                    detail.delete();
                    break;
                }
            }
            Details.removeAll(toBeRemoved);
        }
        if (currentOrder != null && currentOrder.orderDetails != null) {
            currentOrder.orderDetails.removeAll(toBeRemoved);
        }
        if (currentOrder != null) {
            currentOrder.recalculate();
        }
    }

    /**
     * Walks every stored order whose completed flag is false and that has an org unit state for
     * its org and POS unit. On a disabled unit, an unsent order is marked sent, finished and
     * received, and a sent but unclosed order is closed with the same flags. On an enabled unit
     * the same handling applies only to orders from another date of trade. Already closed sent
     * orders are left alone. Each changed order is saved with a description and a notification.
     */
    public static void FirstRunSync() {
        for (Order order : SQLite.select().from(Order.class).where(Order_Table.completed.eq(false)).queryList()) {
            CompanyOrgUnitState state = CompanyOrgUnitState.Get(order.orgUnitId, order.posUnitId);
            if (state != null) {
                if (!state.enabled) {
                    if (!order.orderSent) {
                        order.orderSent = true;
                        order.orderFinished = true;
                        order.received = true;
                        order.description = "Order cant be sent to disabled org unit";
                        order.save();
                        NotificationHelper.notify(3, "Ponistena narudzba", "Order cant be sent to disabled org unit");
                    } else {
                        if (!order.closed) {
                            order.closed = true;
                            order.orderFinished = true;
                            order.received = true;
                            order.description = "Unclosed order cant be sent to disabled org unit";
                            order.save();
                            NotificationHelper.notify(3, "Ponistena narudzba", "Unclosed order cant be sent to disabled org unit");
                        }
                    }
                } else {
                    // Orders from the unit's current date of trade are still valid and are
                    // skipped.
                    if (order.dateOfTrade.equals(state.dateOfTrade)) {
                        continue;
                    }
                    if (!order.orderSent) {
                        order.orderSent = true;
                        order.orderFinished = true;
                        order.received = true;
                        order.description = "Order unsent";
                        order.save();
                        NotificationHelper.notify(3, "Ponistena narudzba", "Order unsent");
                    } else {
                        if (!order.closed) {
                            order.closed = true;
                            order.orderFinished = true;
                            order.received = true;
                            order.description = "Order unclosed";
                            order.save();
                            NotificationHelper.notify(3, "Ponistena narudzba", "Order unclosed");
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the Retrofit call synchronously with execute, so it blocks the calling thread. It
     * requests the current user's orders for the date of trade. An unsuccessful response or any
     * exception leaves storage unchanged apart from rows already saved.
     */
    public static void GetOrders() {
        try {
            OrdersReq req = new OrdersReq();
            req.userId = App.StaticRep.getCurrentUser().id;
            req.dateOfTrade = CompanyOrgUnitState.GetDateOfTrade();
            Response<OrdersRes> response = OnTouchApi.getApi().GetOrders(req).execute();
            if (response.isSuccessful() && response.body() != null) {
                OrdersRes res = response.body();
                for (Order order : res.getOrders()) {
                    // A new order is saved, then each row is relinked to the order's externalId
                    // and each addition to its row's externalId. An order already stored only gets
                    // its finished and sent flags saved.
                    if (!Order.ExistsWithId(order.id)) {
                        order.orderFinished = true;
                        order.orderSent = true;
                        order.save();
                        for (OrderDetail detail : order.getOrderDetails()) {
                            detail.orderExternalId = order.externalId;
                            detail.save();
                            for (OrderDetailAddition addition : detail.getOrderDetailAdditions()) {
                                addition.orderDetailExternalId = detail.externalId;
                                addition.save();
                            }
                        }
                    } else {
                        order.orderFinished = true;
                        order.orderSent = true;
                        order.save();
                    }
                }

                // Payments are saved only when no payment with the same id is stored yet.
                for (OrderPayment orderPayment : res.payments) {
                    if(!OrderPayment.ExistsWithId(orderPayment.id)) {
                        orderPayment.save();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records the id and marks it unseen until setLastAdditionSeen is called.
     */
    public void setLastAddition(long id) {
        LastOrderWithAdditionId = id;
        LastOrderWithAdditionOpened = false;
    }

    public long getLastAdditionId() {
        return LastOrderWithAdditionId;
    }

    public void setLastAdditionSeen() {
        LastOrderWithAdditionOpened = true;
    }

    public boolean isLastAdditionSeen() {
        return LastOrderWithAdditionOpened;
    }
}
