/*
 * Robolectric tests of the weather screen, which shows the weather held in Api.meteo, and of the
 * splash screen's timed exit. The first test starts home and delivers a fix so real weather exists
 * before the screen opens; the empty-values test opens the weather screen with none.
 */
package com.ralrivia.australiangold;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ralrivia.australiangold.pages.Disclaimer;
import com.ralrivia.australiangold.utils.Api;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static com.ralrivia.australiangold.Launcher.deliverFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeteoTest extends AppTestBase {

    @Test
    public void weatherScreenShowsTheDownloadedWeatherAndOpensTheDisclaimer() {
        MainActivity home = startHome();
        deliverFix(44.06, 12.56);
        // Waiting for the UV label on home ensures Api.meteo is filled before the weather screen
        // reads it.
        waitFor(() -> texts(home).contains(" UV "));

        MeteoActivity meteo = Robolectric.buildActivity(MeteoActivity.class).setup().get();
        String shown = texts(meteo);
        // Locality, long description, temperature with °C and the UV index appear as consecutive
        // lines.
        assertTrue(shown.contains(Api.meteo.getLocality() + "\n" + Api.meteo.getLongDescription() + "\n"
                + Api.meteo.getTemperature() + " °C\nIndice UV " + Api.meteo.getUV()));
        // With real weather the icon must not be the fallback drawable.
        assertNotEquals(R.drawable.ic_other_weather, icon(meteo));
        // The header background is set later, so it is polled.
        waitFor(() -> meteo.findViewById(R.id.header_holder).getBackground() instanceof BitmapDrawable);

        meteo.findViewById(R.id.disclaimer).performClick();
        Disclaimer disclaimer = open(meteo, Disclaimer.class);
        assertTrue(texts(disclaimer).contains(disclaimer.getString(R.string.disclaimer)));

        // android.R.id.home is the action bar's up button, which must finish the screen.
        shadowOf(meteo).clickMenuItem(android.R.id.home);
        assertTrue(meteo.isFinishing());
    }

    @Test
    public void weatherScreenBeforeAnyWeatherShowsEmptyValues() {
        MeteoActivity meteo = Robolectric.buildActivity(MeteoActivity.class).setup().get();
        // With nothing downloaded the temperature and UV read 0, and the phototype title follows
        // them.
        assertTrue(texts(meteo).contains("0 °C\nIndice UV 0\n" + meteo.getString(R.string.phototype_title)));
        assertEquals(R.drawable.ic_other_weather, icon(meteo));
    }

    @Test
    public void splashGoesAwayByItself() {
        startHome();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        // After three seconds of main-looper time the splash must be finishing on its own.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    /**
     * Returns the resource id the icon drawable was created from, so icons can be compared by
     * resource.
     */
    private static int icon(MeteoActivity meteo) {
        return shadowOf(((ImageView) meteo.findViewById(R.id.meteo_icon)).getDrawable()).getCreatedFromResId();
    }
}
