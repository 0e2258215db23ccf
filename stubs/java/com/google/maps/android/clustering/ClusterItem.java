// Plain stand-in for com.google.maps.android.clustering.ClusterItem (marker clustering library).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();
}
