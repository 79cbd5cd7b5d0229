/*
 * Lets the user close the current location's unclosed orders by recording how they were paid. It
 * loads the orders into a checkable list. When Close is pressed and every order is received, it
 * builds the checked subset and pre-fills five payment amounts from each order's payment type. The
 * user can move the non-account remainder to one type with the buttons, or edit the text boxes.
 * Confirm reparses the boxes, requires their sum to equal the checked orders' total to two
 * decimals, and splits the amounts into per-order OrderPayment records that a background task
 * posts to the server.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.adapters.OrderAdapter;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.DoubleHelper;
import com.obbefen.nibis.ontouchmobile.helpers.ToastHelper;
import com.obbefen.nibis.ontouchmobile.listeners.AddPaymentsListener;
import com.obbefen.nibis.ontouchmobile.listeners.OrderCheckReceivedListener;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderPayment;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * Gets AddPaymentsTask results through AddPaymentsListener. The OrderAdapter, which is given this
 * activity, can trigger a reload through OrderCheckReceivedListener.
 */
public class CloseOrderActivity extends AppCompatActivity implements AddPaymentsListener, OrderCheckReceivedListener {

    private LinearLayout confirmContainer;

    /**
     * Every unclosed order of the current location, as loaded by setOrders. It is shown in the
     * list, and the close button checks all of it for received state.
     */
    private List<Order> Orders;
    /**
     * Orders selected for closing. setOrders makes it the same list object as Orders, and
     * setCheckedOrders replaces it with a new list of only the checked ones.
     */
    private List<Order> CheckedOrders;


    /**
     * Amount per payment type id, as mapped in getPaymentAmount: 1 cash, 2 credit, 3 virman, 4
     * cheque, 5 account. They hold the displayed split until createPayments draws them down as it
     * assigns payments.
     */
    private double cashAmount;
    private double creditAmount;
    private double virmanAmount;
    private double chequeAmount;
    private double accountAmount;

    /**
     * Sum of the CheckedOrders amounts, set only by setInitialAmounts and used by setPayment to
     * work out the remainder.
     */
    private double totalAmount;


    private OrderAdapter OrderAdapter;

    private LocationView CurrentLocation;

    private ImageButton btnCash;
    private ImageButton btnCredit;
    private ImageButton btnVirman;
    private ImageButton btnCheque;
    private ImageButton btnAccount;

    private EditText txtCash;
    private EditText txtCredit;
    private EditText txtVirman;
    private EditText txtCheque;
    private EditText txtAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_order);

        TextView collectionHeader = findViewById(R.id.close_order_header_location);

        confirmContainer = findViewById(R.id.close_order_confirm_container);
        confirmContainer.setBackgroundColor(Color.parseColor("#1b1e31"));

        btnCash = findViewById(R.id.payment_cash);
        btnCredit = findViewById(R.id.payment_credit);
        btnVirman = findViewById(R.id.payment_virman);
        btnCheque = findViewById(R.id.payment_cheque);
        btnAccount = findViewById(R.id.payment_account);



        txtCash = findViewById(R.id.edit_payment_cash);
        txtCredit = findViewById(R.id.edit_payment_credit);
        txtVirman = findViewById(R.id.edit_payment_virman);
        txtCheque = findViewById(R.id.edit_payment_cheque);
        txtAccount = findViewById(R.id.edit_payment_account);


        // The header and the order query both depend on this location, so it is read before
        // setOrders.
        CurrentLocation = LocationRepository.Instance().getCurrentLocation();
        collectionHeader.setText(getString(R.string.colon, getString(R.string.close_location), CurrentLocation.getFullName()));

        setOrders();
        // The amount fields are still zero on first creation, so setInitialAmounts can add onto
        // them here without clearPayments.
        setInitialAmounts();

        setOrderAdapter();


        Button closeButton = findViewById(R.id.close_order_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every loaded order, not just the checked ones, must be received before the
                // confirm panel opens.
                for (Order order :
                        Orders) {
                    if(!order.received){
                        ToastHelper.show(getString(R.string.unreceived_orders_error));
                        return;
                    }
                }
                confirmContainer.setVisibility(View.VISIBLE);
                // Rebuilds the checked subset and its amounts each time the panel opens, so check
                // changes made in the list since the last opening are picked up.
                setCheckedOrders();
            }
        });


        TextView orderNumbers = findViewById(R.id.close_order_no);
        TextView orderAmount = findViewById(R.id.close_order_amount);

        // Count and total cover all loaded orders, not only the checked ones.
        orderNumbers.setText(getResources().getString(R.string.orders_num_total, Orders.size()));
        orderAmount.setText(getResources().getString(R.string.orders_amount_total, Order.GetTotalAmount(Orders)));


        btnCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These ids match the switch cases in setInitialAmounts and setPayment.
                setPayment(1);
            }
        });

        btnCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPayment(2);
            }
        });

        btnVirman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPayment(3);
            }
        });

        btnCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPayment(4);
            }
        });

        btnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPayment(5);
            }
        });



        findViewById(R.id.close_location_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the panel; the amount fields and text boxes keep their values.
                confirmContainer.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.close_location_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePayments();
            }
        });


    }

    /**
     * Reads the adapter's check map, keyed by order external id, and keeps only entries whose
     * value is true. Each order is fetched again by external id, and the list is recalculated
     * before amounts are derived from it.
     */
    public void setCheckedOrders(){
        CheckedOrders = new ArrayList<>();

        for(int i=0; i<OrderAdapter.getChecks().size(); i++){
            long externalId = OrderAdapter.getChecks().keyAt(i);
            boolean isChecked = OrderAdapter.getChecks().valueAt(i);

            if(!isChecked){
                continue;
            }

            Order order = Order.GetByExternalId(externalId);

            order.getOrderDetails();

            CheckedOrders.add(order);
        }

        Order.Recalculate(CheckedOrders);

        // setInitialAmounts adds onto the amount fields, so they are zeroed first; without this,
        // reopening the panel would add the same orders on top of the old amounts.
        clearPayments();
        setInitialAmounts();
    }

    /**
     * Zeroes both the text boxes and the amount fields so the two agree before new amounts are
     * set.
     */
    private void clearPayments(){
        txtCash.setText(String.valueOf(0.0));
        txtCredit.setText(String.valueOf(0.0));
        txtVirman.setText(String.valueOf(0.0));
        txtCheque.setText(String.valueOf(0.0));
        txtAccount.setText(String.valueOf(0.0));


        cashAmount = 0;
        creditAmount = 0;
        virmanAmount = 0;
        chequeAmount = 0;
        accountAmount = 0;
    }

    /**
     * Adds each checked order's amount to the field of its payment type and to totalAmount.
     * Example: orders of 40 cash, 25 cash and 35 account give cash 65, account 35 and total 100. A
     * type outside 1-5 counts toward totalAmount only.
     */
    private void setInitialAmounts(){
        totalAmount = 0;
        for (Order order :
                CheckedOrders) {

            switch ((int)order.paymentTypeId){
                case 1: cashAmount+=order.amount; break;
                case 2: creditAmount+=order.amount; break;
                case 3: virmanAmount+=order.amount; break;
                case 4: chequeAmount+=order.amount; break;
                case 5: accountAmount+=order.amount; break;
            }

            totalAmount+=order.amount;
        }

        // Only types with a positive sum are highlighted and filled; the others keep what
        // clearPayments set.
        if(cashAmount > 0) {
            btnCash.setImageResource(R.drawable.ic_payment_cash_red_24dp);
            // Locale.US keeps a dot as the decimal separator, so Double.parseDouble in
            // updatePaymentsAmounts can read the text back.
            txtCash.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), cashAmount));
        }
        if(creditAmount > 0) {
            btnCredit.setImageResource(R.drawable.ic_credit_cards_red);
            txtCredit.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), creditAmount));
        }
        if(virmanAmount > 0) {
            btnVirman.setImageResource(R.drawable.ic_payment_account_red_900_24dp);
            txtVirman.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), virmanAmount));
        }
        if(chequeAmount > 0) {
            btnCheque.setImageResource(R.drawable.ic_cheque_red);
            txtCheque.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), chequeAmount));
        }
        if(accountAmount > 0) {
            btnAccount.setImageResource(R.drawable.ic_user_red_24dp);
            txtAccount.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), accountAmount));
        }


    }



    private void setOrders(){
        Orders = Order.getUnclosedOrdersWithDetails(CurrentLocation);
        Order.Recalculate(Orders);
        // Shares the list object, so until setCheckedOrders runs, every loaded order counts as
        // checked.
        CheckedOrders = Orders;
    }

    private void setOrderAdapter() {
        RecyclerView OrderList = findViewById(R.id.close_order_list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        OrderList.setLayoutManager(mLayoutManager);

        OrderAdapter = new OrderAdapter(Orders, true, true, this);

        OrderList.setAdapter(OrderAdapter);
    }

    /**
     * Puts the whole non-account remainder on one type. The account amount stays fixed to the
     * checked orders of type 5. Example: total 100 with 30 from account orders and id 2 gives
     * credit 70 and account 30. If account orders cover the total, or the id is 5, only the
     * account amount is shown.
     */
    public void setPayment(int paymentTypeId){

        // Resets every icon to its unselected look before the chosen type and account are
        // highlighted again.
        btnCash.setImageResource(R.drawable.ic_payment_cash_white_24dp);
        btnCredit.setImageResource(R.drawable.ic_credit_cards);
        btnVirman.setImageResource(R.drawable.ic_payment_account_white_24dp);
        btnCheque.setImageResource(R.drawable.ic_cheque);
        btnAccount.setImageResource(R.drawable.ic_user);

        clearPayments();


        for (Order order : CheckedOrders) {
            if (order.paymentTypeId == 5) {
                accountAmount += order.amount;
            }
        }

        if(totalAmount > accountAmount){
            switch (paymentTypeId){
                case 1:
                    cashAmount = totalAmount - accountAmount;
                    btnCash.setImageResource(R.drawable.ic_payment_cash_red_24dp);
                    txtCash.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), cashAmount));
                    break;
                case 2:
                    creditAmount = totalAmount - accountAmount;
                    btnCredit.setImageResource(R.drawable.ic_credit_cards_red);
                    txtCredit.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), creditAmount));
                    break;
                case 3:
                    virmanAmount = totalAmount - accountAmount;
                    btnVirman.setImageResource(R.drawable.ic_payment_account_red_900_24dp);
                    txtVirman.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), virmanAmount));
                    break;
                case 4:
                    chequeAmount = totalAmount - accountAmount;
                    btnCheque.setImageResource(R.drawable.ic_cheque_red);
                    txtCheque.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), chequeAmount));
                    break;

            }
        }

        if(accountAmount > 0) {
            btnAccount.setImageResource(R.drawable.ic_user_red_24dp);
            txtAccount.setText(String.format(Locale.US, getResources().getString(R.string.payment_amount), accountAmount));
        }

    }

    /**
     * Turns the amount fields into per-order OrderPayment records, drawing each field down as it
     * goes. It expects the fields to hold the split just confirmed through getTotalPaymentsAmount.
     * An account order always gets a single payment of its full amount.
     */
    public ArrayList<OrderPayment> createPayments(){

        ArrayList<OrderPayment> payments = new ArrayList<>();

        for (Order order : CheckedOrders) {
            double amount = order.amount;

            if (order.paymentTypeId == 5) {
                // The account balance drops by the whole order amount, whatever is left in it.
                setPaymentAmount(5, this.getPaymentAmount(5) - order.amount);

                OrderPayment payment = new OrderPayment();
                payment.paymentTypeId = 5;
                payment.userId = App.StaticRep.getCurrentUser().id;
                payment.userExternalId = App.StaticRep.getCurrentUser().externalId;
                payment.amount = order.amount;
                payment.orderExternalId = order.externalId;
                payment.orderId = order.id;
                payment.orgUnitId = order.orgUnitId;
                payment.posUnitId = order.posUnitId;
                payment.locationId = order.locationId;
                payment.locationExternalId = order.locationExternalId;

                // Each payment is saved locally before the list goes to the server. The server's
                // copies are saved again in successfulAddPayment, and failedAddPayment removes them.
                payment.save();
                payments.add(payment);
            }else{
                // Spread the order amount over the remaining cash, credit, virman and cheque amounts in turn
                for(int paymentTypeId=1; paymentTypeId<=4; paymentTypeId++){
                    double paymentAmount = getPaymentAmount(paymentTypeId);

                    double toBePaid;

                    // Skips types already used up, and stops adding payments once the order is
                    // covered. An order still uncovered when all four run out gets payments only
                    // for what was available.
                    if(amount <= 0 || paymentAmount <= 0){
                        continue;
                    }

                    // Takes the smaller of what is left on the order and what is left on the type.
                    // Example: cash 50 and credit 70 with orders of 80 then 40 give 50 cash and 30
                    // credit for the first, and 40 credit for the second.
                    if(paymentAmount >= amount){
                        toBePaid = amount;
                    }else{
                        toBePaid = paymentAmount;
                    }

                    amount -= toBePaid;

                    setPaymentAmount(paymentTypeId, paymentAmount - toBePaid);

                    OrderPayment payment = new OrderPayment();
                    payment.paymentTypeId = paymentTypeId;
                    payment.userId = App.StaticRep.getCurrentUser().id;
                    payment.userExternalId = App.StaticRep.getCurrentUser().externalId;
                    payment.amount = toBePaid;
                    payment.orderExternalId = order.externalId;
                    payment.orderId = order.id;
                    payment.orgUnitId = order.orgUnitId;
                    payment.posUnitId = order.posUnitId;
                    payment.locationId = order.locationId;
                    payment.locationExternalId = order.locationExternalId;


                    payment.save();
                    payments.add(payment);
                }

            }
        }

        return payments;

    }

    /**
     * Rounds both sides to two decimals so floating-point sums still match the order total.
     * getTotalPaymentsAmount also reloads the amount fields from the text boxes, which
     * createPayments then reads.
     */
    private void closePayments() {        if (DoubleHelper.GetTwoDecimals(Order.GetTotalAmount(CheckedOrders)) != DoubleHelper.GetTwoDecimals(getTotalPaymentsAmount())) {
            ToastHelper.show("Iznos po načinu plaćanja nije jednak iznosu računa!"); return;
        }

        ArrayList<OrderPayment> payments = createPayments();

        // The network call runs on the task's worker thread; the result comes back through
        // successfulAddPayment or failedAddPayment.
        new AddPaymentsTask(this).execute(payments);
    }

    /**
     * An empty box keeps the field's current value rather than zeroing it. Double.parseDouble
     * throws NumberFormatException for text it cannot parse, such as a comma decimal.
     */
    private void updatePaymentsAmounts(){
        if(txtCash.getText().length() > 0){
            cashAmount = Double.parseDouble(txtCash.getText().toString());
        }

        if(txtCredit.getText().length() > 0){
            creditAmount = Double.parseDouble(txtCredit.getText().toString());
        }

        if(txtVirman.getText().length() > 0){
            virmanAmount = Double.parseDouble(txtVirman.getText().toString());
        }

        if(txtCheque.getText().length() > 0){
            chequeAmount = Double.parseDouble(txtCheque.getText().toString());
        }

        if(txtAccount.getText().length() > 0){
            accountAmount = Double.parseDouble(txtAccount.getText().toString());
        }

    }

    /**
     * Ids outside 1-5 read as 0.
     */
    private double getPaymentAmount(int paymentTypeId){
        if( paymentTypeId == 1) {
            return cashAmount;
        }else if(paymentTypeId == 2) {
            return creditAmount;
        }else if(paymentTypeId == 3) {
            return virmanAmount;
        }else if(paymentTypeId == 4) {
            return chequeAmount;
        }else if(paymentTypeId == 5) {
                return accountAmount;
        }

        return 0;
    }

    /**
     * Ids outside 1-5 are ignored.
     */
    private void setPaymentAmount(int paymentTypeId, double amount){
        if( paymentTypeId == 1) {
            cashAmount = amount;
        }else if(paymentTypeId == 2) {
            creditAmount = amount;
        }else if(paymentTypeId == 3) {
            virmanAmount = amount;
        }else if(paymentTypeId == 4) {
            chequeAmount = amount;
        }else if(paymentTypeId == 5) {
            accountAmount = amount;
        }
    }

    /**
     * Reloads the amount fields from the text boxes before summing, so calling it changes state.
     */
    public double getTotalPaymentsAmount() {
        updatePaymentsAmounts();

        return cashAmount + creditAmount + virmanAmount + chequeAmount + accountAmount;
    }



    @Override
    public void successfulAddPayment(List<OrderPayment> responseBody) {
        for (OrderPayment p :
                responseBody) {
            p.save();
        }

        // Orders are closed only after the server's payment copies are saved.
        Order.CloseByPayments(responseBody);

        LocationRepository.Instance().MaybeUpdateLocation(responseBody.get(0).locationId);

        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the back stack, CLEAR_TOP finishes the activities above
        // it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void failedAddPayment(final String errorMessage) {
        // AddPaymentsTask reports from its worker thread; the toast needs this screen's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server took none of the payments createPayments saved, so they are removed
                // and confirming again does not save them twice.
                for (Order order : CheckedOrders) {
                    OrderPayment.DeleteByOrder(order);
                }
                // A null message comes from an exception in AddPaymentsTask and gets the generic
                // text.
                if(errorMessage == null){
                    ToastHelper.show("Greška prilikom dodavanja plaćanja");
                } else{
                    ToastHelper.show(errorMessage);
                }
            }
        });
    }

    /**
     * Static, so it holds no implicit reference to the activity; its only link is the listener
     * passed in.
     */
    private static class AddPaymentsTask extends AsyncTask<List<OrderPayment>, Void, Void> {

        AddPaymentsListener listener;

        AddPaymentsTask(AddPaymentsListener l){
            listener = l;
        }

        @Override
        protected void onPreExecute() { }

        @Override
        protected Void doInBackground(List<OrderPayment>... paramsArray) {

            try {
                // Exactly one list is expected; any other count returns without calling the
                // listener.
                if(paramsArray.length != 1){
                    return null;
                }

                // Retrofit's execute() blocks until the response arrives, which is why it runs in
                // doInBackground.
                Response<List<OrderPayment>> response = OnTouchApi.getApi().AddPayments(
                        paramsArray[0]
                ).execute();

                if(response.isSuccessful() && response.body() != null){

                    listener.successfulAddPayment(response.body());
                }else{
                    // A missing error body throws NullPointerException, which is caught below and
                    // reported with a null message.
                    String errorMessage = response.errorBody().string();


                    listener.failedAddPayment(errorMessage);
                }

            } catch (NullPointerException ex){
                // Both handlers report a null message, so any exception, including one from the
                // listener callbacks, shows the generic error.
                listener.failedAddPayment(null);
                ex.printStackTrace();
            } catch (Exception e) {
                listener.failedAddPayment(null);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) { }

        @Override
        protected void onPostExecute(Void result) { }
    }

    @Override
    public void OnReceivedCallback(){
        setOrders();

        OrderAdapter.setOrders(Orders);
    }


}
