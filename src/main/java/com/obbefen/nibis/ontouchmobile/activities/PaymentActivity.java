/*
 * Lets the user pick one of four payment options, or a fifth reached by choosing a user from
 * UserListActivity, and returns the choice as the activity result before closing. Every choice
 * goes through setPaymentActive, which sends the payment id together with the selected user id.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obbefen.nibis.ontouchmobile.R;

public class PaymentActivity extends Activity {
    /**
     * Request code that onActivityResult checks to recognise the user-list result.
     */
    public static final int USER_SELECT_REQUEST = 500;
    public static final String PAYMENT_ID = "PaymentId";
    public static final String PAYMENT_USER_ID = "PaymentUserId";

    /**
     * Stays -1 for payments 1 to 4; set only when a user is chosen from the user list.
     */
    private long currentUserId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        final LinearLayout payment1 = findViewById(R.id.payment_1);
        final LinearLayout payment2 = findViewById(R.id.payment_2);
        final LinearLayout payment3 = findViewById(R.id.payment_3);
        final LinearLayout payment4 = findViewById(R.id.payment_4);
        final LinearLayout paymentRepresentation = findViewById(R.id.payment_representation);

        // Each of the four views returns its own id, 1 to 4, straight away.
        payment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaymentActive(1);
            }
        });

        payment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaymentActive(2);
            }
        });

        payment3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaymentActive(3);
            }
        });

        payment4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaymentActive(4);
            }
        });

        paymentRepresentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user list instead of finishing; the choice comes back through
                // onActivityResult.
                final Intent intent = new Intent(PaymentActivity.this, UserListActivity.class);
                startActivityForResult(intent, USER_SELECT_REQUEST);
            }
        });
    }

    private void setPaymentActive(int paymentId){
        // Packs the payment id and the current user id into the result and finishes, so every call
        // ends the screen.
        final Intent i = new Intent();
        i.putExtra(PAYMENT_ID, paymentId);
        i.putExtra(PAYMENT_USER_ID, currentUserId);

        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled user selection leaves this screen open with no payment chosen.
        if (requestCode == USER_SELECT_REQUEST && resultCode == RESULT_OK) {
            // Reads the chosen user, defaulting to 0 if the extra is missing, before sending
            // payment 5 with it.
            currentUserId = data.getLongExtra(UserListActivity.SELECTED_USER_ID, 0);
            setPaymentActive(5);
        }
    }
}
