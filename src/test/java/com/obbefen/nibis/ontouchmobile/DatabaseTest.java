/*
 * Exercises the local database through the model classes' own save and query helpers, as the
 * screens call them. Each test seeds rows with the small factory helpers at the bottom, which save
 * at once and return the model. It then either starts a screen or calls model queries and checks
 * the rows that result. Ids and counts are asserted directly, such as the first order getting
 * externalId 1, so each test needs an empty database at its start. The last test builds an
 * old-version database file by hand and lets the framework open and upgrade it.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.nibis.ontouchmobile.activities.SplashActivity;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.Notification;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.OrderDetailAddition;
import com.obbefen.nibis.ontouchmobile.model.OrderPayment;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.ProductAddition;
import com.obbefen.nibis.ontouchmobile.model.ProductGroup;
import com.obbefen.nibis.ontouchmobile.model.SysMsg;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J15: the local database through the models, as the app calls them. */
public class DatabaseTest extends AppTestBase {

    @Test
    public void startRemovesOldDataAndKeepsTheRest() {
        // Product 801 is neither archived nor active and must survive the splash cleanup; product
        // 802 is archived next and must go.
        product(1, 801, 701, false);
        Product archived = product(2, 802, 701, false);
        archived.dataArchived = true;
        archived.save();
        // A closed order with a detail, a detail addition and a payment linked to it by
        // externalId; after the splash the whole chain is expected gone.
        Order closed = order(1, true, 10);
        OrderDetail detail = new OrderDetail();
        detail.orderExternalId = closed.externalId;
        detail.save();
        OrderDetailAddition addition = new OrderDetailAddition();
        addition.orderDetailExternalId = detail.externalId;
        addition.save();
        OrderPayment payment = new OrderPayment();
        payment.orderExternalId = closed.externalId;
        payment.save();
        // The open order must outlive the cleanup, so afterwards Order.GetAll holds only this one.
        Order open = order(1, false, 5);
        // One seen and one unseen notification; only the unseen one is expected to remain.
        notification(true);
        notification(false);
        sysMsg(1, System.currentTimeMillis());
        // The dataVer values are millisecond times: message 1 is current and message 2 is 25 hours
        // old, so a last local id of 1 shows the older message was dropped.
        sysMsg(2, System.currentTimeMillis() - 25 * 3600 * 1000L);

        // Starting the splash screen is what removes the rows; nothing above deletes anything
        // itself.
        start(SplashActivity.class);

        assertEquals(1, Product.GetAll().size());
        assertEquals(801, Product.GetAll().get(0).externalId);
        assertNull(Order.GetByExternalId(closed.externalId));
        assertTrue(OrderDetail.getForOrder(closed.externalId).isEmpty());
        assertNull(OrderDetailAddition.GetByExternalId(addition.externalId));
        assertNull(OrderPayment.GetByExternalId(payment.externalId));
        assertEquals(1, Order.GetAll().size());
        assertEquals(open.externalId, Order.GetAll().get(0).externalId);
        List<Notification> notifications = SQLite.select().from(Notification.class).queryList();
        assertEquals(1, notifications.size());
        assertFalse(notifications.get(0).seen);
        assertEquals(1, SysMsg.getLocalLastMessageId());
    }

    @Test
    public void modelsAreSavedReadBackUpdatedAndGetTheirKeys() {
        // The helper has already saved row 1; changing fields and saving again must update that
        // row, which the read-back by id 1 checks field by field.
        Product saved = product(1, 808, 704, false);
        saved.name = "Pizza";
        saved.price = 9.5;
        saved.hasAdditive = true;
        saved.tags = "a;b";
        saved.save();
        Product back = Product.GetById(1);
        assertEquals("Pizza", back.name);
        assertEquals(9.5, back.price, 0);
        assertTrue(back.hasAdditive);
        assertFalse(back.active);
        assertEquals("a;b", back.tags);
        assertEquals(704, back.productGroupId);

        // A second save of the same row keeps one row, so GetAll size 1 shows an update rather
        // than an insert.
        back.price = 11;
        back.save();
        assertEquals(1, Product.GetAll().size());
        assertEquals(11, Product.GetById(1).price, 0);

        // Orders leave externalId unset, and the two saves get 1 and 2, so it is assigned in
        // insert order.
        Order first = order(1, false, 2);
        Order second = order(1, false, 3);
        assertEquals(1, first.externalId);
        assertEquals(2, second.externalId);
        second.amount = 4;
        second.save();
        assertEquals(2, Order.GetAll().size());
        assertEquals(4, Order.GetByExternalId(2).amount, 0);
        OrderDetail detail = new OrderDetail();
        detail.orderExternalId = second.externalId;
        detail.save();
        // The detail's externalId is assigned the same way, starting again at 1 in its own table.
        assertEquals(1, detail.externalId);
        // getOrderDetails finds the detail through its orderExternalId of 2 on an order freshly
        // read back.
        assertEquals(1, Order.GetByExternalId(2).getOrderDetails().size());
    }

    @Test
    public void modelQueriesFilterAndAggregate() {
        // and + in: a pizza's additions are the listed products shown (active false).
        Product pizza = product(1, 808, 704, false);
        pizza.hasAdditive = true;
        pizza.save();
        // Products 810, 811 and 812 all sit in group 705; only 810 is both linked to 808 and
        // inactive, so getAdditions returns just that one.
        product(2, 810, 705, false);
        product(3, 811, 705, true);
        product(4, 812, 705, false);
        // Product 812 gets no link to 808, and 811 is linked but active, which leaves 810 as the
        // single addition.
        productAddition(1, 808, 810);
        productAddition(2, 808, 811);
        List<Product> additions = pizza.getAdditions();
        assertEquals(1, additions.size());
        assertEquals(810, additions.get(0).externalId);

        // StringQuery: only groups that hold a shown product.
        group(1, 704);
        group(2, 705);
        // Group 706 has no product and is left out, giving two groups; the second one returned
        // must be 705, the only group with three products (810, 811, 812), whatever their active
        // flag.
        group(3, 706);
        assertEquals(2, ProductGroup.GetAll().size());
        // A group's products are the ones that name its externalId, shown or not.
        assertEquals(3, ProductGroup.GetAll().get(1).getProducts().size());

        // Method.max: order numbers go on per location.
        Order numbered = order(5, true, 1);
        // With orderNo 7 stored for location 5, the next number there is 7 + 1 = 8; location 6 has
        // no orders, so it starts at 1.
        numbered.orderNo = 7;
        numbered.save();
        Location five = new Location();
        five.id = 5;
        Location six = new Location();
        six.id = 6;
        // The locations are not saved yet; the next-number query needs only their id.
        assertEquals(8, Order.getNextOrderNoForLocation(five));
        assertEquals(1, Order.getNextOrderNoForLocation(six));
        // Saving both locations afterwards is what makes GetCount return 2.
        five.save();
        six.save();
        assertEquals(2, Location.GetCount());

        // Method.sum: the signed-in user's finished, unclosed orders of the trading day.
        CompanyOrgUnitState state = new CompanyOrgUnitState();
        // The state row carries the same trading day that the order helper writes on every order.
        state.id = 1;
        state.orgUnitId = 1;
        state.posUnitId = 11;
        state.enabled = true;
        state.dateOfTrade = "2024-05-06";
        state.save();
        App.StaticRep.setDefaultIds();
        User waiter = new User();
        waiter.id = 2;
        // User 2 is the one the order helper puts on every order, so these orders count as the
        // signed-in user's.
        App.StaticRep.setCurrentUser(waiter);
        // Trace of the sum: 2.5 + 4 = 6.5; the closed 100, the 50 moved to user 3 and the earlier
        // closed order of 1 are all left out.
        order(5, false, 2.5);
        order(5, false, 4);
        order(5, true, 100);
        Order otherUser = order(5, false, 50);
        otherUser.onTouchUserId = 3;
        otherUser.save();
        assertEquals(6.5, Order.getUnclosedOrdersSum(five), 0.0001);
    }

    @Test
    public void databaseOfVersion20KeepsItsRowsAndGainsTheNewColumn() {
        Context context = RuntimeEnvironment.getApplication();
        // Removing any existing file first makes the hand-built database the only one the
        // framework can open.
        context.deleteDatabase("OnTouchDataBase");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("OnTouchDataBase"), null);
        // The Location table as it stood at version 20, without the nonActive column the current
        // model reads and writes.
        old.execSQL("CREATE TABLE `Location`(`id` INTEGER, `externalId` INTEGER, `locationNo` INTEGER, `name` TEXT, "
                + "`locationTypeId` INTEGER, `locationGroupId` INTEGER, `dataVer` INTEGER, `dataArchived` INTEGER, "
                + "`orgUnitId` INTEGER, `locationStarted` INTEGER, `blocked` INTEGER, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO `Location`(`id`, `externalId`, `name`) VALUES (?, ?, ?)", new Object[]{1, 401, "Stol 1"});
        old.execSQL("INSERT INTO `Location`(`id`, `externalId`, `name`) VALUES (?, ?, ?)", new Object[]{2, 402, "Stol 2"});
        // Marking the file as version 20 makes the framework treat it as older and upgrade it on
        // init.
        old.setVersion(20);
        old.close();

        // Re-initialising makes the framework open the hand-built file; both rows must survive,
        // and old rows read nonActive as false.
        FlowManager.init(new FlowConfig.Builder(context).build());

        assertEquals(2, Location.GetAll().size());
        Location table = Location.GetByExternalId(402);
        assertEquals("Stol 2", table.name);
        assertFalse(table.nonActive);
        // Writing nonActive and reading it back by id proves the column exists after the upgrade.
        table.nonActive = true;
        table.save();
        assertTrue(Location.GetById(2).nonActive);
        // The Order table is not in the hand-built file, yet after init it can be queried and is
        // empty.
        assertTrue(Order.GetAll().isEmpty());
    }

    private static Product product(long id, long externalId, long groupExternalId, boolean active) {
        // Both id and externalId are set by the caller, and productGroupId takes the group's
        // externalId, which is how groups find their products.
        Product product = new Product();
        product.id = id;
        product.externalId = externalId;
        product.productGroupId = groupExternalId;
        product.active = active;
        product.save();
        return product;
    }

    private static void productAddition(long id, long productExternalId, long additionExternalId) {
        ProductAddition addition = new ProductAddition();
        addition.id = id;
        // The link holds product externalIds, not row ids: productId is the product that owns the
        // addition and additionId is the product offered with it.
        addition.productId = productExternalId;
        addition.additionId = additionExternalId;
        addition.save();
    }

    private static void group(long id, long externalId) {
        ProductGroup group = new ProductGroup();
        group.id = id;
        group.externalId = externalId;
        group.save();
    }

    /** A finished order of user 2 on the trading day 2024-05-06, closed or not. */
    private static Order order(long locationId, boolean closed, double amount) {
        // externalId is left unset so the database assigns it; user 2 and the fixed trading day
        // match what the sum test sets up.
        Order order = new Order();
        order.locationId = locationId;
        order.onTouchUserId = 2;
        order.dateOfTrade = "2024-05-06";
        order.orderFinished = true;
        order.closed = closed;
        order.amount = amount;
        order.save();
        return order;
    }

    private static void notification(boolean seen) {
        Notification notification = new Notification();
        notification.locationId = 1;
        notification.seen = seen;
        notification.save();
    }

    private static void sysMsg(long id, long dataVer) {
        // dataVer is written as a millisecond time here, which the first test uses to age
        // messages.
        SysMsg message = new SysMsg();
        message.id = id;
        message.dataVer = dataVer;
        message.save();
    }
}
