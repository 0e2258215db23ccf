package com.ralrivia.australiangold;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralrivia.australiangold.elements.Beach;
import com.ralrivia.australiangold.elements.Meteo;
import com.ralrivia.australiangold.elements.Store;
import com.ralrivia.australiangold.utils.Api;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does, against the stand-in web services of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void webServices() throws Exception {
        Launcher.startWebServices();
    }

    /** A fresh install: no saved data, nothing downloaded yet. */
    @Before
    public void freshInstall() {
        PreferencesManager.init(RuntimeEnvironment.getApplication());
        Api.setStores(new ArrayList<Store>());
        Api.setBeaches(new ArrayList<Beach>());
        Api.meteo = new Meteo();
        Api.location = null;
    }

    /** Starts the home screen with location granted and waits for the lists; the splash is seen. */
    protected static MainActivity startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), started(home).getComponent().getClassName());
        waitFor(() -> Api.getStores().size() > 0 && Api.getBeaches().size() > 0);
        return home;
    }

    /** Lets the main looper and the clock run until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps a home menu entry while its list is empty, which downloads the lists again, then taps it
     * once they have arrived and opens what it starts.
     */
    protected static <T extends Activity> T openOnceDownloaded(MainActivity home, int menu, Class<T> type) {
        home.findViewById(menu).performClick();
        assertEquals("Downloading data...", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
        waitFor(() -> Api.getStores().size() > 0 && Api.getBeaches().size() > 0);
        home.findViewById(menu).performClick();
        return open(home, type);
    }

    /** The intent that the activity started last, passing over its permission requests. */
    protected static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Creates the activity that from started last, checking that it is of the given class. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String texts(View view) {
        return Launcher.texts(view);
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static final int YES = DialogInterface.BUTTON_POSITIVE;
    protected static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
