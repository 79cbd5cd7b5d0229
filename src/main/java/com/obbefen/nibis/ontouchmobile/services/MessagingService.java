/*
 * Polls for messages in the background. onCreate starts a Timer whose task asks the shared
 * MessagingHandler instance for messages about once a second, and onDestroy cancels that timer.
 * The service is started rather than bound, and it asks the system to restart it if it is killed.
 */
package com.obbefen.nibis.ontouchmobile.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obbefen.nibis.ontouchmobile.repositories.MessagingHandler;

import java.util.Timer;
import java.util.TimerTask;

public class MessagingService extends Service {

    /**
     * Created in onCreate and cancelled in onDestroy, so the polling lasts as long as the service
     * does.
     */
    private Timer timer = null;

    @Override
    public void onCreate()
    {
        if (timer != null) {
            timer.cancel();
        }
        else {
            timer = new Timer();
        }

        // The first run comes after 100 ms and then every 1000 ms, on the Timer's own thread. A
        // poll is skipped while the handler reports a load in progress.
        timer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                if(!MessagingHandler.getInstance().isLoading())
                    MessagingHandler.getInstance().getMessages();
            }
        }, 100, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i("ONTOUCH", "MessagingService started");

        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy()
    {
        Log.i("ONTOUCH", "MessagingService destoyed");
        if(timer!=null) {
            timer.cancel();
        }
    }

}
