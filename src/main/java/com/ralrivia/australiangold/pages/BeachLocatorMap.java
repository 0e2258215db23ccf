/*
 * Shows the first ten beaches as clustered markers on a Google map and opens BeachDetails when a
 * marker's info window is tapped. onCreate requests the map asynchronously; onMapReady then builds
 * the ClusterManager and markers in setUpClusterer, handles location permissions and sets the
 * final camera position. mapItems is filled in the same order as Api.getBeaches(), and the info
 * window listener depends on that to turn a matched marker back into a beach. The list tab
 * finishes this activity.
 */
package com.ralrivia.australiangold.pages;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.ralrivia.australiangold.R;
import com.ralrivia.australiangold.elements.Beach;
import com.ralrivia.australiangold.elements.NavigatorItem;
import com.ralrivia.australiangold.map.MapClusterItem;
import com.ralrivia.australiangold.map.MapMarkerRenderer;
import com.ralrivia.australiangold.utils.Api;

import java.util.ArrayList;

public class BeachLocatorMap extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    ClusterManager<MapClusterItem> mClusterManager;
    /**
     * Request code passed with the permission request so its result can be told apart.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 13;
    /**
     * Marker items in the same order as the first ten entries of Api.getBeaches().
     */
    ArrayList<MapClusterItem> mapItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beach_locator_map);



        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Everything that needs the map waits for onMapReady.
        mapFragment.getMapAsync(this);


        View navigator = findViewById(R.id.navigator);
        NavigatorItem item_list = new NavigatorItem(navigator.findViewById(R.id.button1));
        item_list.setImage(R.drawable.ic_top_charts);
        item_list.setTitle(getResources().getString(R.string.list));
        item_list.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the activity below, which is the list when opened from its
                // map tab.
                finish();
            }
        });

        NavigatorItem item_map = new NavigatorItem(navigator.findViewById(R.id.button2));
        item_map.setImage(R.drawable.ic_world_times);
        item_map.setTitle(getResources().getString(R.string.maps));
        item_map.setSelected(true);

    }

    /**
     * Sets up the clusterer once the map is available, asks for the location permissions,
     * enables the my-location layer when they are granted and positions the camera.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Runs before the camera move at the end of this method, so that later move sets the
        // position the user sees.
        setUpClusterer(mMap);

        // If the system says a rationale should be shown, only a toast appears and no request is
        // made in this call.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            Toast toast = Toast.makeText(this, "We need phone GPS permission. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG);
            toast.show();

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}
                    , REQUEST_CODE_ASK_PERMISSIONS);
        }

        // Both permissions are read right after the request call, which returns before the user
        // answers, so a grant made now enables the location layer only on a later onMapReady.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.822806, 12.454295), 5.5f));
    }

    /**
     * The camera move here is replaced by the one at the end of onMapReady.
     */
    private void setUpClusterer(GoogleMap mMap) {
        // Position the map.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.503186, -0.126446), 10));

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                Log.e("Ciao","Mondo");

                for(int i=0;i<mapItems.size();i++)
                {
                    Log.e("Ciao",mapItems.get(i).getTitle() + " - " + mapItems.get(i).getTitle());
                    // A marker is matched by title and snippet, that is name and address; every
                    // item that matches starts its own BeachDetails.
                    if (mapItems.get(i).getTitle().equals(marker.getTitle())
                            && mapItems.get(i).getSnippet().equals(marker.getSnippet())) {
                        Intent intent = new Intent(BeachLocatorMap.this,BeachDetails.class);

                        Bundle extras = new Bundle();
                        // Index i from mapItems is reused on Api.getBeaches(), valid because
                        // addItems filled mapItems from those beaches in the same order.
                        extras.putString("id", Api.getBeaches().get(i).getId());
                        extras.putString("name",Api.getBeaches().get(i).getName());
                        extras.putString("address",Api.getBeaches().get(i).getAddress());
                        extras.putDouble("latitude",Api.getBeaches().get(i).getLatitude());
                        extras.putDouble("longitude",Api.getBeaches().get(i).getLongitude());
                        // The address is sent as the description here, unlike the list screen,
                        // which sends its model's description.
                        extras.putString("description",Api.getBeaches().get(i).getAddress());
                        extras.putString("image_url",Api.getBeaches().get(i).getLogoUrl());
                        extras.putString("image_header_url",Api.getBeaches().get(i).getCoverUrl());
                        extras.putString("social_rank",Api.getBeaches().get(i).getSocialRank());

                        intent.putExtras(extras);
                        startActivity(intent);

                    }
                }

            }
        });

        // Initialize the manager with the context and the map.
        mClusterManager = new ClusterManager<>(this, mMap);

        // The renderer is set before any item is added, so every marker is drawn by it.
        mClusterManager.setRenderer(new MapMarkerRenderer(this, mMap,
                mClusterManager));

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mMap.setOnCameraChangeListener(mClusterManager);
        // Routing camera and marker events to the cluster manager lets it recluster on zoom and
        // handle cluster taps.
        mMap.setOnMarkerClickListener(mClusterManager);

        addItems();
    }

    /**
     * Adds the first ten beaches to the cluster manager as markers.
     */
    private void addItems() {

        // Reads indexes 0 to 9 without a size check, so at least ten beaches must be loaded.
        for (int i = 0; i < 10; i++) {

            Beach beach = Api.getBeaches().get(i);
            MapClusterItem item = new MapClusterItem(beach.getLatitude(),beach.getLongitude());
            item.setTitle(beach.getName());
            item.setSnippet(beach.getAddress());
            mapItems.add(item);
            mClusterManager.addItem(item);
        }
    }


}
