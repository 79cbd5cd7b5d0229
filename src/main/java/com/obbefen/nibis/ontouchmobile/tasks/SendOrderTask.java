/*
 * Sends one order to the API off the UI thread and reports the outcome to a listener on the UI
 * thread. When a reply succeeds, its order is marked finished and sent, then saved with its
 * details and their additions. A missing reply, an empty body or an error status each produce a
 * failure message instead. The listener's onPostExecute is called last in every case.
 */
package com.obbefen.nibis.ontouchmobile.tasks;

import android.os.AsyncTask;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.helpers.ResponseBodyHelper;
import com.obbefen.nibis.ontouchmobile.listeners.SendOrderListener;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.OrderDetailAddition;

import retrofit2.Response;

public class SendOrderTask extends AsyncTask<Order, Void, Response<Order>> {
    private SendOrderListener sendOrderListener;

    public SendOrderTask(SendOrderListener sendOrderListener)
    {
        this.sendOrderListener = sendOrderListener;
    }

    @Override
    protected void onPreExecute()
    {
        sendOrderListener.onPreExecute();
    }

    @Override
    protected Response<Order> doInBackground(Order... orders)
    {
        try {
            // Any exception is caught and turned into a null response, including the one thrown
            // for an empty orders array, and onPostExecute reports that as the WiFi failure
            // message.
            return OnTouchApi.getApi().OrderCreate(orders[0]).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Response<Order> response)
    {
        if(response == null) {
            sendOrderListener.sendFailed("Slanje narudžbe neuspješno! Provjerite WiFi konekciju.");
        }
        else if(response.isSuccessful()) {
            Order order = response.body();
            if(order != null) {
                order.orderFinished = true;
                order.orderSent = true;

                order.save();

                // The additions of each detail are saved before the detail itself.
                for(OrderDetail detail: order.getOrderDetails()) {
                    //dodatci
                    for(OrderDetailAddition addition: detail.getOrderDetailAdditions())
                        addition.save();

                    detail.save();
                }

                sendOrderListener.sendSuccess();
            }
            else {
                sendOrderListener.sendFailed("Slanje narudžbe neuspješno! Greška u pozivu API!");
            }
        }
        else {
            sendOrderListener.sendFailed(ResponseBodyHelper.getErrorMessage(response));
        }

        // Runs after sendSuccess or sendFailed, whichever branch was taken.
        sendOrderListener.onPostExecute();
    }
}
