/*
 * Shows the order being built: its lines, the total, the chosen payment method and POS unit, plus
 * buttons for a note and for sending. It keeps no order state of its own; lines, total, note,
 * discount and sending all go through the CreateOrderListener. That listener must be set before
 * the view is created, because onCreateView calls it straight away. The public update and toggle
 * methods use views looked up in onCreateView, so they only work once it has run.
 */
package com.obbefen.nibis.ontouchmobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.activities.CreateOrderActivity;
import com.obbefen.nibis.ontouchmobile.activities.OrderWithNoteActivity;
import com.obbefen.nibis.ontouchmobile.activities.PaymentActivity;
import com.obbefen.nibis.ontouchmobile.activities.PosUnitActivity;
import com.obbefen.nibis.ontouchmobile.adapters.OrderDetailAdapter;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.listeners.CreateOrderListener;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;
import com.obbefen.nibis.ontouchmobile.model.User;

public class CurrentOrderFragment extends Fragment {

    private RecyclerView orderDetailList;
    private ViewGroup mView;
    private OrderDetailAdapter orderdetailAdapter;

    private CreateOrderListener createOrderListener;

    /**
     * Footer total, redrawn by setFooterInfo after each change to the lines.
     */
    private TextView Amount;
    private ImageButton confirmBtn;

    public CurrentOrderFragment()
    {

    }

    public void setCreateOrderListener(CreateOrderListener listener) {
        this.createOrderListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = (ViewGroup) inflater.inflate(R.layout.fragment_current_order, container, false);
        Amount = mView.findViewById(R.id.current_order_amount);
        TextView location = mView.findViewById(R.id.current_order_header_location);
        // The listener is used here for the first time, so setCreateOrderListener must already
        // have been called.
        location.setText(getString(R.string.current_order) + ": " + this.createOrderListener.locationName());

        setOrderDetails();

        setFooterInfo();

        mView.findViewById(R.id.fragment_create_order_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OrderWithNoteActivity.class);
                intent.putExtra("OrderId", createOrderListener.getOrderId());
                // This starts from the activity, not the fragment, so the results for
                // ORDER_NOTE_REQUEST, PAYMENT_REQUEST and POS_UNIT_REQUEST arrive in the host
                // activity's onActivityResult.
                getActivity().startActivityForResult(intent, CreateOrderActivity.ORDER_NOTE_REQUEST);
            }
        });

        confirmBtn = mView.findViewById(R.id.fragment_create_order_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createOrderListener.sendOrder();

            }
        });

        LinearLayout paymentSelect = mView.findViewById(R.id.payment_select);
        paymentSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PaymentActivity.class);
                getActivity().startActivityForResult(intent, CreateOrderActivity.PAYMENT_REQUEST);
            }
        });

        LinearLayout posUnitSelect = mView.findViewById(R.id.pos_unit_select);
        posUnitSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PosUnitActivity.class);
                getActivity().startActivityForResult(intent, CreateOrderActivity.POS_UNIT_REQUEST);
            }
        });

        // Shows the POS unit already chosen in the shared StaticRep, so a recreated view keeps
        // that selection.
        setPosUnit(App.StaticRep.getPosUnitId());

        return mView;
    }



    private void setOrderDetails() {
        orderDetailList = mView.findViewById(R.id.current_order_detail_list);
        orderDetailList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts from whatever getDetails returns now; updateOrderDetailList later
        // swaps in a new result from the listener.
        orderdetailAdapter = new OrderDetailAdapter(createOrderListener, createOrderListener.getDetails());
        orderDetailList.setAdapter(orderdetailAdapter);
    }

    /**
     * Appends one line without rebuilding the list, scrolls to the new last row (with 4 rows that
     * is position 3) and refreshes the total.
     */
    public void detailAdded(OrderDetail d)
    {
        orderdetailAdapter.addDetail(d);
        orderDetailList.scrollToPosition(orderdetailAdapter.getItemCount() - 1);
        setFooterInfo();
    }

    /**
     * Full refresh: reads all lines from the listener again, redraws every row and then updates
     * the total.
     */
    public void updateOrderDetailList()
    {
        orderdetailAdapter.setDetails(createOrderListener.getDetails());
        orderdetailAdapter.notifyDataSetChanged();
        setFooterInfo();
    }

    public void setFooterInfo()
    {
        // The listener's amount fills the argument of the current_order_amount format string.
        Amount.setText(getString(R.string.current_order_amount, createOrderListener.getAmount()));
    }

    /**
     * Only passes the note to the listener; nothing on this screen shows it.
     */
    public void setOrderNote(String note)
    {
        createOrderListener.setNote(note);
    }

    public void setDiscount(double discount)
    {
        createOrderListener.setDiscount(discount);
    }

    /**
     * paymentType 1 to 4 each set a fixed icon and string resource, and 5 shows the full name of
     * the user whose id is userId. Any other value leaves the previous icon and text. userId is
     * read only when paymentType is 5.
     */
    public void setPayment(int paymentType, long userId)
    {
        ImageButton icon = mView.findViewById(R.id.payment_select_icon);
        TextView text = mView.findViewById(R.id.payment_select_text);
        if (paymentType == 1) {
            icon.setImageResource(R.drawable.ic_payment_cash_white_24dp);
            text.setText(R.string.payment_cash);
        } else if (paymentType == 2) {
            icon.setImageResource(R.drawable.ic_credit_cards);
            text.setText(R.string.payment_credit);
        } else if (paymentType == 3) {
            icon.setImageResource(R.drawable.ic_payment_account_white_24dp);
            text.setText(R.string.payment_virman);
        } else if (paymentType == 4) {
            icon.setImageResource(R.drawable.ic_cheque);
            text.setText(R.string.payment_cheque);
        } else if (paymentType == 5) {
            icon.setImageResource(R.drawable.ic_user);
            User u = User.getById(userId);
            text.setText(u.fullName);
        }
    }

    public void setPosUnit(long posUnitId) {
        TextView text = mView.findViewById(R.id.pos_unit_select_text);
        // The lookup uses the external id; if nothing matches, the label keeps its previous text.
        PosUnit p = PosUnit.GetByExternalId(posUnitId);
        if (p != null) text.setText(p.name);
    }

    /**
     * confirmBtn is assigned in onCreateView, so enableSendOrderBtn and disableSendOrderBtn only
     * work after the view exists.
     */
    public void enableSendOrderBtn()
    {
        confirmBtn.setEnabled(true);
    }

    public void disableSendOrderBtn()
    {
        confirmBtn.setEnabled(false);
    }
}
