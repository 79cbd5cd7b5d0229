/*
 * Runs order entry for one location as a two-page pager, with the product list on page 0 and the
 * current order on page 1. Both page fragments call back into this activity through
 * CreateOrderListener. Every order change goes through the OrderHandler built from the current
 * location in onCreate. Results from the tag list, detail note, order note, payment and POS unit
 * screens arrive in onActivityResult, which updates the handler first and then refreshes both
 * fragments from the handler's quantities. sendOrder confirms the order and hands it to
 * SendOrderTask. On success the task either clears the order in place or returns to MainActivity.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.fragments.CurrentOrderFragment;
import com.obbefen.nibis.ontouchmobile.fragments.CurrentOrderProductsFragment;
import com.obbefen.nibis.ontouchmobile.helpers.ToastHelper;
import com.obbefen.nibis.ontouchmobile.listeners.CreateOrderListener;
import com.obbefen.nibis.ontouchmobile.listeners.SendOrderListener;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;
import com.obbefen.nibis.ontouchmobile.tasks.SendOrderTask;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationView;

import java.util.List;

public class CreateOrderActivity extends BaseMenuActivity implements CreateOrderListener {

    /**
     * Returned by getCount; getItem maps page 0 to productsFragment and page 1 to ordersFragment.
     */
    private static final int NUM_PAGES = 2;
    /**
     * Request codes that onActivityResult matches to pick a handler block, so each value must stay
     * distinct.
     */
    public static final int NOTE_REQUEST_NEW = 2;
    public static final int NOTE_REQUEST_EDIT = 3;
    public static final int ORDER_NOTE_REQUEST = 4;
    public static final int PAYMENT_REQUEST = 101;
    public static final int POS_UNIT_REQUEST = 102;
    public static final int TAG_LIST_REQUEST = 103;

    private ViewPager Pager;
    private PagerAdapter PagerAdapter;
    private OrderHandler orderHandler;

    private CurrentOrderProductsFragment productsFragment;
    private CurrentOrderFragment ordersFragment;

    /**
     * Holds a product that is waiting for tag selection. productAdded sets it, and the
     * TAG_LIST_REQUEST result consumes and clears it.
     */
    private Product currentAddProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);

        Pager = findViewById(R.id.products_pager);
        PagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        Pager.setAdapter(PagerAdapter);

        // Without a current location the activity sends the user to PreMainActivity instead of
        // building a handler.
        LocationView currentLocationView = LocationRepository.Instance().getCurrentLocation();
        if (currentLocationView == null) {
            returnToPreMain();
        } else {
            orderHandler = new OrderHandler(currentLocationView);
        }

        // The fragments are created once and returned by the adapter, so onActivityResult updates
        // the same instances that are shown. After a recreation they are the ones the pager
        // restored, kept by onAttachFragment.
        if (productsFragment == null) {
            productsFragment = new CurrentOrderProductsFragment();
        }
        productsFragment.setCreateOrderListener(this);

        if (ordersFragment == null) {
            ordersFragment = new CurrentOrderFragment();
        }
        ordersFragment.setCreateOrderListener(this);

        // The toolbar stays visible only in single location mode.
        if (!LocationRepository.Instance().isSingleLocationMode()) {
            hideToolbar();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CurrentOrderProductsFragment) {
            productsFragment = (CurrentOrderProductsFragment) fragment;
        } else if (fragment instanceof CurrentOrderFragment) {
            ordersFragment = (CurrentOrderFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        if (Pager.getCurrentItem() == 0) {
            // On the first page: ask before logging out in single location mode,
            // otherwise let the system handle the Back button.

            if (LocationRepository.Instance().isSingleLocationMode()) {
                // Only the positive button logs out; the negative button just closes the dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                Logout();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.logout_warning).setPositiveButton(R.string.yes, dialogClickListener)
                        .setNegativeButton(R.string.no, dialogClickListener)
                        .show();
            } else {
                super.onBackPressed();
            }
        } else {
            // Otherwise, select the previous step.
            Pager.setCurrentItem(Pager.getCurrentItem() - 1);
        }
    }

    /**
     * Starts PreMainActivity and clears the activities above it if it is already in the task. The
     * local broadcast uses the action that MainActivity listens for to reload its locations.
     */
    public void returnToPreMain() {
        Intent intent = new Intent(this, PreMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("OnTouchMessageReceived"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TAG_LIST_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                String selectedTags = data.getStringExtra(TagListActivity.SELECTED_TAGS);
                // Adds the stored product with the chosen tags string. The order page receives the
                // new detail, and the products page receives both the product's quantity and the
                // total quantity from the handler.
                OrderDetail orderDetail = orderHandler.addProduct(currentAddProduct, selectedTags);
                ordersFragment.detailAdded(orderDetail);

                productsFragment.updateQuantity(orderDetail.productId, orderHandler.getQuantity(orderDetail.productId));
                productsFragment.updateGlobalQuantity(orderHandler.getQuantity());

                // A detail with additions switches to the order page and records its externalId as
                // the last addition.
                if (orderDetail.hasAddition()) {
                    goToOrder();
                    orderHandler.setLastAddition(orderDetail.externalId);
                }
            }

            // Cleared even when the tag screen is cancelled, so a later result cannot reuse the
            // old product.
            currentAddProduct = null;
        }

        // DELETE_CODE marks an extra that was not set
        if (requestCode == NOTE_REQUEST_NEW) {
            if (resultCode == Activity.RESULT_OK) {
                long product_id = data.getLongExtra("OrderDetailProductId", OrderDetailsWithNoteActivity.DELETE_CODE);
                long deleteProductId = data.getLongExtra("OrderDetailDeleteProductId", OrderDetailsWithNoteActivity.DELETE_CODE);

                // A missing product id or a present delete id means removal. All details of
                // deleteProductId are deleted, and its shown quantity becomes 0.
                if (product_id == OrderDetailsWithNoteActivity.DELETE_CODE || deleteProductId != OrderDetailsWithNoteActivity.DELETE_CODE) {
                    orderHandler.deleteOrderDetails(deleteProductId);
                    ordersFragment.updateOrderDetailList();
                    productsFragment.updateQuantity(deleteProductId, 0.0);
                    productsFragment.updateGlobalQuantity(orderHandler.getQuantity());
                } else {
                    // Missing extras default to a quantity of 1.0 and a discount of 0.0; the note
                    // may be null.
                    double quantity = data.getDoubleExtra("OrderDetailQuantity", 1.0);
                    String note = data.getStringExtra("OrderDetailNote");
                    double discount = data.getDoubleExtra("OrderDetailDiscount", 0.0);

                    OrderDetail orderDetail = orderHandler.addOrderDetail(product_id, quantity, note, discount);

                    ordersFragment.updateOrderDetailList();
                    productsFragment.updateQuantity(product_id, orderHandler.getQuantity(product_id));
                    productsFragment.updateGlobalQuantity(orderHandler.getQuantity());

                    // This path checks for additions by product id through Product.HasAdditions,
                    // while the tag path asks the new detail itself.
                    if (Product.HasAdditions(product_id)) {
                        goToOrder();
                        orderHandler.setLastAddition(orderDetail.externalId);
                    }
                }
            }
        }

        if (requestCode == NOTE_REQUEST_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                long externalId = data.getLongExtra("OrderDetailExternalId", OrderDetailsWithNoteActivity.DELETE_CODE);
                long deleteExternalId = data.getLongExtra("OrderDetailDeleteExternalId", OrderDetailsWithNoteActivity.DELETE_CODE);
                // Resolves the product id from the delete id when one is present, otherwise from
                // the edited id. This happens before any deletion so the product's quantity can be
                // refreshed afterwards.
                long product_id = orderHandler.getProductId(deleteExternalId != OrderDetailsWithNoteActivity.DELETE_CODE ? deleteExternalId : externalId);

                // Uses the same removal rule as NOTE_REQUEST_NEW, but only the single detail
                // deleteExternalId is removed. The product's quantity is therefore recomputed by
                // the handler rather than set to 0.
                if (externalId == OrderDetailsWithNoteActivity.DELETE_CODE || deleteExternalId != OrderDetailsWithNoteActivity.DELETE_CODE) {
                    orderHandler.deleteOrderDetail(deleteExternalId);
                    productsFragment.updateGlobalQuantity(orderHandler.getQuantity());
                    productsFragment.updateQuantity(product_id, orderHandler.getQuantity(product_id));
                    ordersFragment.updateOrderDetailList();

                    if (orderHandler.getDetails().size() == 0) {
                        // None, so also delete order
                        orderHandler.deleteCurrentOrder();
                    }
                } else {
                    // Missing extras default to a quantity of 1.0 and a discount of 0.0, the same
                    // as for a new detail.
                    double quantity = data.getDoubleExtra("OrderDetailQuantity", 1.0);
                    String note = data.getStringExtra("OrderDetailNote");
                    double discount = data.getDoubleExtra("OrderDetailDiscount", 0.0);

                    orderHandler.updateOrderDetail(externalId, quantity, note, discount);

                    ordersFragment.updateOrderDetailList();
                    productsFragment.updateQuantity(product_id, orderHandler.getQuantity(product_id));
                    productsFragment.updateGlobalQuantity(orderHandler.getQuantity());
                }
            }
        }

        if (requestCode == ORDER_NOTE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {

                String note = data.getStringExtra("OrderNote");
                double discount = data.getDoubleExtra("OrderDiscount", 0.0);

                // When OrderDelete is true, the whole order is deleted, the total is reset to 0
                // and the product list is forced to redraw. The note and discount read above are
                // not used in that case.
                if (data.getBooleanExtra("OrderDelete", false)) {
                    orderHandler.deleteCurrentOrder();
                    productsFragment.updateGlobalQuantity(0.0);
                    productsFragment.forceUpdateProductList();
                    ordersFragment.updateOrderDetailList();
                } else {
                    // In this branch the note and discount go to the order page only; the handler
                    // is not called here.
                    ordersFragment.setOrderNote(note);
                    ordersFragment.setDiscount(discount);
                    ordersFragment.updateOrderDetailList();
                    ordersFragment.setFooterInfo();
                }
            }

        }

        if (requestCode == PAYMENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Missing extras default to payment type 1 and user id -1.
                int paymentType = data.getIntExtra("PaymentId", 1);
                long userId = data.getLongExtra("PaymentUserId", -1);

                orderHandler.setPayment(paymentType, userId);
                ordersFragment.setPayment(paymentType, userId);
                ordersFragment.updateOrderDetailList();
            }
        }

        if (requestCode == POS_UNIT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A posUnitId of 0, which is also the value when the extra is missing, is ignored.
                // Any other id is stored app-wide in App.StaticRep as well as on the handler and
                // the order page.
                long posUnitId = data.getLongExtra("PosUnitId", 0);
                if (posUnitId != 0) {
                    App.StaticRep.setPosUnitId(posUnitId);
                    orderHandler.setPosUnit(posUnitId);
                    ordersFragment.setPosUnit(posUnitId);
                }
            }
        }
    }

    /**
     * This getter and the delegating methods below all read or write orderHandler, which holds the
     * current order state.
     */
    public long getOrderId() {
        return orderHandler.getOrderId();
    }

    public List<OrderDetail> getDetails() {
        return orderHandler.getDetails();
    }

    public double getAmount() {
        return orderHandler.getAmount();
    }

    public void setNote(String note) {
        orderHandler.setNote(note);
    }

    public void setDiscount(double discount) {
        orderHandler.setDiscount(discount);
    }

    public void sendOrder() {
        // An order without details is never sent; the user gets a toast instead.
        if (!orderHandler.hasDetailsOrder()) {
            ToastHelper.show("No order");
            return;
        }

        if (!LocationRepository.Instance().isSingleLocationMode()) {
            Location orderLocation = orderHandler.getLocation();
            final LocationState locationState = LocationState.GetByLocation(orderLocation.id);

            // In multi-location mode, sending is blocked when all four conditions hold: the
            // location has a state, its type id is not 3, it already has orders, and its user
            // differs from the order's user. The toast names that other user.
            if (locationState != null && orderLocation.locationTypeId != 3 && locationState.numberOfOrders > 0 && orderHandler.getCurrentOrder().onTouchUserId != locationState.userId) {
                ToastHelper.show(getString(R.string.location_used_by_another_user, User.getById(locationState.userId).fullName));
                return;
            }
        }

        // The send button is disabled when the task starts and enabled again when it ends,
        // whatever the result.
        SendOrderTask sendOrderTask = new SendOrderTask(new SendOrderListener() {
            @Override
            public void onPreExecute() {
                ordersFragment.disableSendOrderBtn();
            }

            @Override
            public void onPostExecute() {
                ordersFragment.enableSendOrderBtn();
            }

            @Override
            public void sendFailed(String message) {
                ToastHelper.show(message);
            }

            @Override
            public void sendSuccess() {
                // In single location mode the order is cleared in place and the pager returns to
                // the products page. Otherwise MainActivity is brought forward and the activities
                // above it are cleared.
                if (LocationRepository.Instance().isSingleLocationMode()) {
                    orderHandler.clearCurrentOrder();
                    productsFragment.updateGlobalQuantity(0.0);
                    productsFragment.forceUpdateProductList();
                    ordersFragment.updateOrderDetailList();
                    goToProducts();
                } else {
                    Intent intent = new Intent(CreateOrderActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        // confirmOrder runs before execute, so the task receives the order after confirmation.
        orderHandler.confirmOrder();
        sendOrderTask.execute(new Order[]{orderHandler.getCurrentOrder()});
    }

    public void additionChanged() {
        // Recalculates the order's totals before the footer reads them.
        orderHandler.getCurrentOrder().recalculate();
        ordersFragment.setFooterInfo();
    }

    public String locationName() {
        return orderHandler.locationName();
    }

    public void setLastAddition(long externalId) {
        orderHandler.setLastAddition(externalId);
    }

    public long getLastAdditionId() {
        return orderHandler.getLastAdditionId();
    }

    public void setLastAdditionSeen () {
        orderHandler.setLastAdditionSeen();
    }

    public boolean isLastAdditionSeen () {
        return orderHandler.isLastAdditionSeen();
    }

    public void goToProducts() {
        // Page 0 is the product list; the switch is animated.
        Pager.setCurrentItem(0, true);
    }

    public void goToOrder() {
        // Page 1 is the current order.
        Pager.setCurrentItem(1, true);
    }

    public void productAdded(Product product) {
        // A product with a non-empty tag list is not added here. It is stored and added in
        // onActivityResult once a tag is chosen. A product without tags is added at once with an
        // empty tags string.
        if (product.tags != null && !product.tags.isEmpty()) {
            currentAddProduct = product;

            addProductWithTags(product);
        } else {
            OrderDetail orderDetail = orderHandler.addProduct(product, "");
            ordersFragment.detailAdded(orderDetail);

            if (orderDetail.hasAddition()) {
                goToOrder();
                orderHandler.setLastAddition(orderDetail.externalId);
            }

            productsFragment.updateQuantity(product.id, orderHandler.getQuantity(product.id));
            productsFragment.updateGlobalQuantity(orderHandler.getQuantity());
        }
    }

    private void addProductWithTags(Product product) {
        Intent intent = new Intent(this, TagListActivity.class);
        // The product's tags are passed as the choices the tag list offers.
        intent.putExtra(TagListActivity.POSSIBLE_TAGS, product.tags);
        startActivityForResult(intent, TAG_LIST_REQUEST);
    }

    /**
     * getItem hands out the activity's own fragment instances, so callbacks and results reach the
     * fragments that are on screen. With getCount at 2 the pager asks only for positions 0 and 1;
     * any other position would get a blank Fragment.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return productsFragment;
            }
            if (position == 1) {
                return ordersFragment;
            }

            return new Fragment();
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
