// Plain stand-in for com.google.android.gms.maps.OnMapReadyCallback (maps renderer library).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
