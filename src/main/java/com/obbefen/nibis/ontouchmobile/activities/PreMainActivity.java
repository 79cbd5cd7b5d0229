/*
 * Startup screen that runs a data sync and, on first run, a second first-run sync; only then does
 * it start MessagingService and open the next screen. The activity receives the normal sync's
 * callbacks as its own SyncDataListener and shows that sync's percentage progress. The first-run
 * sync reports through an anonymous listener instead. The first-run flag is cleared once the
 * first-run sync ends, before navigation.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.listeners.SyncDataListener;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.services.MessagingService;
import com.obbefen.nibis.ontouchmobile.tasks.FirstSyncData;
import com.obbefen.nibis.ontouchmobile.tasks.SyncData;

public class PreMainActivity extends AppCompatActivity implements SyncDataListener {
    /**
     * Status line written by both syncs: percentages from the normal sync, then fixed messages
     * from the first-run sync.
     */
    TextView syncProgressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_main);

        syncProgressText = findViewById(R.id.pre_main_sync_progress_text);

        // Every launch starts with the normal sync, and navigation waits for its onPostExecute.
        SyncData();
    }

    public void goToMain(){
        // Single-location mode opens CreateOrderActivity directly; otherwise MainActivity opens.
        if (LocationRepository.Instance().isSingleLocationMode()) {
            startActivity(new Intent(this, CreateOrderActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    public void startMessagingAndGoToMain() {
        // Starts the service before navigating; both branches of onPostExecute end up here.
        startService(new Intent(this, MessagingService.class));
        goToMain();
    }

    private void SyncData(){
        new SyncData(this).execute();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute() {
        // On first run a second sync must finish before messaging starts and the next screen
        // opens.
        if (App.StaticRep.isFirstRun()) {
            FirstRun();
        } else {
            startMessagingAndGoToMain();
        }
    }

    @Override
    public void onProgressUpdate(final int progress) {
        // Called once per progress report during the normal sync, from its worker thread; the
        // first-run sync reports no progress.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncProgressText.setText(getString(R.string.percent, progress));
            }
        });
    }

    private void FirstRun(){
        FirstSyncData firstSyncData = new FirstSyncData(new SyncDataListener() {
            @Override
            public void onPreExecute() {
                // Replaces the last percentage shown by the normal sync.
                syncProgressText.setText(getString(R.string.first_run_synhronization));
            }

            @Override
            public void onPostExecute() {
                syncProgressText.setText(getString(R.string.done));
                // Cleared only after the first-run sync has finished, just before moving on.
                App.StaticRep.setFirstRun(false);
                Log.i("ONTOUCH", "FirstSync ended");
                startMessagingAndGoToMain();
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
        firstSyncData.execute();
    }
}
