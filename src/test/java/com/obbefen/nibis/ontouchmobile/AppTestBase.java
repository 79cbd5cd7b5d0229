/*
 * Base for Robolectric tests that drive the app against an in-process back-office server. Each
 * test starts with a new server and wiped process-wide state. The helpers mirror the app's own
 * flows: configure stores setup, login authorizes, syncAll runs both syncs, and send posts an
 * order. Work on background threads reports back through the main looper, so every helper ends in
 * waitFor, which idles that looper until a flag set by a callback turns true.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.repositories.LocationRepository;
import com.obbefen.nibis.ontouchmobile.repositories.MessagingHandler;
import com.obbefen.nibis.ontouchmobile.repositories.OrderHandler;
import com.obbefen.nibis.ontouchmobile.repositories.ProductRepository;
import com.obbefen.nibis.ontouchmobile.model.api.AuthReq;
import com.obbefen.nibis.ontouchmobile.tasks.FirstSyncData;
import com.obbefen.nibis.ontouchmobile.tasks.SendOrderTask;
import com.obbefen.nibis.ontouchmobile.tasks.SyncData;
import com.obbefen.nibis.ontouchmobile.listeners.SendOrderListener;
import com.obbefen.nibis.ontouchmobile.listeners.SyncDataListener;
import com.obbefen.nibis.ontouchmobile.helpers.MessageCallable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import backoffice.BackOfficeServer;

/**
 * Joins the app as the phone does: App from the manifest (real database), a device id in
 * Settings.Secure, and the back-office stand-in on a free port of 127.0.0.1 in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * startHost puts this into both Settings.Secure.ANDROID_ID and App.StaticRep, so the DeviceId
     * header that AuthHeadersInterceptor sends matches the device's id.
     */
    protected static final String DEVICE_ID = "5f3c2a9e7b1d4c60";
    protected static final String COMPANY_IDENTIFIER = "OBB-DEMO-7F3A";
    /**
     * Passed to login. The server's data file decides which user each password matches.
     */
    protected static final String ADMIN_PASSWORD = "1111";
    protected static final String WAITER_PASSWORD = "2222";
    protected static final String REPRESENTATION_PASSWORD = "4444";

    /**
     * Replaced in startHost for every test. A test may swap it for another, as ApiSettingsTest
     * does, so stopHost stops whichever server is current.
     */
    protected BackOfficeServer server;

    static {
        // On a phone Retrofit sees the Dalvik VM and delivers enqueue callbacks on the main
        // thread, where the app's callbacks touch views; it must know before it first loads.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void startHost() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Port 0 picks a free port, and setupText builds the URL from getPort, so no port number
        // is fixed anywhere.
        server = BackOfficeServer.start(0, Paths.get("stubs/backoffice/data.json"));
        // Process-wide state of the app outlives one test in this JVM: start each test afresh.
        OnTouchApi.InvalidateApi();
        App.StaticRep.setAuth(null);
        App.StaticRep.setCurrentUser(null);
        App.StaticRep.setCompanyIdentifier(null);
        App.StaticRep.setDeviceId(DEVICE_ID);
        App.StaticRep.setFirstRun(true);
        // Each class's private static _instance is set to null through reflection, so no cached
        // repository carries over from an earlier test. This depends on every listed class
        // declaring a field with exactly that name.
        for (Class<?> type : new Class<?>[]{LocationRepository.class, ProductRepository.class, MessagingHandler.class}) {
            Field instance = type.getDeclaredField("_instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** The setup text a QR code holds, pointing at the stand-in. */
    protected String setupText() {
        // The port is read at call time, so this may only be called after startHost has started
        // the server.
        return "{\"apiUrl\":\"http://127.0.0.1:" + server.getPort() + "/\",\"companyIdentifier\":\""
                + COMPANY_IDENTIFIER + "\",\"companyName\":\"Caffe Bar Demo\"}";
    }

    /** Stores the settings as QrActivity does. */
    protected void configure() {
        MobAppSettings.save(new com.google.gson.Gson().fromJson(setupText(), MobAppSettings.class));
        // Set by hand, as QrActivity does after saving. Saving alone would leave App.StaticRep's
        // identifier at the null startHost put there.
        App.StaticRep.setCompanyIdentifier(COMPANY_IDENTIFIER);
    }

    /** Logs in through AuthReq.Authorize, as LoginActivity does. */
    protected void login(String password) {
        final boolean[] done = new boolean[1];
        AuthReq req = new AuthReq();
        req.applicationType = 2;
        req.password = password;
        // Retrofit delivers both callbacks on the main looper, so they run inside waitFor's idle.
        // An AssertionError from a refused login therefore surfaces on the test thread.
        AuthReq.Authorize(req, new Callable<Void>() {
            @Override
            public Void call() {
                done[0] = true;
                return null;
            }
        }, new MessageCallable() {
            @Override
            public Void call() {
                throw new AssertionError("login refused: " + getMessage());
            }
        });
        waitFor(() -> done[0]);
    }

    /** Runs PreMainActivity's two syncs (SyncData, then FirstSyncData) to their end. */
    protected void syncAll() {
        // One counter serves both syncs. The first wait ends at 1 and the second at 2, so
        // FirstSyncData starts only after SyncData has finished.
        final int[] ended = new int[1];
        SyncDataListener listener = new SyncDataListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                ended[0]++;
            }

            @Override
            public void onProgressUpdate(int progress) {
            }
        };
        new SyncData(listener).execute();
        waitFor(() -> ended[0] == 1);
        new FirstSyncData(listener).execute();
        waitFor(() -> ended[0] == 2);
        App.StaticRep.setFirstRun(false);
        App.StaticRep.setDefaultIds();
    }

    /** Configured, logged in and synced: where MainActivity starts. */
    protected void signedIn(String password) {
        configure();
        login(password);
        syncAll();
    }

    /** Confirms the handler's order and sends it as CreateOrderActivity does; gives it back as stored. */
    protected static Order send(OrderHandler handler) {
        // The order is read only after confirmOrder. The value returned is reloaded from the
        // database by externalId, so the caller sees what sending stored rather than the object as
        // it was before.
        handler.confirmOrder();
        final Order order = handler.getCurrentOrder();
        final boolean[] sent = new boolean[1];
        new SendOrderTask(new SendOrderListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
            }

            @Override
            public void sendSuccess() {
                sent[0] = true;
            }

            @Override
            public void sendFailed(String message) {
                // Thrown inside the looper idle in waitFor, so a failed send fails the test at
                // once instead of running to the timeout.
                throw new AssertionError(message);
            }
        }).execute(order);
        waitFor(() -> sent[0]);
        return Order.GetByExternalId(order.externalId);
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is twenty seconds. Each pass idles the main looper, then sleeps 10 ms so
        // threads doing network work can progress. A condition already true returns without
        // idling.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activity the app asked to start last, or null. */
    protected static Intent nextStarted(Activity from) {
        // Pops the intent from Robolectric's queue of started activities, so each call returns the
        // next one, and a repeated call may return null.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup runs create, start, postCreate, resume and visible, so views and click handlers
        // are ready when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }
}
