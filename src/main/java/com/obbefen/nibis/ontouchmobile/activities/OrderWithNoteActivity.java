/*
 * Edits the note and discount of a whole order and returns the outcome to the caller as the
 * activity result. The order is loaded by its external id when one is passed. The outcome is an
 * edit, a delete request or a cancel. The discount steps by 10 between 0 and 100, and ORDER_DELETE
 * tells the caller whether the result is a save or a delete.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.model.Order;

public class OrderWithNoteActivity extends Activity {
    /**
     * Result extra keys; ORDER_ID is the only one read from the launching intent.
     */
    public static final String ORDER_DISCOUNT = "OrderDiscount";
    public static final String ORDER_NOTE = "OrderNote";
    public static final String ORDER_DELETE = "OrderDelete";
    public static final String ORDER_ID = "OrderId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_with_note);

        final Intent intent = getIntent();

        // -1 means no order was passed, and the fields then keep their layout text.
        final long orderId = intent.getLongExtra(ORDER_ID, -1);

        final EditText note = findViewById(R.id.order_note);
        final EditText discount = findViewById(R.id.big_discount);

        if (orderId != -1) {
            final Order order = Order.GetByExternalId(orderId);
            // The order's description is what this screen shows and edits as the note.
            note.setText(order.description);
            discount.setText(String.valueOf(order.discount));
        }

        findViewById(R.id.big_discount_plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Double d = Double.parseDouble(discount.getText().toString());

                    // Upper cap of 100: 90 becomes 100, but 95 stays 95.
                    if (d + 10 <= 100) {
                        discount.setText(String.valueOf(d + 10));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.big_discount_minus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Double d = Double.parseDouble(discount.getText().toString());

                    // Lower floor of 0: 10 becomes 0, but 5 stays 5.
                    if (d - 10 >= 0) {
                        discount.setText(String.valueOf(d - 10));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.order_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n;
                double d;

                // If the discount text does not parse, the click only prints the stack trace and
                // the screen stays open.
                try {
                    n = note.getText().toString();
                    d = Double.parseDouble(discount.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                final Intent i = new Intent();

                i.putExtra(ORDER_NOTE, n);
                i.putExtra(ORDER_DISCOUNT, d);
                // false marks a save; only this result carries the note and discount.
                i.putExtra(ORDER_DELETE, false);

                setResult(RESULT_OK, i);

                finish();
            }
        });

        findViewById(R.id.order_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent();

                // A delete result carries only ORDER_DELETE set to true: no note, no discount and
                // no order id.
                i.putExtra(ORDER_DELETE, true);

                setResult(RESULT_OK, i);

                finish();
            }
        });

        findViewById(R.id.order_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
