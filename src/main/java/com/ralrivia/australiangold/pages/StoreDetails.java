/*
 * Shows one store passed in through Intent extras: onCreate copies the extras into fields, fills
 * the address, city, phone and email views, titles the screen with the store name and asks the map
 * fragment for its map. The map arrives later in onMapReady and is centred on a marker built from
 * the same coordinates. Buttons start other activities for directions, a phone call or an email,
 * and the action bar offers back navigation and a share chooser. Phone and email actions are
 * dimmed and disabled when the matching extra is null or empty. The listeners and callbacks read
 * fields that onCreate sets, so onCreate must run first.
 */
package com.ralrivia.australiangold.pages;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralrivia.australiangold.R;

import java.util.Locale;

public class StoreDetails extends AppCompatActivity implements OnMapReadyCallback{

    /**
     * Set only in onMapReady, so it stays null until the map fragment delivers its map.
     */
    private GoogleMap mMap;
    /**
     * Copies of the Intent extras, set once in onCreate and read later by the click listeners,
     * onStart, the share action and the map callback. A missing string extra leaves its field
     * null.
     */
    String image_url;
    String name;
    String address;
    String city;
    String phone;
    String email;
    int image_res;
    double lat;
    double lng;
    TextView address_text;
    TextView city_text;
    TextView phone_text;
    TextView email_text;
    View call_button;
    View email_button;
    View button_go_here;
    /**
     * Built in onCreate before getMapAsync so that onMapReady, which runs later, can add the
     * marker straight away.
     */
    MarkerOptions marker_op;
    LatLng position;
    /**
     * Request code that tags the CALL_PHONE permission request made in call(), so its answer can
     * be told apart in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccentDark)));
        }

        // Assumes the layout holds a SupportMapFragment under this id; the cast and the later
        // getMapAsync call depend on it.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        button_go_here = findViewById(R.id.button_go_here);

        address_text = (TextView) findViewById(R.id.address);
        city_text = (TextView) findViewById(R.id.city);
        phone_text = (TextView) findViewById(R.id.phone);
        email_text = (TextView) findViewById(R.id.email);

        call_button = findViewById(R.id.search_beaches);
        email_button = findViewById(R.id.email_button);

        // Store details
        lat = getIntent().getDoubleExtra("latitude",0);
        // Missing coordinates default to 0, which places a store without them at latitude 0,
        // longitude 0. Missing strings come back as null, and setText shows null as empty text.
        lng = getIntent().getDoubleExtra("longitude",0);
        name = getIntent().getStringExtra("name");
        image_url = getIntent().getStringExtra("image_url");
        image_res = getIntent().getIntExtra("image_res",0);
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");


        address_text.setText(address);
        city_text.setText(city);
        phone_text.setText(phone);
        email_text.setText(email);
        // The activity title, shown in the action bar, is the store name.
        setTitle(name);


        position = new LatLng(lat, lng);

        marker_op = new MarkerOptions()
                .position(position)
                .title(name);
        // The map is delivered asynchronously, so onMapReady runs only after onCreate has
        // returned, when marker_op and position are already set.
        mapFragment.getMapAsync(this);

        button_go_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
                // With it, %f turns latitude 45.5 into 45.500000 rather than 45,500000, so the
                // comma between latitude and longitude stays the only one. The store name follows
                // in brackets as the destination label.
                String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", lat, lng, name);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                // When the Google Maps package is present, the intent is pinned to its activity;
                // otherwise it stays implicit, and any app that handles the URI can open it.
                if(appInstalledOrNot("com.google.android.apps.maps")) {
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                }
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // Reached when no activity can handle the intent, so the tap ends in a toast
                    // instead of a crash.
                    Toast.makeText(getApplicationContext(), "Maps App not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The phone and email text views trigger the same actions as the buttons below.
        phone_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call(phone);
            }
        });
        email_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email(email);
            }
        });
        call_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call(phone);
            }
        });
        email_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email(email);
            }
        });

        // This check runs after the listeners are attached on purpose: setOnClickListener makes a
        // view clickable, so an earlier setClickable(false) would be undone. The dimmed button and
        // the hidden phone row show that no number exists.
        if(phone == null || phone.equals("")){
            call_button.setAlpha(0.3f);
            call_button.setClickable(false);
            findViewById(R.id.phone_cont).setVisibility(View.GONE);
        }
        // The same treatment is applied when the email address is missing or empty.
        if(email == null || email.equals("")) {
            email_button.setAlpha(0.3f);
            email_button.setClickable(false);
            findViewById(R.id.email_cont).setVisibility(View.GONE);
        }



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each icon is mutated before tinting, so the white SRC_IN filter changes only this menu's
        // copy and not other users of the same drawable. Every item in share_menu is expected to
        // have an icon.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        for(int i=0;i<menu.size();i++){
            Drawable drawable = menu.getItem(i).getIcon();
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this,
                    android.R.color.white), PorterDuff.Mode.SRC_IN);
        }
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Logs an analytics event with the store name each time the activity becomes visible,
        // including when the user comes back to it.
        Answers.getInstance().logCustom(new CustomEvent("Dettagli").putCustomAttribute("Dettaglio Store",name));
    }

    private void call(String number){
        // The rationale toast appears only when the system reports that the user has refused this
        // permission before.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
            Toast.makeText(this, "We need phone calls permission. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        }
        // The request is answered asynchronously, so the check just below still sees the old
        // state. On the tap that brings up the dialog, no call starts; the number is dialled only
        // on a tap made once the permission is already granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            return;
        // ACTION_CALL dials the number directly, and the number is placed after tel: as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }
    private void email(String to_email){
        // Opens a mail app addressed to to_email through a mailto URI, with empty subject and body
        // extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setData(Uri.parse("mailto:"+to_email));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        System.out.println("MAP READY");
        mMap = googleMap;
        // Scroll gestures are turned off, so the map stays on the store instead of being panned
        // away.
        googleMap.getUiSettings().setScrollGesturesEnabled(false);

        Marker marker = mMap.addMarker(marker_op);

        // Animates to the store at zoom 12 and opens the marker's info window, so the name shows
        // without a tap.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 12f));
        marker.showInfoWindow();

    }
    /**
     * NameNotFoundException is the signal that the package is not installed.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // GET_ACTIVITIES only adds activity details to the result; any package info found at
            // all makes this return true.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The result is not acted on; call() checks the permission itself.
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The up arrow closes this activity and returns to whichever screen started it.
                finish();
                return true;
            case R.id.share_button:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // The shared text joins city, name and address; a null field appears in it as the
                // word null.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Ho trovato un negozio \"Gold\" a " + city + "!\n" + name + " - " + address + "\n\nVisita il sito: http://www.sun-shop.example");
                sharingIntent.setType("text/*");
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser makes the system show an app picker each time instead of going to
                // a default share target.
                startActivity(Intent.createChooser(sharingIntent, "Condividi con..."));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
