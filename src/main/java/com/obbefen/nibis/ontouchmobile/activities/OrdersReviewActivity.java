/*
 * Lists the closed orders of the current location, with the location group and location names in
 * the header and the order count and total amount in the footer. Orders are loaded once in
 * onCreate and recalculated before both the list and the footer totals use them.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.adapters.OrderAdapter;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationGroupView;
import com.obbefen.nibis.ontouchmobile.viewmodels.LocationView;

import java.util.List;

public class OrdersReviewActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before setOrders and the footer totals read it.
     */
    private List<Order> Orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_review);

        final TextView title = findViewById(R.id.orders_review_header_location);
        final LocationGroupView locationGroup = LocationRepository.Instance().getSelectedGroup();
        final LocationView location = LocationRepository.Instance().getCurrentLocation();

        // Builds the header from the colon format string, passing the group name and the location
        // name as its two arguments.
        title.setText(getString(R.string.colon, locationGroup.name, location.name));

        Orders = Order.getClosedOrders(location);
        // Recalculated before the adapter and GetTotalAmount see the list, so the rows and the
        // footer total work from the same updated orders.
        Order.Recalculate(Orders);

        setOrders();

        final Button close = findViewById(R.id.orders_review_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing just finishes the screen; no result is set.
                finish();
            }
        });

        final TextView footerNo = findViewById(R.id.orders_review_no);
        final TextView footerAmount = findViewById(R.id.orders_review_amount);

        footerNo.setText(getString(R.string.orders_num_total, Orders.size()));
        footerAmount.setText(getString(R.string.orders_amount_total, Order.GetTotalAmount(Orders)));
    }

    private void setOrders(){
        final RecyclerView recyclerView = findViewById(R.id.orders_review_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A fresh adapter over the whole list; nothing refreshes it once shown.
        recyclerView.setAdapter(new OrderAdapter(Orders));
    }
}
