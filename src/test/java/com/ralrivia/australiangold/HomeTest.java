/*
 * Robolectric tests of the home screen and of the location, download and ordering code behind it.
 * Each test builds MainActivity, directly or through startHome, then drives it with location fixes
 * from deliverFix, permission answers and dialog presses. It checks the static state in Api
 * (location, stores, beaches, meteo) and the saved preferences. Downloads finish asynchronously,
 * so tests poll with waitFor instead of asserting at once. closedPort and assertNearToFar are
 * shared helpers at the bottom.
 */
package com.ralrivia.australiangold;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.ralrivia.australiangold.elements.Beach;
import com.ralrivia.australiangold.elements.Store;
import com.ralrivia.australiangold.utils.Api;
import com.ralrivia.australiangold.utils.Utils;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.ralrivia.australiangold.Launcher.deliverFix;
import static com.ralrivia.australiangold.Launcher.locationManager;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void startShowsTheMenusTheListsAndTheWeatherOfTheFix() {
        // texts gathers the visible text of the whole screen, so each check only proves a string
        // appears somewhere, not where.
        MainActivity home = startHome();
        String shown = texts(home);
        // Each of the four menu entries must show both its title and its description.
        for (int text : new int[]{R.string.menu1_title, R.string.menu1_description, R.string.menu2_title,
                R.string.menu2_description, R.string.menu3_title, R.string.menu3_description,
                R.string.menu4_title, R.string.menu4_description}) {
            assertTrue(shown.contains(home.getString(text)));
        }

        // The header must carry a bitmap background once the screen is up.
        assertTrue(home.findViewById(R.id.content_header).getBackground() instanceof BitmapDrawable);

        // the default point until a fix, and no weather for it
        assertEquals(44.0737, Api.location.latitude, 1e-4);
        // Before any fix the lists are still measured and ordered from that default point.
        assertNearToFar(Api.location, Api.getStores(), Api.getBeaches());
        View weatherRow = home.findViewById(R.id.row_component_header);
        // INVISIBLE rather than GONE keeps the row's space in the layout while no weather is
        // known.
        assertEquals(View.INVISIBLE, weatherRow.getVisibility());

        deliverFix(44.06, 12.56);
        // waitFor polls until the downloaded locality is non-empty and the screen shows the UV
        // label, because the weather arrives asynchronously after the fix.
        waitFor(() -> Api.meteo.getLocality().length() > 0 && texts(home).contains(" UV "));
        assertEquals(View.VISIBLE, weatherRow.getVisibility());
        // The row text is temperature, degree sign, locality, then UV and its value, e.g. 24°
        // Rimini UV 5 for those values.
        assertTrue(texts(home).contains(Api.meteo.getTemperature() + "° " + Api.meteo.getLocality() + " UV " + Api.meteo.getUV()));
    }

    @Test
    public void aSavedLocationIsUsedAndItsWeatherFetchedAtOnce() {
        // The values are stored as floats, so the expected LatLng is built from the same floats;
        // the double 12.6 and the float 12.6f differ in the last digits.
        PreferencesManager.putFloat("latitude", 44.0f);
        PreferencesManager.putFloat("longitude", 12.6f);
        MainActivity home = startHome();
        assertEquals(new LatLng(44.0f, 12.6f), Api.location);
        assertNearToFar(Api.location, Api.getStores(), Api.getBeaches());
        // No fix is delivered here, so the weather must come from the saved point alone.
        waitFor(() -> texts(home).contains(" UV "));
    }

    @Test
    public void locationIsAskedForAndEachFixIsSavedAndDownloadedFrom() {
        // setup runs the activity through create, start and resume, during which it asks for both
        // location permissions.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                asked.requestedPermissions);

        // Refusing both shows an explanation dialog whose positive button asks again, seen as a
        // new permission request object.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        AlertDialog denied = latestDialog();
        assertTrue(texts(denied).contains("GPS Necessario\nPer favore permetti all'app di usare la tua posizione"));
        press(denied, YES);
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());

        // The grants are also set in the shadow application, so later permission checks see them
        // and not only this callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        LatLng fix = new LatLng(44.1, 12.4);
        deliverFix(fix.latitude, fix.longitude);
        // The wait ends only once the first store's distance equals its distance from this fix,
        // which tells a list measured from the new point from the earlier one.
        waitFor(() -> Api.getStores().size() > 0 && Api.getStores().get(0).getDistance()
                == Utils.CalculationByDistance(fix, new LatLng(Api.getStores().get(0).getLatitude(), Api.getStores().get(0).getLongitude()))
                && Api.getBeaches().size() > 0 && Api.meteo.getLocality().length() > 0);
        // A delta of 0 works because the saved floats are the float casts of the fix, e.g. 44.1 is
        // saved as 44.1f, the same as the expected literal.
        assertEquals(44.1f, PreferencesManager.getFloat("latitude"), 0);
        assertEquals(12.4f, PreferencesManager.getFloat("longitude"), 0);
        assertNearToFar(fix, Api.getStores(), Api.getBeaches());
    }

    @Test
    public void approximateLocationAloneIsEnoughAndItsListenerGoesWithTheScreen() {
        // The controller is kept so the activity can later be taken through pause, stop and
        // destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        AlertDialog shown = latestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The coarse permission alone is enough: no new dialog appears (the latest dialog is the
        // same object) and exactly one location listener is registered.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertSame(shown, latestDialog());
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());

        // Tearing the activity down must unregister that listener so it does not outlive the
        // screen.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aRestartListsTheSavedStoresAndBeachesBeforeAnyDownload() throws Exception {
        startHome();
        // Only names are compared, so the rebuilt lists must match in content and order, not in
        // object identity.
        List<String> stores = Api.getStores().stream().map(Store::getName).toList();
        List<String> beaches = Api.getBeaches().stream().map(Beach::getName).toList();
        // a new process: the lists held in memory are gone, the saved ones stay
        for (String list : new String[]{"mStores", "mBeaches"}) {
            // The fields are private, hence setAccessible, and static, since null is passed as the
            // instance.
            Field field = Api.class.getDeclaredField(list);
            field.setAccessible(true);
            field.set(null, new ArrayList<>());
        }
        // The getters must now rebuild both lists from what was saved, in the same order as
        // before.
        assertEquals(stores, Api.getStores().stream().map(Store::getName).toList());
        assertEquals(beaches, Api.getBeaches().stream().map(Beach::getName).toList());
    }

    @Test
    public void withTheGpsOffTheAppAsksToTurnItOn() {
        // Switching the GPS provider off before start is what makes the screen ask for it.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity home = startHome();
        AlertDialog dialog = latestDialog();
        assertTrue(texts(dialog).contains("Per favore abilita la tua posizione"));
        // The negative button reads Non ora; the positive one is pressed next.
        assertEquals("Non ora", dialog.getButton(NO).getText().toString());
        press(dialog, YES);
        // The positive button must start the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(home).getAction());
    }

    @Test
    public void withoutInternetEachDialogShowsOnce() throws Exception {
        // The test setup serves the API on the port in http.proxyPort; the old value is kept so
        // finally can restore it for later tests.
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at a port with nothing listening makes every request fail as if the
        // device were offline.
        System.setProperty("http.proxyPort", String.valueOf(closedPort()));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // Fine location is granted first so no permission dialog comes up and the latest
            // dialog is the no-internet one.
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog noInternet = latestDialog();
            assertTrue(texts(noInternet).contains(home.getString(R.string.no_internet)));
            // A second home screen must not open a second no-internet dialog while the first is
            // still the latest.
            Robolectric.buildActivity(MainActivity.class).setup();
            assertSame(noInternet, latestDialog());

            // The slow-internet dialog keeps the same once-only rule when called directly.
            Utils.showInternetSlowDialog();
            AlertDialog slow = latestDialog();
            assertTrue(texts(slow).contains(home.getString(R.string.slow_internet)));
            Utils.showInternetSlowDialog();
            assertSame(slow, latestDialog());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void getResponseFromUrlReturnsTheBodyOrNull() throws Exception {
        String path = "/api/get_stores";
        // Against the local server the call returns the body text; against a closed port it
        // returns null instead of throwing.
        assertTrue(MainActivity.getResponseFromUrl("http://127.0.0.1:" + System.getProperty("http.proxyPort") + path)
                .contains("\"status\":\"ok\""));
        assertNull(MainActivity.getResponseFromUrl("http://127.0.0.1:" + closedPort() + path));
    }

    @Test
    public void storesAndBeachesAreOrderedNearToFarEachOnceWithTiesAndOneAtZeroMetres() {
        ArrayList<Store> stores = new ArrayList<>();
        ArrayList<Beach> beaches = new ArrayList<>();
        // Each distance goes to one store and one beach: 342 appears twice to test ties, and 0
        // tests an item at the user's own position.
        for (int distance : new int[]{342, 0, 900, 342, 120}) {
            Store store = new Store();
            store.setDistance(distance);
            stores.add(store);
            Beach beach = new Beach();
            beach.setDistance(distance);
            beaches.add(beach);
        }
        // Sorted ascending, the inputs 342, 0, 900, 342, 120 give 0, 120, 342, 342, 900, with the
        // tie kept twice.
        List<Integer> nearToFar = List.of(0, 120, 342, 342, 900);
        List<Store> orderedStores = Utils.orderStores(stores);
        assertEquals(nearToFar, orderedStores.stream().map(Store::getDistance).toList());
        // Together with the five distances above, the set comparison checks that the result holds
        // the input elements rather than dropped or new ones.
        assertEquals(Set.copyOf(stores), Set.copyOf(orderedStores));
        List<Beach> orderedBeaches = Utils.orderBeaches(beaches);
        assertEquals(nearToFar, orderedBeaches.stream().map(Beach::getDistance).toList());
        assertEquals(Set.copyOf(beaches), Set.copyOf(orderedBeaches));
    }

    /**
     * Binding port 0 lets the system pick a free port; try-with-resources closes the socket before
     * the number is returned, so nothing listens there when a test uses it.
     */
    static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Checks that each stored distance is the one CalculationByDistance gives from the point and
     * that each list never decreases; at least ten of each are required so near-empty lists cannot
     * pass.
     */
    static void assertNearToFar(LatLng from, List<Store> stores, List<Beach> beaches) {
        assertTrue(stores.size() >= 10 && beaches.size() >= 10);
        // Starting at 0 also requires every distance to be non-negative.
        int last = 0;
        for (Store store : stores) {
            assertEquals(Utils.CalculationByDistance(from, new LatLng(store.getLatitude(), store.getLongitude())), store.getDistance());
            assertTrue(store.getDistance() >= last);
            last = store.getDistance();
        }
        // Reset so the beaches are compared only with each other, not with the last store.
        last = 0;
        for (Beach beach : beaches) {
            assertEquals(Utils.CalculationByDistance(from, new LatLng(beach.getLatitude(), beach.getLongitude())), beach.getDistance());
            assertTrue(beach.getDistance() >= last);
            last = beach.getDistance();
        }
    }
}
