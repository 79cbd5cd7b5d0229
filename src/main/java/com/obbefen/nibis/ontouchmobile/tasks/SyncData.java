/*
 * Refreshes reference data from the server off the UI thread. doInBackground calls SyncSinh on
 * each model in a fixed order, from company and users through locations and products to rebates,
 * and hands each call a callback that reports a percentage to the listener. The listener gets
 * onPreExecute before the run and onPostExecute after it, on the UI thread. Progress goes straight
 * to the listener from the callbacks rather than through publishProgress, so it arrives on
 * whatever thread runs each callback.
 */
package com.obbefen.nibis.ontouchmobile.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.listeners.SyncDataListener;
import com.obbefen.nibis.ontouchmobile.model.Company;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationGroup;
import com.obbefen.nibis.ontouchmobile.model.MeasuringUnit;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.ProductAddition;
import com.obbefen.nibis.ontouchmobile.model.ProductCategory;
import com.obbefen.nibis.ontouchmobile.model.ProductGroup;
import com.obbefen.nibis.ontouchmobile.model.Rebate;
import com.obbefen.nibis.ontouchmobile.model.RebateProduct;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.model.UserRole;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;

import java.util.concurrent.Callable;

/**
 * Helper class for Async sync operation
 */
public class SyncData extends AsyncTask<Void, Void, Void> {
    /**
     * Receives the start, progress and end notices. It must be non-null, because every callback
     * and both lifecycle hooks call it without a check.
     */
    private SyncDataListener listener;

    public SyncData(SyncDataListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        // The percentages are fixed per step and follow call order: 5, 10, 10, 20, 35, 50, 60, 70,
        // 80, 90, 100, 100. So 100 is reported for both of the last two steps.
        Company.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(5);
                return null;
            }
        });
        User.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                // Besides reporting progress, the user step refreshes the current user through
                // App.StaticRep.
                App.StaticRep.UpdateCurrentUser();
                listener.onProgressUpdate(10);
                return null;
            }
        });
        // UserRole repeats 10, so the progress value does not move for this step.
        UserRole.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(10);
                return null;
            }
        });
        LocationGroup.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(20);
                return null;
            }
        });
        Location.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                // The location step also calls Load on the location repository before it reports
                // 35.
                LocationRepository.Instance().Load();

                listener.onProgressUpdate(35);
                return null;
            }
        });
        MeasuringUnit.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(50);
                return null;
            }
        });
        ProductCategory.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(60);
                return null;
            }
        });
        ProductGroup.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(70);
                return null;
            }
        });
        Product.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(80);
                return null;
            }
        });
        ProductAddition.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(90);
                return null;
            }
        });
        Rebate.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(100);
                return null;
            }
        });
        RebateProduct.SyncSinh( new Callable<Void>() {
            @Override
            public Void call()
            {
                listener.onProgressUpdate(100);
                return null;
            }
        });

        return null;
    }

    @Override
    protected void onPreExecute()
    {
        Log.i("ONTOUCH", "Sync started");
        listener.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void nothing)
    {
        listener.onPostExecute();
        Log.i("ONTOUCH", "Sync ended");
    }

    /**
     * Left empty, because progress goes through the listener instead.
     */
    @Override
    protected void onProgressUpdate(Void... values)
    {

    }
}
