// Plain stand-in for com.google.maps.android.clustering.view.ClusterRenderer (marker clustering
// library): turns one item into a marker on the map.
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;

public interface ClusterRenderer<T extends ClusterItem> {

    Marker renderItem(T item);
}
