/*
 * Runs the first data sync off the UI thread. doInBackground syncs org unit state, POS units,
 * location state and the last message id, then runs the order handler's first-run sync and fetches
 * the orders. The listener gets onPreExecute before the work and onPostExecute after it, both on
 * the UI thread.
 */
package com.obbefen.nibis.ontouchmobile.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.obbefen.nibis.ontouchmobile.listeners.SyncDataListener;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;
import com.obbefen.nibis.ontouchmobile.repositories.MessagingHandler;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;

/**
 * Helper class for Async sync operation
 */
public class FirstSyncData extends AsyncTask<Void, Void, Void> {
    private SyncDataListener listener;

    public FirstSyncData(SyncDataListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        // Each of these calls gets a null callback, so this task passes on no progress during the
        // sync.
        CompanyOrgUnitState.SyncSinh( null);
        PosUnit.SyncSinh(null);
        LocationState.SyncSinh( null);
        MessagingHandler.SyncGetLastMessageId(null);

        Log.i("ONTOUCH", "FirstSync OrderHandler.FirstRunSync started");
        // Order sync starts only after the four reference syncs above have returned.
        OrderHandler.FirstRunSync();
        Log.i("ONTOUCH", "FirstSync OrderHandler.FirstRunSync ended");
        Log.i("ONTOUCH", "FirstSync OrderHandler.GetOrders started");
        OrderHandler.GetOrders();
        Log.i("ONTOUCH", "FirstSync OrderHandler.GetOrders ended");

        return null;
    }

    @Override
    protected void onPreExecute()
    {
        listener.onPreExecute();
        Log.i("ONTOUCH", "FirstSync started");
    }

    @Override
    protected void onPostExecute(Void nothing)
    {
        listener.onPostExecute();
    }

    /**
     * Left empty, because this task never calls publishProgress.
     */
    @Override
    protected void onProgressUpdate(Void... values)
    {

    }
}
