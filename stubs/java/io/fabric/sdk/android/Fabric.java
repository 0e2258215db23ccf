// Plain stand-in for io.fabric.sdk.android.Fabric (crash reporting service setup): it only writes
// the kits it is given to the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "kit: " + kit.getClass().getName());
        }
    }
}
