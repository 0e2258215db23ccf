package com.ralrivia.australiangold;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.ralrivia.australiangold.elements.Beach;
import com.ralrivia.australiangold.elements.Store;
import com.ralrivia.australiangold.utils.Api;
import com.ralrivia.australiangold.utils.Utils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    @Test
    public void startShowsTheMenusTheListsAndTheWeatherOfTheFix() {
        MainActivity home = startHome();
        String shown = texts(home);
        for (int text : new int[]{R.string.menu1_title, R.string.menu1_description, R.string.menu2_title,
                R.string.menu2_description, R.string.menu3_title, R.string.menu3_description,
                R.string.menu4_title, R.string.menu4_description}) {
            assertTrue(shown.contains(home.getString(text)));
        }

        assertTrue(home.findViewById(R.id.content_header).getBackground() instanceof BitmapDrawable);

        // the default point until a fix, and no weather for it
        assertEquals(44.0737, Api.location.latitude, 1e-4);
        assertNearToFar(Api.location, Api.getStores(), Api.getBeaches());
        View weatherRow = home.findViewById(R.id.row_component_header);
        assertEquals(View.INVISIBLE, weatherRow.getVisibility());

        deliverFix(44.06, 12.56);
        waitFor(() -> Api.meteo.getLocality().length() > 0 && texts(home).contains(" UV "));
        assertEquals(View.VISIBLE, weatherRow.getVisibility());
        assertTrue(texts(home).contains(Api.meteo.getTemperature() + "° " + Api.meteo.getLocality() + " UV " + Api.meteo.getUV()));
    }

    static void assertNearToFar(LatLng from, List<Store> stores, List<Beach> beaches) {
        assertTrue(stores.size() >= 10 && beaches.size() >= 10);
        int last = 0;
        for (Store store : stores) {
            assertEquals(Utils.CalculationByDistance(from, new LatLng(store.getLatitude(), store.getLongitude())), store.getDistance());
            assertTrue(store.getDistance() > last);
            last = store.getDistance();
        }
        last = 0;
        for (Beach beach : beaches) {
            assertEquals(Utils.CalculationByDistance(from, new LatLng(beach.getLatitude(), beach.getLongitude())), beach.getDistance());
            assertTrue(beach.getDistance() > last);
            last = beach.getDistance();
        }
    }
}
