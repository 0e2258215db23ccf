/*
 * Shows the first ten stores from Api.getStores() as clustered markers on a Google map and opens
 * StoreDetails when a marker's info window is tapped. onCreate requests the map and wires the
 * bottom navigator, whose list tab finishes this activity. onMapReady then sets up the
 * ClusterManager, asks for location permissions and places the camera. addItems fills mapItems in
 * the same order as Api.getStores(), so an index into mapItems is also an index into the store
 * list, and the info window handler relies on this.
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
import com.ralrivia.australiangold.elements.NavigatorItem;
import com.ralrivia.australiangold.elements.Store;
import com.ralrivia.australiangold.map.MapClusterItem;
import com.ralrivia.australiangold.map.MapMarkerRenderer;
import com.ralrivia.australiangold.utils.Api;

import java.util.ArrayList;

public class StoreLocatorMap extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * Receives the cluster items and, as the map's camera and marker listener, decides how markers
     * are grouped.
     */
    ClusterManager<MapClusterItem> mClusterManager;
    /**
     * Tags the location permission request made in onMapReady.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 13;
    /**
     * Kept in step with the first ten entries of Api.getStores(): item i describes store i.
     */
    ArrayList<MapClusterItem> mapItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_locator_map);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);


        mapFragment.getMapAsync(this);

        View navigator = findViewById(R.id.navigator);
        NavigatorItem item_list = new NavigatorItem(navigator.findViewById(R.id.button1));
        item_list.setImage(R.drawable.ic_top_charts);
        item_list.setTitle(getResources().getString(R.string.list));
        item_list.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the StoreLocator list that started this screen.
                finish();
            }
        });

        NavigatorItem item_map = new NavigatorItem(navigator.findViewById(R.id.button2));
        item_map.setImage(R.drawable.ic_world_times);
        item_map.setTitle(getResources().getString(R.string.maps));
        item_map.setSelected(true);

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        setUpClusterer(mMap);
        // Asks for both location permissions unless the system says a rationale should be shown;
        // in that case only a toast explains the need.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            Toast.makeText(this, "We need phone GPS permission. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        }

        // The permission answer arrives later, so this check sees only permissions granted before
        // now. The my-location layer turns on only when both permissions are already held at this
        // point.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        // This camera move comes after the one in setUpClusterer, so this position and zoom 5.5
        // are the ones the map starts with.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.822806, 12.454295), 5.5f));
    }
    private void setUpClusterer(GoogleMap mMap) {
        // Position the map.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.503186, -0.126446), 10));
        // Maps the tapped marker back to a store by comparing its title and snippet with each item
        // in mapItems, then uses the same index i in Api.getStores(). The loop goes on after a
        // match, so each item with an equal title and snippet starts its own StoreDetails.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                for(int i=0; i < mapItems.size(); i++){
                    Log.e("Ciao", mapItems.get(i).getTitle() + " - " + mapItems.get(i).getTitle());
                    if(mapItems.get(i).getTitle().equals(marker.getTitle()) && mapItems.get(i).getSnippet().equals(marker.getSnippet())){
                        Intent intent = new Intent(StoreLocatorMap.this, StoreDetails.class);
                        Bundle extras = new Bundle();
                        // The extras use the keys StoreDetails reads; the image is the fixed store
                        // icon and image_url is left null.
                        extras.putInt("image_res", R.drawable.ic_store_icon);
                        extras.putString("email", Api.getStores().get(i).getEmail());
                        extras.putDouble("latitude", Api.getStores().get(i).getLatitude());
                        extras.putDouble("longitude", Api.getStores().get(i).getLongitude());
                        extras.putString("phone", Api.getStores().get(i).getPhone());
                        extras.putString("city", Api.getStores().get(i).getCity());
                        extras.putString("address", Api.getStores().get(i).getAddress());
                        extras.putString("name",Api.getStores().get(i).getName());
                        extras.putString("description", Api.getStores().get(i).getAddress() + ", " + Api.getStores().get(i).getCity());
                        extras.putString("image_url",null);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                }
            }
        });
        mClusterManager = new ClusterManager<MapClusterItem>(this, mMap);
        mClusterManager.setRenderer(new MapMarkerRenderer(this, mMap, mClusterManager));
        // As the camera listener, the manager regroups markers as the view moves; as the marker
        // listener, it handles taps on markers and clusters.
        mMap.setOnCameraChangeListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        // Items are added last, after the renderer and listeners are in place.
        addItems();
    }
    private void addItems() {
        // Takes the first ten stores, so Api.getStores() must hold at least ten.
        for(int i = 0; i < 10; i++){
            Store store = Api.getStores().get(i);
            MapClusterItem item = new MapClusterItem(store.getLatitude(), store.getLongitude());
            item.setTitle(store.getName());
            // This is the same "address, city" text as the list's description, and the info window
            // handler matches on it.
            item.setSnippet(store.getAddress() + ", " + store.getCity());
            mapItems.add(item);
            mClusterManager.addItem(item);
        }
        Log.e("MapStores","MapStores: " + mapItems.size());
    }

}
