// Plain stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer (marker
// clustering library): every item becomes its own marker; no grouping is drawn.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private final GoogleMap map;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Builds the marker options at the item's position, lets the hook fill them, adds the marker. */
    @Override
    public Marker renderItem(T item) {
        MarkerOptions options = new MarkerOptions().position(item.getPosition());
        onBeforeClusterItemRendered(item, options);
        return map.addMarker(options);
    }

    /** Hook for subclasses to set title, snippet and so on; empty by default. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }
}
