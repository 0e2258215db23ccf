// Plain stand-in for com.google.maps.android.clustering.ClusterManager (marker clustering
// library): each added item is put on the map at once as a marker by the renderer.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {

    private ClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /** Items added after this call are drawn by the given renderer. */
    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        renderer.renderItem(item);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // No regrouping: every item keeps its own marker.
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
