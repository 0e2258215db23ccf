package com.ralrivia.australiangold.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A point of the store or beach maps, with the title and snippet its marker shows.
 */
public class MapClusterItem implements ClusterItem {
    private final LatLng position;
    private String title, snippet;

    public MapClusterItem(double lat, double lng) {
        position = new LatLng(lat, lng);
    }

    @Override
    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
}
