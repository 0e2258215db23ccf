// Plain stand-in for io.fabric.sdk.android.Fabric (crash reporting service setup):
// it only remembers the kits it was given and writes them to the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final String TAG = "Fabric";
    private static final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized void with(Context context, Kit... newKits) {
        if (newKits == null) {
            return;
        }
        kits.addAll(Arrays.asList(newKits));
        for (Kit kit : newKits) {
            Log.i(TAG, "kit registered: " + kit.getIdentifier());
        }
    }

    /** Kits registered so far (a copy). */
    public static synchronized List<Kit> getKits() {
        return new ArrayList<>(kits);
    }
}
