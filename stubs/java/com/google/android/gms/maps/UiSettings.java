// Plain stand-in for com.google.android.gms.maps.UiSettings (maps renderer library):
// only remembers the flags it is given.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
    }
}
