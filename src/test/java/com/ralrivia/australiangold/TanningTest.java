/*
 * Tests the tanning guide and the phototype questions through the app as a user drives it: each
 * test starts the home screen on a fresh install, taps a menu entry and builds the activity that
 * was started. The guide's product list is checked against the UV index in Api.meteo and the
 * phototype chosen on the slider screen. That choice is kept in PreferencesManager and in the
 * static PerfectTan.skin_sun_reaction, and these outlive a single guide instance.
 */
package com.ralrivia.australiangold;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ralrivia.australiangold.pages.PerfectTan;
import com.ralrivia.australiangold.utils.Api;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.ralrivia.australiangold.Launcher.deliverFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TanningTest extends AppTestBase {

    @Test
    public void menuAndWeatherRowOpenTheGuide() {
        MainActivity home = startHome();
        home.findViewById(R.id.menu_item2).performClick();
        PerfectTan guide = open(home, PerfectTan.class);
        assertEquals(11, ((LinearLayout) guide.findViewById(R.id.list)).getChildCount());
        assertTrue(texts(guide).contains("Cosa sono gli Intensificatori con Bronzers?"));
        assertTrue(texts(guide).contains("Applicare dopo la spiaggia"));

        // A fix near the default point; the test waits until the home screen's weather row header
        // becomes visible before clicking it, which must start the guide too.
        deliverFix(44.06, 12.56);
        waitFor(() -> home.findViewById(R.id.row_component_header).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.row_component_header).performClick();
        open(home, PerfectTan.class);
    }

    @Test
    public void productsFollowTheUvAndThePhototypeEachTimeTheGuideStarts() {
        MainActivity home = startHome();
        // Set before the guide is created, so the products shown first already follow UV 7.
        Api.meteo.setUV(7);
        home.findViewById(R.id.menu_item2).performClick();
        // Kept as a controller rather than an activity so that the same guide can be sent through
        // stop and restart and checked again.
        ActivityController<PerfectTan> guide = Robolectric.buildActivity(PerfectTan.class, started(home)).setup();
        // no phototype yet: range 1, at UV 7 SPF 50, then the SPF 0 products
        assertEquals(List.of("spf0_1", "spf0_2", "spf0_3", "spf0_4", "spf50_1", "spf50_2", "spf50_3"), products(guide.get()));

        guide.get().findViewById(R.id.button_phototype).performClick();
        press(latestDialog(), YES);
        ListView sliders = open(guide.get(), PhototypeActivity.class).findViewById(R.id.list);
        // Each slider is pushed to 5. SeekBar clamps progress to its maximum, so the first row
        // gets 5 and the other three, whose maximum is 4, get 4.
        for (int row = 0; row < 4; row++) {
            ((SeekBar) sliders.getChildAt(row).findViewById(R.id.seekbar)).setProgress(5);
        }
        // the darkest phototype, range 6: at UV 7 SPF 10
        guide.pause().stop().restart().start().resume();
        assertEquals(List.of("spf0_1", "spf0_2", "spf0_3", "spf0_4", "spf10_1", "spf10_2"), products(guide.get()));
        // above the scale's last table, 12: SPF 50 for every phototype
        Api.meteo.setUV(13);
        guide.pause().stop().restart().start().resume();
        assertEquals(List.of("spf0_1", "spf0_2", "spf0_3", "spf0_4", "spf50_1", "spf50_2", "spf50_3"), products(guide.get()));
        // At UV 2 only the four SPF 0 products remain, with no sunscreen row.
        Api.meteo.setUV(2);
        guide.pause().stop().restart().start().resume();
        assertEquals(List.of("spf0_1", "spf0_2", "spf0_3", "spf0_4"), products(guide.get()));
    }

    @Test
    public void phototypeIsAskedForOnceAndItsSlidersAreKept() {
        MainActivity home = startHome();
        home.findViewById(R.id.menu_item2).performClick();
        PerfectTan guide = open(home, PerfectTan.class);
        View button = guide.findViewById(R.id.button_phototype);

        button.performClick();
        AlertDialog question = latestDialog();
        assertTrue(texts(question).contains("Su misura per te"));
        press(question, NO);
        // Answering no closes the question and starts no activity.
        assertTrue(!question.isShowing() && started(guide) == null);

        button.performClick();
        // While the question is unanswered, each tap builds a new dialog.
        assertNotSame(question, latestDialog());
        press(latestDialog(), YES);
        PhototypeActivity phototype = open(guide, PhototypeActivity.class);
        // A weather screen built now already shows the tailored-products line, so answering yes is
        // recorded before any slider moves.
        assertTrue(texts(Robolectric.buildActivity(MeteoActivity.class).setup().get()).contains("Questi i prodotti su misura per te!"));
        ListView sliders = phototype.findViewById(R.id.list);
        assertEquals(4, sliders.getChildCount());
        String[] last = {"Neri", "Neri", "Molto scura", "Diventa molto scura"};
        for (int row = 0; row < 4; row++) {
            SeekBar slider = sliders.getChildAt(row).findViewById(R.id.seekbar);
            assertEquals(row == 0 ? 5 : 4, slider.getMax());
            slider.setProgress(slider.getMax());
            assertTrue(texts(sliders.getChildAt(row)).contains(last[row]));
        }
        // Values are stored as the sliders move, before OK is pressed: the first row under
        // hair_color, and 4 in the static skin_sun_reaction.
        assertEquals(5, PreferencesManager.getInt("hair_color", 0));
        assertEquals(4, PerfectTan.skin_sun_reaction);
        shadowOf(phototype).clickMenuItem(R.id.ok_button);
        assertTrue(phototype.isFinishing());

        // asked no more: the button opens the sliders, which show what was chosen
        AlertDialog asked = latestDialog();
        button.performClick();
        // No new dialog appears once yes has been given; the button goes straight to the sliders.
        assertSame(asked, latestDialog());
        phototype = open(guide, PhototypeActivity.class);
        sliders = phototype.findViewById(R.id.list);
        // The reopened sliders read back the saved values, here 5 for the first row.
        assertEquals(5, ((SeekBar) sliders.getChildAt(0).findViewById(R.id.seekbar)).getProgress());
        assertTrue(texts(sliders).contains("Diventa molto scura"));
        // The up button finishes the screen just as OK does.
        shadowOf(phototype).clickMenuItem(android.R.id.home);
        assertTrue(phototype.isFinishing());
    }

    /**
     * Names each product by the drawable resource its image was created from, using Robolectric's
     * shadow of the drawable.
     */
    private static List<String> products(PerfectTan guide) {
        LinearLayout products = guide.findViewById(R.id.products);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < products.getChildCount(); i++) {
            ImageView image = products.getChildAt(i).findViewById(R.id.product_image);
            names.add(guide.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
        }
        // Sorted in natural order so that the assertions ignore the display order; for example
        // "spf0_4" comes before "spf10_1" and "spf50_1".
        names.sort(null);
        return names;
    }
}
