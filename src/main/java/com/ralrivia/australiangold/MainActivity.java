/*
 * Builds the home screen: four menu rows and a weather header over a blurred background. It keeps
 * a shared position and store, beach and weather data in static Api fields that other screens use.
 * Startup restores the last saved position, or a fixed default point, and starts the downloads. It
 * then asks for location permission and registers a LocationListener; each fix saves the position
 * and repeats the downloads. Store JSON and beach XML become lists with distances from
 * Api.location, ordered by Utils. Menu taps open other screens only once the list they need is
 * non-empty, and the permission and GPS dialogs loop back into the permission request or the
 * system location settings.
 */
package com.ralrivia.australiangold;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.model.LatLng;
import com.ralrivia.australiangold.elements.Beach;
import com.ralrivia.australiangold.elements.Store;
import com.ralrivia.australiangold.pages.BeachLocator;
import com.ralrivia.australiangold.pages.BeachSelect;
import com.ralrivia.australiangold.pages.PerfectTan;
import com.ralrivia.australiangold.pages.StoreLocator;
import com.ralrivia.australiangold.utils.Api;
import com.ralrivia.australiangold.utils.Graphics;
import com.ralrivia.australiangold.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.shawnlin.preferencesmanager.PreferencesManager;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code for the network-state permission; onRequestPermissionsResult lets it fall to
     * default, so its answer changes nothing.
     */
    final private int REQUEST_CODE_ASK_PERMISSIONS = 10;
    /**
     * Request code for fine and coarse location; a grant under this code registers the location
     * listener, a denial reopens the permission dialog.
     */
    final private int REQUEST_CODE_ASK_PERMISSION_POSITION = 11;
    LinearLayout content_header, meteo_row_component;
    ImageView image_background, meteo_icon;
    MenuItem menu1, menu2, menu3, menu4;
    TextView meteo_title;
    ProgressDialog locationDialog;
    /**
     * Holds the listener last built by initPositionListener, so onDestroy can unregister it.
     */
    LocationListener locationListener;

    boolean should_show_searching_gps = false;
    /**
     * Static, so it is shared by every instance; true from onCreate until onDestroy and read
     * through isRunning.
     */
    private static boolean running = false;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting starts before the rest of setup, so failures later in onCreate are
        // reported.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);

        // Utils and the dialogs in this class are built with Utils.context, so it must point at
        // this activity before showInternetDialog or any position dialog runs.
        Utils.context = this;

        // The splash activity is launched on top, while this activity goes on setting itself up
        // beneath it.
        Intent splashScreen = new Intent(this, SplashActivity.class);
        startActivity(splashScreen);

        FacebookSdk.isInitialized();

        running = true;

        // init libs
        initContent();
        // initContent must come first, because blurContent, the weather row and loadDefault use
        // the views it looks up. initLibs must come before the PreferencesManager reads and the
        // downloads below, because it initialises preferences and creates Api.client.
        blurContent();
        initLibs();

        // The weather row stays hidden until downloadMeteo gets a successful response.
        meteo_row_component.setVisibility(View.INVISIBLE);

        // The position saved by the listener on an earlier run is used when present; a saved
        // latitude of exactly 0 counts as none. Weather is fetched only in this branch, so on a
        // first run the row stays hidden until a fix arrives.
        if(PreferencesManager.getFloat("latitude", 0) != 0) {
            Api.location = new LatLng(PreferencesManager.getFloat("latitude"), PreferencesManager.getFloat("longitude"));
            Log.e("LOCATION", "BACKUP: " + Api.location.latitude + " - " + Api.location.longitude);
            downloadData();
            downloadMeteo();
        }else{
            // default location until a real position is known
            Api.location = new LatLng(44.073692321777344, 12.579377174377441);
            // Stores and beaches get distances from the default point for now; each fix downloads
            // them again with fresh distances.
            downloadData();
        }

        // The internet dialog is only a warning; startup goes on either way.
        if (! Utils.hasActiveInternetConnection()) {
            Utils.showInternetDialog();
        }
        checkInternetPermission();

        // false means neither location permission is granted yet. The answer to the request
        // arrives in onRequestPermissionsResult, which calls initPositionListener again on a
        // grant.
        if (! initPositionListener()){
            requirePosition();
        }

        // The menu rows get their icons, texts and click handlers last, once the views exist and
        // the data requests have started.
        loadDefault();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    /**
     * Any library could be added in a method using this structure
     **/
    private void initLibs() {
        // Must run before any PreferencesManager read or write, including those in onCreate and in
        // the location listener.
        PreferencesManager.init(this);

        // The client goes through the device's HTTP proxy when one is set, as HttpURLConnection
        // and Picasso do by themselves.
        Api.client = new AsyncHttpClient();
        // Example: with http.proxyHost set and no http.proxyPort, the client uses port 80; with no
        // proxy host it connects directly.
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null) {
            Api.client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }

    /**
     * Fetches weather for Api.location, fills Api.meteo and the header row, then chains a second
     * request for the UV index that extends the same title. It runs at startup only when a saved
     * position exists, and again on every location fix.
     */
    private void downloadMeteo() {
        if (Api.location == null) {
            return;
        }
        Api.get_weather(
                String.valueOf(Api.location.latitude),
                String.valueOf(Api.location.longitude),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject meteo) {
                        JSONArray wth;
                        // The temperature is truncated to an int: main.temp 23.7 with name "Town"
                        // gives "23° Town". A missing key throws JSONException, which skips every
                        // step after it, including showing the row and the UV request.
                        try {
                            // main info
                            String temp_desc = String.valueOf((int) meteo.getJSONObject("main").getDouble("temp")) + "° " + meteo.getString("name");

                            // sub info
                            wth = meteo.getJSONArray("weather");
                            // The icon and the descriptions are set only when the weather array
                            // has at least one entry; otherwise Api.meteo keeps its earlier
                            // values.
                            if (wth.length() > 0) {
                                Api.meteo.setIcon(wth.getJSONObject(0).getString("icon"));
                                Api.meteo.setDescription(wth.getJSONObject(0).getString("main"));
                                Api.meteo.setLongDescription(wth.getJSONObject(0).getString("description"));
                            }
                            Api.meteo.setTemperature((int) meteo.getJSONObject("main").getDouble("temp"));
                            Api.meteo.setLocality(meteo.getString("name"));
                            // Uses the icon now held in Api.meteo, which comes from an earlier
                            // response when this one had an empty weather array.
                            Utils.setMeteoIcon(Api.meteo.getIcon(), meteo_icon);
                            meteo_title.setText(temp_desc);
                            meteo_row_component.setVisibility(View.VISIBLE);
                            // A weather reply also closes the location progress dialog, as a fix
                            // does.
                            if (locationDialog != null) {
                                locationDialog.dismiss();
                            }

                            Log.d("WEATHER", temp_desc);

                            // Runs only after the weather part succeeded, so the UV suffix never
                            // appears without the temperature. The body is read as a whole number:
                            // a body of "7" turns the title into "23° Town UV 7".
                            Api.get_uv(String.valueOf(Api.location.latitude), String.valueOf(Api.location.longitude), new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                                    try {
                                        String responseUv = new String(responseBody, "UTF-8");
                                        int uv = Integer.parseInt(responseUv);
                                        Log.d("WEATHER", temp_desc + " UV " + uv);
                                        meteo_title.setText(temp_desc + " UV " + uv);
                                        Api.meteo.setUV(uv);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // On failure the title keeps the temperature text without a UV
                                // value.
                                @Override
                                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Turns a stores response into Store objects, each with its distance from Api.location at
     * parse time, and replaces Api's list with Utils.orderStores of them. Only status "ok" is
     * used. A missing status or a missing or mistyped field throws JSONException, so setStores is
     * never reached and the previous list stays in place.
     */
    private void saveStoresData(JSONObject response) {
        JSONObject obj;
        try {
            if (response.getString("status") == null) {
                return;
            }
            if (response.getString("status").equals("ok")) {
                JSONArray results = response.getJSONArray("results");
                ArrayList<Store> store_list = new ArrayList<Store>();
                for (int i = 0; i < results.length(); i++) {
                    Store store = new Store();
                    obj = results.getJSONObject(i);
                    store.setId(obj.getInt("id"));
                    store.setCode(obj.getString("code"));
                    store.setName(obj.getString("name"));
                    store.setPhone(obj.getString("phone"));
                    store.setEmail(obj.getString("email"));
                    // address
                    store.setAddress(obj.getString("address"));
                    store.setCity(obj.getString("city"));
                    store.setZip(obj.getString("zip"));
                    // location
                    store.setLatitude(obj.getDouble("lat"));
                    store.setLongitude(obj.getDouble("lng"));
                    // The distance depends on Api.location at this moment; stores parsed against
                    // the default point keep those distances until the next download.
                    store.setDistance(Utils.CalculationByDistance(Api.location, new LatLng(store.getLatitude(), store.getLongitude())));
                    store_list.add(store);
                }
                Api.setStores(Utils.orderStores(store_list));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the size of whatever list Api now holds, which is the old one when parsing failed.
        Log.e("DOWNLOAD", "Downloaded " +Api.getStores().size() + " stores");
    }

    /**
     * Starts two independent async requests: stores as JSON and beaches as XML. Either may finish
     * first, and each replaces only its own list in Api. Called at startup, on each location fix
     * and from menu taps while a list is empty.
     */
    private void downloadData() {
        // stores
        Api.getBeaches();
        Api.getStores();
        Api.get_stores(new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (errorResponse == null) {
                    return;
                }
                saveStoresData(errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                saveStoresData(response);
            }

        });
        // beaches
        Api.get_beaches_xml(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                Beach beach;
                try {
                    String responseBeaches = new String(responseBody, "UTF-8");
                    // org.json turns repeated <entry> elements into an array. A feed with a single
                    // entry gives an object instead, which is taken as an array of one.
                    JSONObject xmlObj = XML.toJSONObject(responseBeaches);
                    JSONObject obj, xmlTmp;
                    // A feed with no entry element makes getJSONObject throw below, and the beach
                    // list is left unchanged.
                    xmlTmp = xmlObj.getJSONObject("feed");
                    JSONArray entry = xmlTmp.optJSONArray("entry");
                    if (entry == null) entry = new JSONArray().put(xmlTmp.getJSONObject("entry"));
                    ArrayList<Beach> beach_list = new ArrayList<Beach>();
                    for (int i = 0; i < entry.length(); i++) {
                        beach = new Beach();
                        obj = entry.getJSONObject(i);
                        // XML.toJSONObject keeps the namespace prefix in key names, so each field
                        // is read with its "bd:" prefix; any missing field aborts the whole list.
                        beach.setId(obj.getString("bd:beachid"));
                        beach.setName(obj.getString("bd:name"));
                        beach.setAddress(obj.getString("bd:address"));
                        beach.setLogoUrl(obj.getString("bd:logourl"));
                        beach.setLatitude(obj.getDouble("bd:latitude"));
                        beach.setLongitude(obj.getDouble("bd:longitude"));
                        beach.setSocialRank(obj.getString("bd:socialrank"));
                        beach.setCoverUrl(obj.getString("bd:coverurl"));

                        // Like the stores, the distance is taken from Api.location as it is when
                        // this response arrives.
                        beach.setDistance(Utils.CalculationByDistance(Api.location, new LatLng(beach.getLatitude(), beach.getLongitude())));

                        beach_list.add(beach);
                    }
                    // The ordered list replaces the previous one only after every entry parsed.
                    Api.setBeaches(Utils.orderBeaches(beach_list));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("JSON exception", e.getMessage());
                    e.printStackTrace();
                }
            }

            // A failed request leaves the previous beach list untouched.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * If the system says a rationale should be shown, only a toast appears and no request is made.
     * Otherwise the permission is requested under REQUEST_CODE_ASK_PERMISSIONS, whose answer is
     * ignored.
     */
    private void checkInternetPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                Manifest.permission.ACCESS_NETWORK_STATE)) {
            Toast.makeText(MainActivity.this, "We need Internet State permission. Please allow in App Settings for additional functionality.",
                    Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * Asks LocationManager for the best provider, among those now enabled, that matches these
     * criteria. It returns null when none is enabled, and then initPositionListener registers no
     * updates.
     */
    public String getProviderName() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW); // Chose your desired power consumption level.
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // Choose your accuracy requirement.
        criteria.setSpeedRequired(true); // Chose if speed for first location fix is required.
        criteria.setAltitudeRequired(false); // Choose if you use altitude.
        criteria.setBearingRequired(false); // Choose if you use bearing.
        criteria.setCostAllowed(false); // Choose if this provider can waste money :-)
        return locationManager.getBestProvider(criteria, true);
    }

    private void requirePosition() {
        // The toast is shown in addition to the request below, not instead of it, so every call
        // asks for both location permissions.
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            // explain why the permission is needed, then ask again below
            Toast.makeText(MainActivity.this, "We need phone GPS permission. Please allow in App Settings for additional functionality.",
                    Toast.LENGTH_LONG).show();

        }
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_CODE_ASK_PERMISSION_POSITION);
    }

    private void showPositionDialog() {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }

        // Not cancelable, so the only way out is Ok, which asks again; a new denial reopens this
        // dialog through onRequestPermissionsResult.
        AlertDialog dialog = new AlertDialog.Builder(Utils.context).setTitle("GPS Necessario").setMessage(
                "Per favore permetti all'app di usare la tua posizione").setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MainActivity.this.requirePosition();
                    }
                }).create();
        dialog.show();
    }

    /**
     * exit_on_cancel is true when no position was ever saved, and then "Non ora" ends the whole
     * process with System.exit(0); with a saved position it only closes the dialog. "Va bene"
     * opens the system location settings.
     */
    private void showNeedPositionDialog(final boolean exit_on_cancel) {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }

        AlertDialog dialog = new AlertDialog.Builder(Utils.context).setTitle("GPS Necessario").setMessage(
                "Per favore abilita la tua posizione").setCancelable(false).setNegativeButton("Non ora",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (exit_on_cancel) {
                            System.exit(0);
                        }
                    }

                }).setPositiveButton("Va bene", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            }
        }).create();
        dialog.show();
    }

    /**
     * Sends a POST with no body to url and returns the response body as a string. It blocks the
     * calling thread, so it cannot run on the main thread. Any caught exception makes it return
     * null.
     */
    public static String getResponseFromUrl(String url) {
        String xml = null;
        try {
            // defaultHttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();
            xml = EntityUtils.toString(httpEntity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xml;
    }

    @SuppressLint("NewApi")
    private boolean initPositionListener() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                Log.e("LOCATION", location.getLatitude() + " - " + location.getLongitude() + " [" + location.getAccuracy() + "]");
                // Each fix replaces the shared position, saves it for the next start and refreshes
                // stores, beaches and weather, so their distances follow the device.
                Api.location = new LatLng(location.getLatitude(), location.getLongitude());

                // SAVE BACKUP
                PreferencesManager.putFloat(
                        "latitude",
                        (float) location.getLatitude()
                );
                PreferencesManager.putFloat(
                        "longitude",
                        (float) location.getLongitude()
                );
                PreferencesManager.putFloat(
                        "altitude",
                        (float) location.getAltitude()
                );

                if (locationDialog != null) {
                    locationDialog.dismiss();
                }

                downloadData();
                downloadMeteo();
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };

        // 1,300,000 ms is about 21.7 minutes; updates come no more often than that, and only after
        // a move of at least 500 metres.
        long MIN_TIME_BW_UPDATES = 1300000;
        long MIN_DISTANCE_CHANGE_FOR_UPDATES = 500;
        String providerName;
        if (
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
            return false;
        }
        providerName = getProviderName();
        if (providerName != null) {
            locationManager.requestLocationUpdates(
                    providerName,
                    MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES,
                    locationListener
            );
        }

        // GPS is checked even when getProviderName chose another provider. With GPS enabled no
        // dialog appears; otherwise the dialog can exit the app only when no position was ever
        // saved.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // position updates arrive through the listener
        } else if (PreferencesManager.getFloat("latitude", 0) == 0) {
            showNeedPositionDialog(true);
        } else {
            showNeedPositionDialog(false);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag and unregistering the listener stops further fixes from writing to Api
        // and to the views of a destroyed activity.
        running = false;
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Get result from requestPermissions
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // A grant of fine or of coarse location, grantResults[0] or [1], registers the listener.
        // The network-state result falls to default.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSION_POSITION:
                // A grant of either entry is enough. An empty result array, as after a cancelled
                // prompt, counts as a denial.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // permission was granted, cool
                    should_show_searching_gps = false;
                    // Builds and registers a new listener now that a permission exists.
                    initPositionListener();
                } else {
                    // Permission Denied
                    showPositionDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the four menu rows and wires their taps. Rows 1, 3 and 4 need downloaded data: while
     * their list is empty a tap only shows a toast and restarts downloadData, so a later tap opens
     * the screen. Row 2 and the weather row open PerfectTan directly.
     */
    private void loadDefault() {
        menu1.setIcon(R.drawable.store_locator);
        menu1.setTitle(getResources().getString(R.string.menu1_title));
        menu1.setDescription(getResources().getString(R.string.menu1_description));
        menu2.setIcon(R.drawable.ic_perfecttan);
        menu2.setTitle(getResources().getString(R.string.menu2_title));
        menu2.setDescription(getResources().getString(R.string.menu2_description));
        menu3.setIcon(R.drawable.maps);
        menu3.setTitle(getResources().getString(R.string.menu3_title));
        menu3.setDescription(getResources().getString(R.string.menu3_description));
        menu4.setIcon(R.drawable.categories);
        menu4.setTitle(getResources().getString(R.string.menu4_title));
        menu4.setDescription(getResources().getString(R.string.menu4_description));

        menu1.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store screen opens only once at least one store has been parsed.
                if (Api.getStores().size() == 0) {
                    // download and inform user
                    Toast.makeText(getApplicationContext(), "Downloading data...", Toast.LENGTH_SHORT).show();
                    downloadData();
                    return;
                }
                if (Api.location == null) {
                    Toast.makeText(getApplicationContext(), "Location not available...", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(MainActivity.this, StoreLocator.class);
                Bundle bundle = new Bundle();
                // The bundle is empty, so nothing is passed in the extras.
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        menu2.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PerfectTan.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        menu3.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The beach map uses the same empty-list check, on the beach list.
                if (Api.getBeaches().size() == 0) {
                    Toast.makeText(getApplicationContext(), "Downloading data...", Toast.LENGTH_SHORT).show();
                    downloadData();
                    return;
                }
                if (Api.location == null) {
                    Toast.makeText(getApplicationContext(), "Location not available...", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(MainActivity.this, BeachLocator.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        menu4.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The beach selection screen is gated on the beach list, as row 3 is.
                if (Api.getBeaches().size() == 0) {
                    Toast.makeText(getApplicationContext(), "Downloading data...", Toast.LENGTH_SHORT).show();
                    downloadData();
                    return;
                }
                if (Api.location == null) {
                    Toast.makeText(getApplicationContext(), "Location not available...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MainActivity.this, BeachSelect.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The weather row opens the same screen as row 2.
        meteo_row_component.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PerfectTan.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The header shows a blurred copy of the background behind it, as the weather screen does.
     */
    private void blurContent() {
        // The blur waits for the first pre-draw, when the background has been laid out and can be
        // captured.
        image_background.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the blur is computed only once.
                image_background.getViewTreeObserver().removeOnPreDrawListener(this);
                image_background.buildDrawingCache();
                // The background's drawing-cache bitmap is blurred with radius 25 into
                // content_header.
                Graphics.blur(image_background.getDrawingCache(), content_header, 25);
                return true;
            }
        });
    }

    /**
     * Looks up the header, the weather row and the background, then the weather icon and title
     * inside the header, and wraps the four menu item views in MenuItem.
     */
    private void initContent() {
        content_header = (LinearLayout) findViewById(R.id.content_header);
        meteo_row_component = (LinearLayout) findViewById(R.id.row_component_header);
        image_background = (ImageView) findViewById(R.id.image_background);

        meteo_icon = (ImageView) content_header.findViewById(R.id.image_header_meteo);
        meteo_title = (TextView) content_header.findViewById(R.id.text_title_meteo);

        menu1 = new MenuItem(this, findViewById(R.id.menu_item1));
        menu2 = new MenuItem(this, findViewById(R.id.menu_item2));
        menu3 = new MenuItem(this, findViewById(R.id.menu_item3));
        menu4 = new MenuItem(this, findViewById(R.id.menu_item4));
    }

    /**
     * Static, so other screens can check that a home activity exists without holding a reference
     * to it.
     */
    public static boolean isRunning() {
        return running;
    }
}
