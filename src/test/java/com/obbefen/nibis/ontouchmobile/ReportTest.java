/*
 * Checks the reports an administrator opens. Orders are sent with OrderHandler, and some are paid
 * through OnTouchApi while the waiter is signed in; then the test logs in as the administrator.
 * pickUserAndDateThenSearch walks the report screen's flow: UserListActivity for the user, the
 * DatePickerDialog for today, then search. The tests then check the totals and the horizontal bar
 * charts. Each chart holds two data sets, read by assertBars: the first has the completed amount,
 * the second the amount not completed.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.obbefen.nibis.ontouchmobile.activities.ReportActivity;
import com.obbefen.nibis.ontouchmobile.activities.ReportRepActivity;
import com.obbefen.nibis.ontouchmobile.activities.UserListActivity;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderPayment;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;
import com.obbefen.nibis.ontouchmobile.tasks.SendOrderTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** J11: the reports an administrator opens, over orders a waiter sent and paid. */
public class ReportTest extends AppTestBase {
    /**
     * Product and user ids from the test data; the prices noted here drive every expected total
     * below.
     */
    private static final long KAVA = 2;     // 2.50
    private static final long CAJ = 3;      // 2.00
    private static final long PETAR = 4;

    @Test
    public void reportShowsTotalsAndBarsPerPaymentTypeOfPickedUser() throws Exception {
        signedIn(WAITER_PASSWORD);
        // Two coffees make 5.00 at location 1 with payment type 1, split as 3.0 with type 1 and
        // 2.0 with type 2. The tea order of 2.00 at location 2 is not paid. That gives a type 1
        // total of 3.0 (3 completed, 0 not) and a type 2 total of 2.0 + 2.0 = 4.0 (2 completed, 2
        // not).
        Order paid = send(1, 1, KAVA, KAVA);
        pay(paid, 1, 3.0);
        pay(paid, 2, 2.0);
        send(2, 2, CAJ);
        login(ADMIN_PASSWORD);

        ReportActivity report = start(ReportActivity.class);
        pickUserAndDateThenSearch(report, "Marko Marić", R.id.report_select_user, R.id.report_select_date,
                R.id.report_search, R.id.report_result);

        assertEquals("3.0", text(report, R.id.report_p1_total));
        assertEquals("4.0", text(report, R.id.report_p2_total));
        assertEquals("0.0", text(report, R.id.report_p3_total));
        assertBars(report, R.id.report_p1_chart, 3.0f, 0f);
        assertBars(report, R.id.report_p2_chart, 2.0f, 2.0f);
        // No order used type 3, so its chart has no data at all, not two empty sets.
        assertNull(((HorizontalBarChart) report.findViewById(R.id.report_p3_chart)).getData());
    }

    @Test
    public void representationReportShowsTheUsersSingleTotal() throws Exception {
        signedIn(WAITER_PASSWORD);
        // Petar's representation rebate of 15 % applies: 5.00 -> 4.25 and 2.00 -> 1.70.
        pay(send(1, 5, KAVA, KAVA), 5, 4.25);
        send(2, 5, CAJ);
        login(ADMIN_PASSWORD);

        ReportRepActivity report = start(ReportRepActivity.class);
        pickUserAndDateThenSearch(report, "Petar Perić", R.id.report_rep_select_user, R.id.report_rep_select_date,
                R.id.report_rep_search, R.id.report_rep_result);

        assertEquals("5.95", text(report, R.id.report_rep_total));
        assertBars(report, R.id.report_rep_chart, 4.25f, 1.7f);
    }

    /**
     * Books an order as CreateOrderActivity does (payment type 5 is representation for Petar) and
     * sends it with SendOrderTask.
     */
    private Order send(long locationId, int paymentType, long... productIds) {
        // Whatever the payment type, the payment user is always id 4, so only type 5 brings in a
        // rebate.
        OrderHandler handler = new OrderHandler(Location.GetById(locationId));
        for (long productId : productIds) {
            handler.addProduct(Product.GetById(productId), "");
        }
        handler.setPayment(paymentType, PETAR);
        return send(handler);
    }


    /** One payment, filled in as CloseOrderActivity fills it, sent through the app's API. */
    private void pay(Order order, int paymentType, double amount) throws Exception {
        OrderPayment payment = new OrderPayment();
        payment.paymentTypeId = paymentType;
        // Called before the administrator logs in, so the payment is booked for the signed-in
        // waiter.
        payment.userId = App.StaticRep.getCurrentUser().id;
        payment.amount = amount;
        payment.orderExternalId = order.externalId;
        payment.orderId = order.id;
        payment.orgUnitId = order.orgUnitId;
        payment.posUnitId = order.posUnitId;
        payment.locationId = order.locationId;
        List<OrderPayment> payments = new ArrayList<>();
        payments.add(payment);
        // The payment goes through the API directly, skipping the screens; the assert fails the
        // test if the server refuses it.
        assertTrue(OnTouchApi.getApi().AddPayments(payments).execute().isSuccessful());
    }

    /** Picks the user in UserListActivity and today in the date dialog, then searches. */
    private void pickUserAndDateThenSearch(Activity report, String fullName, int selectUser, int selectDate,
                                           int search, int result) {
        report.findViewById(selectUser).performClick();
        Intent request = nextStarted(report);
        assertEquals(UserListActivity.class.getName(), request.getComponent().getClassName());
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, request).setup().get();
        int position = 0;
        // The loop has no bound: a name missing from the list runs past the adapter's end and
        // fails with an exception.
        while (!fullName.equals(((User) list.getListAdapter().getItem(position)).fullName)) {
            position++;
        }
        list.getListView().performItemClick(null, position, 0);
        // Robolectric does not deliver results between activities, so the list's result code and
        // intent are handed to the report by hand.
        shadowOf(report).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The button shows the first word of the full name in lower case, for example "Marko
        // Marić" becomes "marko".
        assertEquals(fullName.split(" ")[0].toLowerCase(), ((Button) report.findViewById(selectUser)).getText().toString());

        report.findViewById(selectDate).performClick();
        // Idling the main looper lets the dialog be shown before it is fetched as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button keeps the preselected day, so the button shows today in ISO form, as
        // LocalDate.toString gives it.
        assertEquals(LocalDate.now().toString(), ((Button) report.findViewById(selectDate)).getText().toString());

        // The result stays hidden until the search returns, and the search finishes later, so
        // waitFor polls for VISIBLE.
        assertEquals(View.GONE, report.findViewById(result).getVisibility());
        report.findViewById(search).performClick();
        waitFor(() -> report.findViewById(result).getVisibility() == View.VISIBLE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The green set holds the completed bar at x=0, the red set the not completed bar at x=1. */
    private static void assertBars(Activity activity, int chartId, float completed, float notCompleted) {
        BarData data = ((HorizontalBarChart) activity.findViewById(chartId)).getData();
        // A data set can exist without entries; an empty one counts as 0.
        assertEquals(completed, data.getDataSets().get(0).getEntries().isEmpty() ? 0f
                : data.getDataSets().get(0).getEntries().get(0).getY(), 0.001f);
        assertEquals(notCompleted, data.getDataSets().get(1).getEntries().isEmpty() ? 0f
                : data.getDataSets().get(1).getEntries().get(0).getY(), 0.001f);
    }
}
