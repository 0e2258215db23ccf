/*
 * Robolectric tests of the store locator: the list opened from the home menu, its search box, the
 * store details screen with its map and action buttons, and the map tab. Each test reaches the
 * screens by clicks from home and inspects them through small helpers. row builds one list row
 * from the adapter, column reads one text view from every row, map and mapRow reach the map
 * fragment, and run advances the main looper so posted work and animations finish.
 */
package com.ralrivia.australiangold;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ralrivia.australiangold.elements.Store;
import com.ralrivia.australiangold.pages.StoreDetails;
import com.ralrivia.australiangold.pages.StoreLocator;
import com.ralrivia.australiangold.pages.StoreLocatorMap;
import com.ralrivia.australiangold.utils.Api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoresTest extends AppTestBase {

    @Test
    public void menuOpensTheTenNearestStoresOnceTheyHaveArrived() {
        MainActivity home = startHome();
        // Emptying the list first means the menu has to wait for a download before the locator can
        // open.
        Api.setStores(new ArrayList<Store>());
        StoreLocator stores = openOnceDownloaded(home, R.id.menu_item1, StoreLocator.class);
        ListView list = stores.findViewById(R.id.store_list);
        // Only the ten nearest stores are listed.
        assertEquals(10, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Bottega del Sole", text(first, R.id.text_title));
        assertEquals("Via dei Gelsomini 4, Rimini", text(first, R.id.text_description));
        assertEquals(R.drawable.ic_store_icon, shadowOf(((ImageView) first.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        // Distances under a kilometre read in metres and larger ones in Km, with no decimals from
        // 10Km on.
        assertEquals(List.of("368m", "1.58Km", "2.58Km", "3.58Km", "4.46Km", "7.3Km", "10Km", "11Km", "12Km", "13Km"),
                column(list, R.id.distance));
    }

    @Test
    public void searchKeepsStoresByNameOrCityAndHidesOnScrollingDown() {
        StoreLocator stores = openStores();
        TextView search = stores.findViewById(R.id.search_text);
        ListView list = stores.findViewById(R.id.store_list);

        // Upper-case RIMINI matches cities written Rimini, so matching ignores case.
        search.setText("RIMINI");
        assertEquals(List.of("Bottega del Sole", "Emporio Marina Alta", "Casa del Corallo"), column(list, R.id.text_title));
        // The same box also matches store names.
        search.setText("emporio");
        assertEquals(List.of("Emporio Marina Alta", "Emporio Torre Vecchia", "Emporio San Fortunato", "Emporio Valle Savio"),
                column(list, R.id.text_title));
        // The pattern .* finds nothing, so the search text is not used as a regular expression.
        search.setText(".*");
        assertEquals(0, list.getAdapter().getCount());
        // Clearing the box brings back all ten.
        search.setText("");
        assertEquals(10, list.getAdapter().getCount());

        // Scrolling down to row 6 fades the box out and moves it 100 pixels up; run lets the
        // animation finish before the checks.
        list.setSelection(6);
        run();
        assertEquals(0f, search.getAlpha(), 0);
        assertEquals(-100f, search.getTranslationY(), 0);
        // Back at the top, the box returns fully visible to its place.
        list.setSelection(0);
        run();
        assertEquals(1f, search.getAlpha(), 0);
        assertEquals(0f, search.getTranslationY(), 0);
    }

    @Test
    public void aStoreShowsItsMapAndCallsEMailsGuidesAndShares() {
        StoreLocator stores = openStores();
        Store store = Api.getStores().get(0);
        StoreDetails details = openRow(stores, 0);
        // The details screen is titled with the store name.
        assertEquals(store.getName(), details.getTitle());
        assertTrue(texts(details).contains(store.getAddress() + "\n" + store.getCity() + "\n" + store.getPhone() + "\n" + store.getEmail()));
        Marker marker = map(details).getMarkers().get(0);
        assertEquals(store.getName(), marker.getTitle());
        // The marker's info window is open at once, without a tap.
        assertTrue(marker.isInfoWindowShown());
        assertTrue(texts(details).contains(store.getName()));

        details.findViewById(R.id.button_go_here).performClick();
        Intent go = started(details);
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        // Locale.ENGLISH keeps a dot as the decimal separator in the coordinates, e.g. 44.060000
        // rather than 44,060000.
        assertEquals(String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)",
                store.getLatitude(), store.getLongitude(), store.getName()), go.getDataString());

        details.findViewById(R.id.search_beaches).performClick();
        // The view with id search_beaches acts as the call button: without CALL_PHONE it only asks
        // for the permission and starts nothing.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(started(details));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the phone row places the call directly with ACTION_CALL.
        details.findViewById(R.id.phone).performClick();
        Intent call = started(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + store.getPhone(), call.getDataString());

        details.findViewById(R.id.email).performClick();
        Intent email = started(details);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + store.getEmail(), email.getDataString());

        // Sharing wraps a text intent in a chooser; the text holds the city and the name, a dash
        // and the address.
        shadowOf(details).clickMenuItem(R.id.share_button);
        Intent share = started(details);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(store.getCity()) && text.contains(store.getName() + " - " + store.getAddress()));

        // no app opens the directions
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        details.findViewById(R.id.button_go_here).performClick();
        assertEquals("Maps App not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoreWithoutPhoneOrEMailHasThatButtonDimmedAndItsRowHidden() {
        StoreLocator stores = openStores();
        // Only the ten listed stores are checked, and only those lacking a phone or an email are
        // opened.
        for (int i = 0; i < 10; i++) {
            Store store = Api.getStores().get(i);
            if (!store.getPhone().isEmpty() && !store.getEmail().isEmpty()) {
                continue;
            }
            StoreDetails details = openRow(stores, i);
            boolean noPhone = store.getPhone().isEmpty();
            // A store with no phone is checked on the call button; otherwise the missing email is
            // checked on the email button.
            View button = details.findViewById(noPhone ? R.id.search_beaches : R.id.email_button);
            // The missing action's button is dimmed to 0.3 alpha and made unclickable, its row is
            // hidden and the other row stays visible.
            assertEquals(0.3f, button.getAlpha(), 0);
            assertFalse(button.isClickable());
            assertEquals(View.GONE, details.findViewById(noPhone ? R.id.phone_cont : R.id.email_cont).getVisibility());
            assertEquals(View.VISIBLE, details.findViewById(noPhone ? R.id.email_cont : R.id.phone_cont).getVisibility());
        }
    }

    @Test
    public void mapTabShowsTheTenStoresAndAnInfoWindowOpensOne() {
        StoreLocator stores = openStores();
        // button2 switches to the map tab.
        stores.findViewById(R.id.button2).performClick();
        StoreLocatorMap map = open(stores, StoreLocatorMap.class);
        // run lets the map add its markers before they are read.
        run();
        List<Marker> markers = map(map).getMarkers();
        assertEquals(10, markers.size());
        for (int i = 0; i < 10; i++) {
            Store store = Api.getStores().get(i);
            // Markers follow list order, each titled with the store name and with address, comma,
            // city as snippet.
            assertEquals(store.getName(), markers.get(i).getTitle());
            assertEquals(store.getAddress() + ", " + store.getCity(), markers.get(i).getSnippet());
        }

        // Tapping the fourth marker's row opens the details of the fourth store.
        mapRow(map, 3).performClick();
        assertEquals(Api.getStores().get(3).getName(), open(map, StoreDetails.class).getTitle());
        // button1 goes back by finishing the map screen.
        map.findViewById(R.id.button1).performClick();
        assertTrue(map.isFinishing());
    }

    private static StoreLocator openStores() {
        MainActivity home = startHome();
        home.findViewById(R.id.menu_item1).performClick();
        return open(home, StoreLocator.class);
    }

    private static StoreDetails openRow(StoreLocator stores, int position) {
        ListView list = stores.findViewById(R.id.store_list);
        // The position is passed as the item id as well; run then lets the details screen's map
        // and posted work settle.
        list.performItemClick(row(list, position), position, position);
        StoreDetails details = open(stores, StoreDetails.class);
        run();
        return details;
    }

    /** Lets the animations and the posted work of the screens run. */
    static void run() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static GoogleMap map(android.support.v4.app.FragmentActivity screen) {
        // The fragment at R.id.map is cast to SupportMapFragment, and its map is read
        // synchronously.
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** The map stand-in's row of a marker, whose tap is a tap on the marker's info window. */
    static View mapRow(android.support.v4.app.FragmentActivity screen, int marker) {
        // Takes the first child group of the fragment's view and returns its child at the marker's
        // index.
        View map = screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        return ((ViewGroup) ((ViewGroup) map).getChildAt(0)).getChildAt(marker);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on every call.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads one text view from every row the adapter holds now, so the result reflects any active
     * search filter.
     */
    static List<String> column(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }
}
