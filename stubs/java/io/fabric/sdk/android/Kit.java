// Plain stand-in for io.fabric.sdk.android.Kit: base class of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {

    /** Name used in the log when the kit is registered. */
    public String getIdentifier() {
        return getClass().getName();
    }
}
