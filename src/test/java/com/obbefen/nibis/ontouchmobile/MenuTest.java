/*
 * Taps the toolbar menu of the main screen as an admin and as a waiter. openMenu signs in with a
 * password, starts MainActivity and waits for the menu to fill. tap checks that an item is
 * visible, performs it and reports the screen or system request it started. The tests cover which
 * items each role sees, clearing data and then resyncing, clearing everything back to QR setup,
 * and copying the database once storage permission is given.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.obbefen.nibis.ontouchmobile.activities.ApiSettingsActivity;
import com.obbefen.nibis.ontouchmobile.activities.LoginActivity;
import com.obbefen.nibis.ontouchmobile.activities.MainActivity;
import com.obbefen.nibis.ontouchmobile.activities.PreMainActivity;
import com.obbefen.nibis.ontouchmobile.activities.QrActivity;
import com.obbefen.nibis.ontouchmobile.activities.ReportActivity;
import com.obbefen.nibis.ontouchmobile.activities.ReportRepActivity;
import com.obbefen.nibis.ontouchmobile.activities.SplashActivity;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.services.MessagingService;
import com.wajahatkarim3.dbflowmanager.DBFlowManagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.LocalDate;

/** J12: the menu of BaseMenuActivity, as tapped on MainActivity. */
public class MenuTest extends AppTestBase {
    /**
     * Items that only the admin role sees.
     */
    private static final int[] ADMIN_ITEMS = {R.id.main_activity_menu_db, R.id.main_activity_menu_report,
            R.id.main_activity_menu_report_rep, R.id.main_activity_menu_api_settings};
    /**
     * Items every signed-in user sees.
     */
    private static final int[] EVERYONE_ITEMS = {R.id.main_activity_menu_sync, R.id.main_activity_menu_clear_db,
            R.id.main_activity_menu_clear_all, R.id.main_activity_menu_get_db, R.id.main_activity_menu_signout};

    /**
     * Set by openMenu and read by tap, so tap works only after openMenu.
     */
    private MainActivity main;

    private Menu openMenu(String password) {
        signedIn(password);
        main = start(MainActivity.class);
        // The toolbar menu fills after the screen starts, so the test waits for items before using
        // it.
        waitFor(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size() > 0);
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    /** Taps the item and gives the screen it opened, or the system request it made. */
    private String tap(Menu menu, int item) {
        assertTrue(menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
        Intent next = nextStarted(main);
        // A permission request intent has an action but no component, so that case returns the
        // action.
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void adminTapsEachScreenOfTheMenu() {
        Menu menu = openMenu(ADMIN_PASSWORD);

        assertEquals(PreMainActivity.class.getName(), tap(menu, R.id.main_activity_menu_sync));
        assertEquals(DBFlowManagerActivity.class.getName(), tap(menu, R.id.main_activity_menu_db));
        assertEquals(ReportActivity.class.getName(), tap(menu, R.id.main_activity_menu_report));
        assertEquals(ReportRepActivity.class.getName(), tap(menu, R.id.main_activity_menu_report_rep));
        assertEquals(ApiSettingsActivity.class.getName(), tap(menu, R.id.main_activity_menu_api_settings));
        // Sign-out opens login and also stops MessagingService.
        assertEquals(LoginActivity.class.getName(), tap(menu, R.id.main_activity_menu_signout));
        assertEquals(MessagingService.class.getName(),
                shadowOf(main).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void waiterSeesNoAdminItems() {
        Menu menu = openMenu(WAITER_PASSWORD);

        for (int item : ADMIN_ITEMS) {
            assertFalse(menu.findItem(item).isVisible());
        }
        for (int item : EVERYONE_ITEMS) {
            assertTrue(menu.findItem(item).isVisible());
        }

        // A role that is not synced yet gives no admin items either.
        App.StaticRep.getCurrentUser().roleId = 999;
        // The changed role shows only in a newly built MainActivity menu, so the screen is started
        // again.
        main = start(MainActivity.class);
        waitFor(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size() > 0);
        menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int item : ADMIN_ITEMS) {
            assertFalse(menu.findItem(item).isVisible());
        }
    }

    @Test
    public void clearDataKeepsSettingsAndSyncsAgain() {
        Menu menu = openMenu(WAITER_PASSWORD);
        // An order saved before the tap must be gone afterwards.
        Order order = new Order();
        order.locationId = 1;
        order.save();

        assertEquals(PreMainActivity.class.getName(), tap(menu, R.id.main_activity_menu_clear_db));
        assertEquals(0, Order.GetAll().size());
        assertEquals(0, Product.GetAll().size());
        // Clearing data keeps the stored settings, so the app can sync again without QR setup.
        assertNotNull(MobAppSettings.get());

        // PreMainActivity syncs from the test server and then opens the map, restoring 13
        // products, 2 pos units and today as the trading day.
        PreMainActivity pre = start(PreMainActivity.class);
        waitFor(() -> shadowOf(pre).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(pre).getComponent().getClassName());
        assertEquals(13, Product.GetAll().size());
        // the first-run part came back too
        assertEquals(2, PosUnit.GetAll().size());
        assertEquals(LocalDate.now().toString(), CompanyOrgUnitState.GetDateOfTrade());
    }

    @Test
    public void clearEverythingStartsOverFromSplash() {
        Menu menu = openMenu(WAITER_PASSWORD);

        // Clearing everything also removes the settings, so the next splash start leads to the QR
        // screen.
        assertEquals(SplashActivity.class.getName(), tap(menu, R.id.main_activity_menu_clear_all));
        assertNull(MobAppSettings.get());
        assertEquals(0, Product.GetAll().size());
        assertEquals(QrActivity.class.getName(),
                nextStarted(start(SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void copyingTheDatabaseAsksForStorageFirst() {
        Menu menu = openMenu(WAITER_PASSWORD);
        File dir = Environment.getExternalStorageDirectory();

        // The first tap only asks for write permission, with request code 126, and copies nothing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(menu, R.id.main_activity_menu_get_db));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(126, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(0, copies(dir).length);

        // The permission is granted and the result is then delivered by calling
        // onRequestPermissionsResult directly with the same code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(126, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Exactly one copy appears; opened read-only, it holds the 13 synced product rows.
        File[] copies = copies(dir);
        assertEquals(1, copies.length);
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(copies[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(13, DatabaseUtils.queryNumEntries(copy, "Product"));
        copy.close();
    }

    private static File[] copies(File dir) {
        // Copies are found by name prefix and .db ending; a listFiles result of null counts as no
        // copies.
        File[] files = dir.listFiles((d, name) -> name.startsWith("OnTouchDataBase") && name.endsWith(".db"));
        return files == null ? new File[0] : files;
    }
}
