/*
 * Edits one order detail (quantity, note and discount for a product) and hands the edited values
 * back to the calling activity as a result intent. An existing detail is loaded by its external
 * id; otherwise the screen starts at quantity 1. Plus and minus buttons step the quantity by 1 and
 * the discount by 10 within fixed bounds. The discount controls are hidden when a rebate applies
 * to the product. Save, delete and cancel each finish the screen with a different result, and save
 * and delete use the same extra keys, told apart by which keys carry DELETE_CODE.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.DoubleHelper;
import com.obbefen.nibis.ontouchmobile.helpers.ToastHelper;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.repositories.RebateRepository;

public class OrderDetailsWithNoteActivity extends Activity {
    /**
     * Extra keys shared by the launching intent and the result intent; the launcher supplies
     * ORDER_DETAIL_PRODUCT_ID and, for a stored detail, ORDER_DETAIL_EXTERNAL_ID.
     */
    public static final String ORDER_DETAIL_EXTERNAL_ID = "OrderDetailExternalId";
    public static final String ORDER_DETAIL_PRODUCT_ID = "OrderDetailProductId";
    public static final String ORDER_DETAIL_QUANTITY = "OrderDetailQuantity";
    public static final String ORDER_DETAIL_NOTE = "OrderDetailNote";
    public static final String ORDER_DETAIL_DISCOUNT = "OrderDetailDiscount";
    public static final String ORDER_DETAIL_DELETE_PRODUCT_ID = "OrderDetailDeleteProductId";
    public static final String ORDER_DETAIL_DELETE_EXTERNAL_ID = "OrderDetailDeleteExternalId";
    /**
     * Sentinel int written into whichever key pair does not apply, so a save result carries it in
     * the delete keys and a delete result carries it in the product and external id keys.
     */
    public static final int DELETE_CODE = -666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_with_note);

        final Intent intent = getIntent();
        // -1 marks a missing extra; it is passed back unchanged in both save and delete results.
        final long productId = intent.getLongExtra(ORDER_DETAIL_PRODUCT_ID, -1);

        // -1 means a new detail: the fields get defaults and the delete button is hidden further
        // down.
        final long orderDetailExternalId = intent.getLongExtra(ORDER_DETAIL_EXTERNAL_ID, -1);

        final EditText note = findViewById(R.id.order_detail_note);
        final EditText quantity = findViewById(R.id.order_detail_quantity);
        final EditText discount = findViewById(R.id.discount);

        // Used only for the rebate check; taken from the stored detail when editing, or looked up
        // from productId when new.
        long productExternalId = 0;

        // Allows decimals and a sign, so a value like 0.5 can be typed; zero or negative values
        // are caught only at save.
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

        if (orderDetailExternalId != -1) {
            final OrderDetail orderDetail = OrderDetail.GetByExternalId(orderDetailExternalId);
            note.setText(orderDetail.note);
            quantity.setText(DoubleHelper.GetFormatted(orderDetail.quantity, 3));
            discount.setText(String.valueOf(orderDetail.discount));

            productExternalId = orderDetail.productExternalId;
        } else {
            // New details start at quantity 1, shown as "1.0"; the discount field keeps whatever
            // text the layout gives it.
            quantity.setText(String.valueOf(1d));
            productExternalId = Product.GetExternalId(productId);
        }

        // The discount controls are only hidden, not removed, so save still parses the discount
        // text.
        if(RebateRepository.Instance().RebateApplies(productExternalId)){
            hideDiscount();
        }

        findViewById(R.id.plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Unparseable text is ignored: the exception is printed and the field is left
                    // as it was.
                    final Double q = Double.parseDouble(quantity.getText().toString());
                    quantity.setText(String.valueOf(q + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.minus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Double q = Double.parseDouble(quantity.getText().toString());

                    // Steps down only while above 1, so 3.0 becomes 2.0 and 1.5 becomes 0.5, but
                    // 1.0 or 0.5 stay put.
                    if (q > 1) {
                        quantity.setText(String.valueOf(q - 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.discount_plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Double d = Double.parseDouble(discount.getText().toString());

                    // Keeps the discount at most 100 in steps of 10: 90 becomes 100, but 95 stays
                    // 95 because 105 exceeds the cap.
                    if (d + 10 <= 100) {
                        discount.setText(String.valueOf(d + 10));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.discount_minus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Double d = Double.parseDouble(discount.getText().toString());

                    // Mirror of the plus button with a floor of 0: 10 becomes 0, while 5 stays 5.
                    if (d - 10 >= 0) {
                        discount.setText(String.valueOf(d - 10));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.order_details_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double q, d;
                String n;

                // All three fields must parse; if the quantity or discount text is empty or not a
                // number, the click only prints the stack trace and the screen stays open.
                try {
                    q = Double.parseDouble(quantity.getText().toString());
                    n = note.getText().toString();
                    d = Double.parseDouble(discount.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Hand-typed quantities can be zero or negative; these are rejected with a toast
                // instead of being returned.
                if (q <= 0) {
                    ToastHelper.show(App.getContext().getString(R.string.order_quantity_less_or_equal_zero));
                    return;
                }

                final Intent i = new Intent();

                i.putExtra(ORDER_DETAIL_QUANTITY, q);
                i.putExtra(ORDER_DETAIL_NOTE, n);
                i.putExtra(ORDER_DETAIL_DISCOUNT, d);
                // The ids are echoed back so the caller can match the result to the detail it
                // opened; for a new detail the external id is still -1.
                i.putExtra(ORDER_DETAIL_PRODUCT_ID, productId);
                i.putExtra(ORDER_DETAIL_EXTERNAL_ID, orderDetailExternalId);
                // DELETE_CODE in both delete keys marks this result as a save rather than a
                // delete.
                i.putExtra(ORDER_DETAIL_DELETE_PRODUCT_ID, DELETE_CODE);
                i.putExtra(ORDER_DETAIL_DELETE_EXTERNAL_ID, DELETE_CODE);

                setResult(RESULT_OK, i);

                finish();
            }
        });

        // Delete is offered only for a detail that is already stored.
        if (orderDetailExternalId != -1) {
            findViewById(R.id.order_details_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent i = new Intent();

                    // The normal id keys carry DELETE_CODE and the real ids move to the delete
                    // keys, the reverse of the save result; no quantity, note or discount is sent.
                    i.putExtra(ORDER_DETAIL_PRODUCT_ID, DELETE_CODE);
                    i.putExtra(ORDER_DETAIL_EXTERNAL_ID, DELETE_CODE);

                    i.putExtra(ORDER_DETAIL_DELETE_PRODUCT_ID, productId);
                    i.putExtra(ORDER_DETAIL_DELETE_EXTERNAL_ID, orderDetailExternalId);

                    setResult(RESULT_OK, i);

                    finish();
                }
            });
        } else {
            findViewById(R.id.order_details_delete).setVisibility(View.GONE);
        }

        findViewById(R.id.order_details_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends no data, so the caller receives only RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Hides the discount label and its wrapping view by id; the discount text itself is left
     * unchanged.
     */
    private void hideDiscount(){
        findViewById(R.id.order_detail_discount_label).setVisibility(View.GONE);
        findViewById(R.id.order_detail_discount_wrap).setVisibility(View.GONE);
    }
}
