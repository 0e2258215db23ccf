// Plain stand-in for io.fabric.sdk.android.Kit: base class of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
