/*
 * Shared base for screens that carry the app toolbar and the main options menu. Subclasses must
 * call setContentView with a layout holding a view with id toolbar; the override binds it as the
 * action bar and titles it with the current user's name. The menu hides admin items from non-admin
 * users. Its selections lead to a resync, database tools, reports, API settings, logout, or a copy
 * of the database to external storage that waits for the write-storage permission through request
 * code 126.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb;
import com.obbefen.nibis.ontouchmobile.helpers.SystemFunctions;
import com.obbefen.nibis.ontouchmobile.services.MessagingService;
import com.wajahatkarim3.dbflowmanager.DBFlowManagerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class BaseMenuActivity extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // toolbar is null until this runs, so showToolbar and hideToolbar throw
        // NullPointerException if called before setContentView.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#1b1e31"));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Falls back to the title "unknown" when no user is signed in.
            if (App.StaticRep.getCurrentUser() != null) {
                actionBar.setTitle(App.StaticRep.getCurrentUser().fullName);

            } else {
                actionBar.setTitle("unknown");
            }
            actionBar.setIcon(R.drawable.user_with_padding);

        }
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main_menu, menu);

        // With no current user, no visibility is changed and the items show as defined in the menu
        // resource.
        if (App.StaticRep.getCurrentUser() != null) {
            // Non-admins lose the database viewer, both reports and API settings; sync, clearing,
            // database copy and sign-out stay visible for everyone.
            if (!App.StaticRep.getCurrentUser().isAdmin()) {
                menu.findItem(R.id.main_activity_menu_db).setVisible(false);
                menu.findItem(R.id.main_activity_menu_report).setVisible(false);
                menu.findItem(R.id.main_activity_menu_report_rep).setVisible(false);
                menu.findItem(R.id.main_activity_menu_api_settings).setVisible(false);
            }else{
                menu.findItem(R.id.main_activity_menu_db).setVisible(true);
                menu.findItem(R.id.main_activity_menu_report).setVisible(true);
                menu.findItem(R.id.main_activity_menu_report_rep).setVisible(true);
                menu.findItem(R.id.main_activity_menu_api_settings).setVisible(true);

            }

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The first four branches return true to consume the event; the later ones act and then
        // still fall through to super.onOptionsItemSelected.
        if (itemId == R.id.main_activity_menu_sync) {
            Sync();
            return true;
        }
        if (itemId == R.id.main_activity_menu_db) {
            DBFlowManagerActivity.launchDatabaseManager(this, OnTouchDb.class);
            return true;
        }
        if (itemId == R.id.main_activity_menu_clear_db) {
            OnTouchDb.ClearData();
            // The first-run flag is set before Sync starts PreMainActivity, so the restarted sync
            // sees the flag after the data was cleared.
            App.StaticRep.setFirstRun(true);
            Sync();
            return true;
        }
        if (itemId == R.id.main_activity_menu_clear_all) {
            OnTouchDb.ClearAllData();
            return true;
        }
        if (itemId == R.id.main_activity_menu_get_db) {
            shareDb();
        }
        if (itemId == R.id.main_activity_menu_signout) {
            Logout();
        }
        if (itemId == R.id.main_activity_menu_report) {
            startActivity(new Intent(this, ReportActivity.class));
        }
        if (itemId == R.id.main_activity_menu_report_rep) {
            startActivity(new Intent(this, ReportRepActivity.class));
        }
        if (itemId == R.id.main_activity_menu_api_settings) {
            startActivity(new Intent(this, ApiSettingsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }


    public void shareDb() {
        // Request code 126 ties this call to the matching case in onRequestPermissionsResult; when
        // the check returns false, the copy only happens there once the permission is granted.
        boolean hasSharePermission = SystemFunctions.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 126, "Write storage permission is necessary");
        if (hasSharePermission) {
            copyDb();
        }


    }

    private void copyDb() {
        try {

            Context context = getApplicationContext();
            // Copies the first name listed by databaseList(). The output name adds a timestamp to
            // the second, so copies made in different seconds never overwrite each other.
            String dbName = context.databaseList()[0];
            File dbFile = context.getDatabasePath(dbName);
            FileInputStream fileInputStream = new FileInputStream(dbFile);
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
            String formattedDate = df.format(c.getTime());
            String outFileName = Environment.getExternalStorageDirectory() + "/OnTouchDataBase" + formattedDate + ".db";

            OutputStream output = new FileOutputStream(outFileName);
            // Reads in 1 KB chunks and writes only length bytes, because the last read is usually
            // shorter than the buffer.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fileInputStream.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }

            fileInputStream.close();
            output.close();
        } catch (Exception e) {
            // Any exception ends the copy and is only printed to the stack trace output.
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 126:
                // An empty grantResults array means the request was interrupted, so only an
                // explicit grant of the first permission triggers the copy.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    copyDb();
                }
                break;

        }
    }

    public void Sync() {
        Intent intent = new Intent(this, PreMainActivity.class);
        // CLEAR_TOP finishes any activities above an existing PreMainActivity in the task, and
        // EXCLUDE_FROM_RECENTS keeps the started task out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    public void Logout() {
        // MessagingService is stopped before LoginActivity starts with the same flags as Sync, so
        // no service keeps running for the signed-out user.
        stopService(new Intent(this, MessagingService.class));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

}
