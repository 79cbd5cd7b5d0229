/*
 * Checks in the background whether one order has been received, then notifies the listener on the
 * UI thread.
 */
package com.obbefen.nibis.ontouchmobile.tasks;

import android.os.AsyncTask;

import com.obbefen.nibis.ontouchmobile.listeners.OrderCheckReceivedListener;
import com.obbefen.nibis.ontouchmobile.model.Order;

public class IsOrderReceivedTask extends AsyncTask<Long, Void, Boolean> {
    private OrderCheckReceivedListener listener;

    public IsOrderReceivedTask(OrderCheckReceivedListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Long... orderId) {
        // Any number of ids other than exactly one gives null instead of a check.
        if(orderId.length != 1)
            return null;

        return Order.CheckReceived(orderId[0], null);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The Boolean result, null included, is not passed to the listener.
        listener.OnReceivedCallback();
    }

}
