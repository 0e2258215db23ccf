/*
 * Drives the beach screens as a user does: the home menu, the list with its search, the details
 * with their service and rating pages, sharing and directions, the map tab and the finder's
 * sliders. Each test starts from AppTestBase's fresh install, reaches each screen through started
 * and open, and checks texts and images that come from the web services AppTestBase starts;
 * waitFor covers every asynchronous download or image load. List and map helpers are borrowed from
 * StoresTest.
 */
package com.ralrivia.australiangold;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.ralrivia.australiangold.elements.Beach;
import com.ralrivia.australiangold.pages.BeachDetails;
import com.ralrivia.australiangold.pages.BeachLocator;
import com.ralrivia.australiangold.pages.BeachLocatorMap;
import com.ralrivia.australiangold.pages.BeachSelect;
import com.ralrivia.australiangold.utils.Api;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.ralrivia.australiangold.StoresTest.column;
import static com.ralrivia.australiangold.StoresTest.map;
import static com.ralrivia.australiangold.StoresTest.mapRow;
import static com.ralrivia.australiangold.StoresTest.row;
import static com.ralrivia.australiangold.StoresTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BeachesTest extends AppTestBase {

    @Test
    public void menuOpensTheTenNearestBeachesWithTheirLogos() {
        MainActivity home = startHome();
        // Emptying the beaches after the home screen downloaded them makes the first menu tap meet
        // an empty list, the path openOnceDownloaded expects.
        Api.setBeaches(new ArrayList<Beach>());
        ListView list = openOnceDownloaded(home, R.id.menu_item3, BeachLocator.class).findViewById(R.id.beach_list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(List.of("Bagno Aurora Marina", "Lido delle Tamerici", "Bagno Vela Azzurra"), column(list, R.id.text_title).subList(0, 3));
        assertEquals("Lungomare delle Meduse 12, Rimini", column(list, R.id.text_description).get(0));
        assertEquals(List.of("662m", "1.21Km"), column(list, R.id.distance).subList(0, 2));
        View first = list.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_stroke).getVisibility());
        // The logo loads asynchronously, so the test waits for a drawable instead of asserting it
        // at once.
        waitFor(() -> ((ImageView) first.findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void searchKeepsBeachesByNameOrAddressAndHidesOnScrollingDown() {
        BeachLocator beaches = openBeaches();
        TextView search = beaches.findViewById(R.id.search_text);
        ListView list = beaches.findViewById(R.id.beach_list);

        // Matching ignores case: LIDO finds every name containing Lido.
        search.setText("LIDO");
        assertEquals(List.of("Lido delle Tamerici", "Lido Stella del Nord", "Lido dei Pescatori Antichi", "Lido Riva Serena",
                "Lido Scogliera Verde"), column(list, R.id.text_title));
        // meduse matches no name but the address Lungomare delle Meduse 12 of Bagno Aurora Marina,
        // so addresses are searched too.
        search.setText("meduse");
        assertEquals(List.of("Bagno Aurora Marina"), column(list, R.id.text_title));
        search.setText("");
        assertEquals(10, list.getAdapter().getCount());

        list.setSelection(6);
        // run lets the scroll and the search bar's fade finish before alpha is read: 0 once
        // scrolled down to row 6, 1 back at the top.
        run();
        assertEquals(0f, search.getAlpha(), 0);
        list.setSelection(0);
        run();
        assertEquals(1f, search.getAlpha(), 0);
    }

    @Test
    public void aBeachShowsItsReviewServicesAndRatingsPageByPage() {
        BeachDetails details = openRow(openBeaches(), 0);
        assertEquals("Bagno Aurora Marina", details.getTitle());
        waitFor(() -> texts(details).contains("Spiaggia ampia e curata")
                && image(details, R.id.image) != null && image(details, R.id.logo) != null);

        // BeachDetails.services is static and filled by a later download, so the test waits for
        // this beach's four services before opening their page.
        waitFor(() -> BeachDetails.services != null && BeachDetails.services.size() == 4);
        details.findViewById(R.id.button_serv).performClick();
        assertEquals("Bagno Aurora Marina - Servizi", details.getTitle());
        ListView services = details.findViewById(R.id.list);
        assertEquals(List.of("Ombrelloni", "Bar", "Wi-Fi", "Doccia calda"), column(services, R.id.title));
        waitFor(() -> services.getChildAt(0) != null && ((ImageView) services.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);

        details.findViewById(R.id.button_spec).performClick();
        assertEquals("Bagno Aurora Marina - Specialità", details.getTitle());
        ListView ratings = details.findViewById(R.id.list);
        assertEquals(List.of("Qualità addominale media", "Tasso di gradimento topless", "Densità tatuaggi", "Livello omo/etero",
                "Tasso di mondanità"), column(ratings, R.id.title));
        // social rank 2|3|1|0|2|4, out of 3, 4, 3, -, 3, 4 stars
        assertEquals(List.of("Media", "Accettazione", "Rarefatta", "Agonistico", "Paparazzi's heaven"), column(ratings, R.id.description));
        // as the list shows them, scrolled from top to bottom, its rows reused from one value to another
        int[][] stars = {{2, 3}, {3, 4}, {1, 3}, {2, 3}, {4, 4}};
        Set<Integer> seen = new HashSet<>();
        // Two scroll positions, top and row 4, draw all five rows between them, some through
        // reused row views; seen then proves each row was checked.
        for (int top : new int[]{0, 4}) {
            ratings.setSelection(top);
            run();
            for (int child = 0; child < ratings.getChildCount(); child++) {
                // Child indexes count from the first row on screen, so the row's list position
                // adds getFirstVisiblePosition.
                int i = ratings.getFirstVisiblePosition() + child;
                LinearLayout row = ratings.getChildAt(child).findViewById(R.id.stars);
                int shown = 0, filled = 0;
                // Every row has five star views; those beyond the total are hidden, and filled
                // ones are told apart by the resource they were created from.
                for (int star = 0; star < 5; star++) {
                    ImageView image = (ImageView) row.getChildAt(star);
                    shown += image.getVisibility() == View.VISIBLE ? 1 : 0;
                    filled += shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.star_filled_100 ? 1 : 0;
                }
                assertEquals(stars[i][0], filled);
                assertEquals(stars[i][1], shown);
                seen.add(i);
            }
        }
        assertEquals(5, seen.size());

        // Back from a sub-page returns to the review instead of closing, and the home button does
        // the same until the review is showing, when it closes the screen.
        details.onBackPressed();
        assertEquals("Bagno Aurora Marina", details.getTitle());
        assertTrue(texts(details).contains("Spiaggia ampia e curata"));
        details.findViewById(R.id.button_serv).performClick();
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(texts(details).contains("Spiaggia ampia e curata") && !details.isFinishing());
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void aBeachGuidesThereAndSharesItsLogoOnceStorageIsAllowed() {
        BeachDetails details = openRow(openBeaches(), 0);
        Beach beach = Api.getBeaches().get(0);
        details.findViewById(R.id.button_goto).performClick();
        Intent go = started(details);
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        // Locale.ENGLISH keeps a point as decimal separator in the six decimals that %f prints for
        // each coordinate.
        assertEquals(String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)",
                beach.getLatitude(), beach.getLongitude(), beach.getName()), go.getDataString());

        waitFor(() -> image(details, R.id.logo) != null);
        shadowOf(details).clickMenuItem(R.id.share_button);
        // Sharing without storage permission only asks for WRITE_EXTERNAL_STORAGE; nothing starts
        // until the answer comes.
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull(started(details));
        // denied, and not to be asked again: the request is not repeated
        details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        // The same request object still being the last one shows the denial raised no second
        // request.
        assertSame(asked, shadowOf(details).getLastRequestedPermission());

        // the device's media store, which takes the logo
        ShadowContentResolver media = shadowOf(details.getContentResolver());
        // Insert id 1 gives the logo the predictable URI built below, and the registered stream
        // lets the app write the image there.
        media.setNextDatabaseIdForInserts(1);
        Uri logo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        media.registerOutputStream(logo, new ByteArrayOutputStream());
        // Granted in the shadow application first, so a permission check made on the result agrees
        // with the GRANTED result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        Intent share = started(details);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(beach.getName() + " - " + beach.getAddress()));
        assertEquals("image/*", sent.getType());
        assertEquals(logo, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // no app opens the directions
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities makes starting an intent that no activity resolves fail, which the app
        // answers with this toast.
        details.findViewById(R.id.button_goto).performClick();
        assertEquals("Maps App not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondBeachShowsNoneOfTheFirstBeachsServicesBeforeItsOwnArrive() throws Exception {
        BeachLocator beaches = openBeaches();
        openRow(beaches, 0);
        waitFor(() -> BeachDetails.services != null && BeachDetails.services.size() == 4);
        // the connection is lost: the second beach's services never arrive
        Api.client.setProxy("127.0.0.1", HomeTest.closedPort());
        // The first beach's services stay in the static list, so an empty adapter here shows the
        // second beach does not reuse them.
        BeachDetails second = openRow(beaches, 1);
        second.findViewById(R.id.button_serv).performClick();
        assertNull(((ListView) second.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void mapTabShowsTheTenBeachesAndAnInfoWindowOpensOne() {
        BeachLocator beaches = openBeaches();
        beaches.findViewById(R.id.button2).performClick();
        BeachLocatorMap map = open(beaches, BeachLocatorMap.class);
        run();
        // Markers come in the order of Api.getBeaches, each with the name as title and the address
        // as snippet, as MapMarkerRenderer copies them from the item.
        List<Marker> markers = map(map).getMarkers();
        assertEquals(10, markers.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(Api.getBeaches().get(i).getName(), markers.get(i).getTitle());
            assertEquals(Api.getBeaches().get(i).getAddress(), markers.get(i).getSnippet());
        }

        // The view mapRow returns for beach 4 opens BeachDetails for that same beach; button1 then
        // finishes the map.
        mapRow(map, 4).performClick();
        assertEquals(Api.getBeaches().get(4).getName(), open(map, BeachDetails.class).getTitle());
        map.findViewById(R.id.button1).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void finderKeepsItsSlidersAndListsTheMatchingBeachesFirst() {
        MainActivity home = startHome();
        Api.setBeaches(new ArrayList<Beach>());
        BeachSelect finder = openOnceDownloaded(home, R.id.menu_item4, BeachSelect.class);
        ListView sliders = finder.findViewById(R.id.list);
        assertEquals(5, sliders.getAdapter().getCount());
        // A fresh install has no saved slider values, so all five start at Indifferente.
        assertEquals(List.of("Indifferente", "Indifferente", "Indifferente", "Indifferente", "Indifferente"),
                column(sliders, R.id.description));

        // topless "Apprezzamento" (4), mundanity "Paparazzi's heaven" (4)
        View topless = row(sliders, 1);
        ((SeekBar) topless.findViewById(R.id.seekbar)).setProgress(4);
        // setProgress from code reaches the adapter's listener too, so the description is redrawn
        // without a user touch.
        assertEquals("Apprezzamento", ((TextView) topless.findViewById(R.id.description)).getText().toString());
        ((SeekBar) row(sliders, 4).findViewById(R.id.seekbar)).setProgress(4);
        assertEquals(4, PreferencesManager.getInt("topless", 0));

        // A new finder reads the values saved under keys such as topless, so the sliders come back
        // as they were left.
        BeachSelect again = Robolectric.buildActivity(BeachSelect.class).setup().get();
        ListView kept = again.findViewById(R.id.list);
        assertEquals(4, ((SeekBar) row(kept, 1).findViewById(R.id.seekbar)).getProgress());
        assertEquals(List.of("Indifferente", "Apprezzamento", "Indifferente", "Indifferente", "Paparazzi's heaven"),
                column(kept, R.id.description));

        shadowOf(finder).clickMenuItem(R.id.search_button);
        BeachLocator found = open(finder, BeachLocator.class);
        ListView list = found.findViewById(R.id.beach_list);
        List<String> names = column(list, R.id.text_title);
        // All 14 beaches of the feed are listed here, not only the ten of the plain list.
        assertEquals(14, names.size());
        // only Lido Riva Serena (2|4|1|0|3|4) has both; then all the others, nearest first
        assertEquals("Lido Riva Serena", names.get(0));
        // Bagno Aurora Marina, first of the plain list at 662m, is thus first of the rest.
        assertEquals("Bagno Aurora Marina", names.get(1));
        ((TextView) found.findViewById(R.id.search_text)).setText("bagno");
        List<String> bagni = column(list, R.id.text_title);
        assertTrue(bagni.size() > 1 && bagni.stream().allMatch(name -> name.startsWith("Bagno")));
        // Filtering by search keeps the finder's order rather than re-sorting.
        assertEquals(names.stream().filter(name -> name.startsWith("Bagno")).toList(), bagni);
    }

    /**
     * startHome has already downloaded the lists, so one menu tap opens the list with no
     * Downloading toast.
     */
    private static BeachLocator openBeaches() {
        MainActivity home = startHome();
        home.findViewById(R.id.menu_item3).performClick();
        return open(home, BeachLocator.class);
    }

    private static BeachDetails openRow(BeachLocator beaches, int position) {
        ListView list = beaches.findViewById(R.id.beach_list);
        // The row's view, its position and, as id, the position again go to the list's item-click
        // listener.
        list.performItemClick(row(list, position), position, position);
        return open(beaches, BeachDetails.class);
    }

    /**
     * Null until the screen's image download has been set into the view.
     */
    private static Drawable image(BeachDetails details, int id) {
        return ((ImageView) details.findViewById(id)).getDrawable();
    }
}
