/*
 * Tests OrderHandler's rules directly on an order opened at location 1 before each test. The rules
 * covered are merging of repeated lines, quantity taken from tags, line amounts with additions,
 * discounts and rebates, and the representation rebate that follows the chosen payment user. The
 * quantity check of OrderDetailsWithNoteActivity is tested as well. Amounts are read back from the
 * database by externalId, so the asserts check what updateOrderDetail saved, not the in-memory
 * OrderDetail.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obbefen.nibis.ontouchmobile.activities.OrderDetailsWithNoteActivity;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules an order's lines follow while it is taken (J6). */
public class OrderRulesTest extends AppTestBase {
    /**
     * Product ids from the test data; the prices are given in the comments of the tests that
     * depend on them.
     */
    private static final long ESPRESSO = 1, TEA = 3, COLA = 4, JUICE = 5, BEER = 6, PIZZA = 8;

    private OrderHandler order;

    @Before
    public void openOrder() throws Exception {
        signedIn(WAITER_PASSWORD);
        order = new OrderHandler(Location.GetById(1));
    }

    @Test
    public void addedProductMergesIntoItsLineUnlessTagsOrNotesDiffer() {
        // Adding the same product with the same empty tags returns the existing line, so the
        // second add has the same externalId and the quantity becomes 2.
        OrderDetail espresso = order.addProduct(Product.GetById(ESPRESSO), "");
        assertEquals(espresso.externalId, order.addProduct(Product.GetById(ESPRESSO), "").externalId);
        order.addProduct(Product.GetById(TEA), "limun");
        order.addProduct(Product.GetById(TEA), "limun");
        // The same note merges: 1 + 2 gives 3 on the noted line, while the other note opens a line
        // of its own. Espresso therefore totals 2 + 3 + 1 = 6 across its lines.
        OrderDetail noted = order.addOrderDetail(ESPRESSO, 1, "bez šećera", 0);
        order.addOrderDetail(ESPRESSO, 2, "bez šećera", 0);
        order.addOrderDetail(ESPRESSO, 1, "vruće", 0);

        assertEquals(5, OrderDetail.getForOrder(order.getCurrentOrder()).size());
        assertEquals(2.0, OrderDetail.GetByExternalId(espresso.externalId).quantity, 0);
        assertEquals(3.0, OrderDetail.GetByExternalId(noted.externalId).quantity, 0);
        assertEquals(6.0, order.getQuantity(ESPRESSO), 0);
        assertEquals(2.0, order.getQuantity(TEA), 0);

        // Sent as it is, then forgotten as a sent order is in single location mode: no lines are left to delete.
        order.confirmOrder();
        // SendOrderSinh is given null as its second argument. After clearCurrentOrder the handler
        // holds no lines, so both deletes find nothing and getQuantity returns 0.
        assertTrue(Order.SendOrderSinh(order.getCurrentOrder(), null));
        order.clearCurrentOrder();
        order.deleteOrderDetails(ESPRESSO);
        order.deleteOrderDetail(espresso.externalId);
        assertEquals(0.0, order.getQuantity(ESPRESSO), 0);
    }

    @Test
    public void tagCountIsTheQuantityOfAProductThatSplitsOnTags() {
        // Juice splits on tags, so each of the three ';'-separated tags counts once and gives
        // quantity 3. Tea does not split on tags, so it stays at 1 with two tags.
        assertEquals(3.0, order.addProduct(Product.GetById(JUICE), "naranča;naranča;limun").quantity, 0);
        assertEquals(1.0, order.addProduct(Product.GetById(TEA), "limun;med").quantity, 0);
        // The app's "none" string is stored as null tags and does not count as a tag.
        OrderDetail none = order.addProduct(Product.GetById(JUICE), RuntimeEnvironment.getApplication().getString(R.string.none));
        assertNull(none.tags);
        assertEquals(1.0, none.quantity, 0);
    }

    @Test
    public void lineAmountCountsAdditionsDiscountAndEachKindOfRebate() {
        OrderDetail espresso = order.addProduct(Product.GetById(ESPRESSO), "");
        OrderDetail cola = order.addProduct(Product.GetById(COLA), "");
        OrderDetail beer = order.addProduct(Product.GetById(BEER), "");
        order.updateOrderDetail(beer.externalId, 2, "", 0);
        OrderDetail pizza = order.addProduct(Product.GetById(PIZZA), "");
        // The addition quantity is changed in memory before updateOrderDetail, which then
        // recomputes the pizza line from 9.0 plus 2 x 1.5.
        pizza.orderDetailAdditions.get(0).quantity = 2; // extra cheese, 1.5 each
        order.updateOrderDetail(pizza.externalId, 1, "", 10);
        // The typed 50 is overridden: the espresso still ends at 2.0 less 10 % = 1.8.
        order.updateOrderDetail(espresso.externalId, 1, "", 50); // a rebated line keeps its rebate

        assertEquals(1.8, amountOf(espresso), 0);      // 10 % off 2.0
        assertEquals(3.0, amountOf(cola), 0);          // rebate price 3.0 instead of 3.5
        assertEquals(8.0, amountOf(beer), 0);          // fiscal rebate price 4.0 of 4.5, as a discount
        assertEquals(10.8, amountOf(pizza), 0);        // (9.0 + 2 x 1.5) less 10 %
        // 1.8 + 3.0 + 8.0 + 10.8 = 23.6 on the saved order; the tolerance absorbs floating-point
        // drift in the sum.
        assertEquals(23.6, Order.GetByExternalId(order.getCurrentOrder().externalId).amount, 0.0001);
    }

    @Test
    public void representationUsersRebateReplacesRebatesUntilAnotherUserIsChosen() {
        OrderDetail espresso = order.addProduct(Product.GetById(ESPRESSO), "");
        // User id 4 with payment type 5 has a 15 % representation rebate. It replaces the line
        // rebates: 2.0 x 0.85 = 1.7 for the espresso already in the order and 9.0 x 0.85 = 7.65
        // for the pizza, which also stores 15 as its discount.
        order.setPayment(5, 4); // Petar, representation rebate 15
        OrderDetail pizza = order.addProduct(Product.GetById(PIZZA), "");
        assertEquals(1.7, amountOf(espresso), 0);
        assertEquals(7.65, amountOf(pizza), 0);
        assertEquals(15.0, pizza.discount, 0);

        // Choosing user 1 recomputes the existing lines: the espresso goes back to its own 10 %
        // (1.8) and the pizza to 9.0.
        order.setPayment(5, 1); // Ana has none: the rebates apply again
        assertEquals(1.8, amountOf(espresso), 0);
        assertEquals(9.0, amountOf(pizza), 0);
    }

    @Test
    public void zeroQuantityIsRefused() {
        // The activity is opened for an espresso line only through the product id extra.
        Intent intent = new Intent().putExtra(OrderDetailsWithNoteActivity.ORDER_DETAIL_PRODUCT_ID, ESPRESSO);
        OrderDetailsWithNoteActivity edit = Robolectric.buildActivity(OrderDetailsWithNoteActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.order_detail_quantity)).setText("0");
        edit.findViewById(R.id.order_details_save).performClick();

        // A zero quantity shows the toast and nothing else: the activity keeps running and sets no
        // result intent.
        assertEquals(edit.getString(R.string.order_quantity_less_or_equal_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
    }

    private static double amountOf(OrderDetail line) {
        return OrderDetail.GetByExternalId(line.externalId).amount;
    }
}
