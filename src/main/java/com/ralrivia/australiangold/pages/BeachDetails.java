/*
 * Shows one beach's details in an activity whose middle area switches between three pages: a
 * review with header and logo images, a list of services, and a star-rated list of specialities.
 * Beach data arrives as intent extras. The review and services are fetched through Api callbacks,
 * while the specialities are built locally from the pipe-separated social rank extra. The bottom
 * buttons choose a page or open directions in a maps app, and Back or Up returns to the review
 * page before leaving. Sharing sends a text message and, once the logo bitmap has loaded, that
 * bitmap saved to the media store after the write storage permission is granted.
 */
package com.ralrivia.australiangold.pages;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ralrivia.australiangold.R;
import com.ralrivia.australiangold.elements.ListItemModel;
import com.ralrivia.australiangold.elements.SimpleListItemAdapter;
import com.ralrivia.australiangold.elements.StarListItemAdapter;
import com.ralrivia.australiangold.elements.StarListItemModel;
import com.ralrivia.australiangold.utils.Api;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class BeachDetails extends AppCompatActivity {
    /**
     * These are static and read by loadPage. services is cleared when a beach's download starts
     * and set when it completes, so page 2 opened earlier shows no list until it is opened again.
     */
    public static ArrayList<ListItemModel> services;
    public static ArrayList<StarListItemModel> specialities;
    /**
     * These are filled from intent extras in onCreate. review starts as a placeholder and is
     * replaced by the details response.
     */
    String id,name,image_url,image_header_url,address,social_rank,review;
    ImageView logo, image;
    ListView list;
    double lat,lng;
    RelativeLayout content;
    /**
     * These are the services, directions and specialities buttons. loadPage dims and disables
     * whichever one matches the page on screen.
     */
    View item1,item2,item3;
    /**
     * Points at the review view of the most recently inflated page 1, so the details callback
     * writes into whichever review page was built last.
     */
    TextView review_text;

    /**
     * Holds the pipe-separated pieces of social_rank. downloadSpecialities parses indexes 0, 1, 2,
     * 4 and 5, so the array needs at least six numeric entries.
     */
    String[] rank;

    /**
     * Set by the logo Target on page 1 and read by share, which attaches the bitmap and asks for
     * storage permission only when it is non-null.
     */
    Bitmap logo_image;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 13;


    /**
     * Starts at 0 so that the first loadPage(1) is not skipped by the same-page check.
     */
    int loaded_page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beach_details);

        content = (RelativeLayout) findViewById(R.id.content);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
                    R.color.colorAccentDark)));
        }


        // Missing coordinates default to 0, and goTo uses them as they are.
        lat = getIntent().getDoubleExtra("latitude", 0);
        lng = getIntent().getDoubleExtra("longitude", 0);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");

        image_url = getIntent().getStringExtra("image_url");
        image_header_url = getIntent().getStringExtra("image_header_url");
        social_rank = getIntent().getStringExtra("social_rank");
        Log.e("Social Rank",social_rank);
        // The pipe is escaped because split takes a regular expression, in which a bare | matches
        // the empty string and would split between every character. This call throws if the
        // social_rank extra is null.
        rank = social_rank.split("\\|");

        review = "Loading...";

        setTitle(name);

        // Both calls come after rank is parsed, because downloadSpecialities reads rank; the
        // services download finishes later, in its callback.
        downloadServices();
        downloadSpecialities();

        // The buttons must be found before the loadPage(1) call below, which sets their alpha and
        // clickability.
        item1 = findViewById(R.id.button_serv);
        item2 = findViewById(R.id.button_goto);
        item3 = findViewById(R.id.button_spec);


        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(2);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo();
            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(3);
            }
        });

        loadPage(1);


        // The review is kept in the field as well as set on the view, so a page 1 rebuilt later
        // still shows it. An empty array makes getJSONObject(0) throw, which leaves the
        // placeholder text in place.
        Api.get_beach_details(id, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                try {
                    review = response.getJSONObject(0).getString("deReview");
                    review_text.setText(review);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);

        // mutate gives each icon its own state, so the white filter does not change other users of
        // the same drawable.
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
        }
        return true;
    }

    public void downloadServices(){
        BeachDetails.services = null;
        Api.get_beach_services(id, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                ArrayList<ListItemModel> services = new ArrayList<>();
                // An entry missing either key throws before add is reached, so it is left out of
                // the list rather than added half filled.
                for(int i = 0 ;i<response.length();i++){
                    ListItemModel item = new ListItemModel();
                    try {
                        item.setTitle(response.getJSONObject(i).getString("seDescription"));
                        item.setImageUrl(response.getJSONObject(i).getString("seLogourl"));
                        services.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                BeachDetails.services = services;
            }
        });
    }

    public void downloadSpecialities(){
        ArrayList<StarListItemModel> specialities = new ArrayList<>();

        // categories, images and total_stars are parallel arrays indexed by category, and index 3
        // of each holds an empty placeholder.
        String[] categories = {
                "Qualità addominale media",
                "Tasso di gradimento topless",
                "Densità tatuaggi",
                "",
                "Livello omo/etero",
                "Tasso di mondanità"
        };

        int[] images = {
                R.drawable.ic_muscles,
                R.drawable.ic_topless,
                R.drawable.ic_tatoos,
                0,
                R.drawable.ic_sex,
               R.drawable.ic_mundanity

        };

        // These are the maximum stars per category, shown as the visible slots of
        // StarListItemAdapter, which has five slots.
        int[] total_stars = {3,4,3,0,3,4};

        // Bumping i when it reaches 3 makes the loop handle categories 0, 1, 2, 4 and 5 in that
        // order; the loop's own increment then ends it at 6.
        for(int i =0;i<6;i++){
            // category 3 is unused
            if(i==3) {
                i++;
            }

            // A non-numeric rank entry throws NumberFormatException here, and a rank array shorter
            // than six entries throws ArrayIndexOutOfBoundsException.
            int stars = Integer.parseInt(rank[i]);
            StarListItemModel item = new StarListItemModel();
            item.setTitle(categories[i]);
            Log.e("DESC", getDescription(i,stars)+" - "+stars+" Stars");
            item.setDescription(getDescription(i,stars));
            item.setStars(stars);
            item.setTotalStars(total_stars[i]);

            item.setImage(images[i]);
            specialities.add(item);

        }
        BeachDetails.specialities = specialities;
    }

    /**
     * Maps a category index to the matching BeachSelect description for the given star count.
     * Index 3 and any index outside 0 to 5 get the fallback text.
     */
    private String getDescription(int category, int pref){
        switch (category){
            case 0: return BeachSelect.getDescriptionAbsQuality(pref);
            case 1: return BeachSelect.getDescriptionTopless(pref);
            case 2: return BeachSelect.getDescriptionTatoo(pref);
            case 4: return BeachSelect.getDescriptionSex(pref);
            case 5: return BeachSelect.getDescriptionMundanity(pref);
        }

        return "NO DESCRIPTION";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a custom analytics event carrying the beach name each time the activity becomes
        // visible.
        Answers.getInstance().logCustom(new CustomEvent("Dettagli").putCustomAttribute("Dettaglio Spiaggia",name));
    }

    private void loadPage(int page){
        // Selecting the page already on screen does nothing, so the buttons do not rebuild the
        // same view; page 4 is exempt from this check.
        if (loaded_page==page&&page!=4)
            return;
        loaded_page=page;

        // A page number with no case leaves view null, so the content area is not changed.
        View view = null;
        switch (page){
            case 1:
                // Page 1 is inflated anew each time. review_text, image and logo are therefore
                // pointed at the new views, and the current review text is copied in.
                view = getLayoutInflater().inflate(R.layout.beach_detail_review, null);
                review_text = (TextView) view.findViewById(R.id.review);
                image = (ImageView) view.findViewById(R.id.image);
                logo = (ImageView) view.findViewById(R.id.logo);

                review_text.setText(review);

                Picasso.with(BeachDetails.this).load(image_header_url).fit().centerCrop().placeholder(R.drawable.homebg).into(image);


                // The Target stores the decoded logo in logo_image as well as showing it, so share
                // can attach it. A failed load leaves logo_image as it was.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        logo.setImageBitmap(bitmap);
                        logo_image = bitmap;
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {}

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {}
                };

                // keep a strong reference so the target is not garbage collected
                logo.setTag(target);

                Picasso.with(BeachDetails.this).load(image_url).into(target);



                // On the review page both list buttons are enabled, and the plain beach name is
                // the title.
                item1.setAlpha(1f);
                item1.setClickable(true);
                item3.setAlpha(1f);
                item3.setClickable(true);
                setTitle(name);

                break;
            case 2:
                view = getLayoutInflater().inflate(R.layout.beach_detail_list, null);
                list = (ListView) view.findViewById(R.id.list);
                if(services!=null)
                    list.setAdapter(new SimpleListItemAdapter(BeachDetails.this,services));

                // The services button is dimmed to 30% alpha and made unclickable while its page
                // is shown; page 3 does the same for the specialities button.
                item1.setAlpha(.3f);
                item1.setClickable(false);
                item3.setAlpha(1f);
                item3.setClickable(true);
                setTitle(name+" - "+getString(R.string.services));
                break;
            case 3:
                view = getLayoutInflater().inflate(R.layout.beach_detail_list, null);
                list = (ListView) view.findViewById(R.id.list);
                if(specialities!=null)
                    list.setAdapter(new StarListItemAdapter(this, specialities));

                item1.setAlpha(1f);
                item1.setClickable(true);
                item3.setAlpha(.3f);
                item3.setClickable(false);
                setTitle(name+" - "+getString(R.string.specialities));
                break;
        }

        // Removing the old children first keeps exactly one page inside content.
        if (view!=null) {
            content.removeAllViews();
            content.addView(view);
        }
    }

    private void goTo(){
        // Locale.ENGLISH keeps a dot as the decimal separator in the URL. %f prints six decimals,
        // so a latitude of -33.8568 becomes -33.856800, and the beach name follows in parentheses
        // as the label.
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", lat, lng, name);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));

        // When the maps package is installed, the intent targets its activity directly. Otherwise
        // any app that handles the view intent may take it, and if none does, the toast is shown.
        if (appInstalledOrNot("com.google.android.apps.maps")){
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
        }
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(getApplicationContext(),"Maps App not installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void requireWriteStorage(){
        Log.d("FILE PATH","Requesting whire stoare permission");
        // When a rationale is due, only a toast is shown and no request is made, so the share does
        // not continue from here.
        if (ActivityCompat.shouldShowRequestPermissionRationale( BeachDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "We need storage permission." +
                    " Please allow in App Settings for additional " +
                    "functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions( BeachDetails.this,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A grant resumes the share that was waiting. A denial goes back through
                // requireWriteStorage only while the rationale is due; after "never ask again" a
                // new request would be denied at once and come back here endlessly.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    share();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requireWriteStorage();
                }
                break;
        }
    }

    /**
     * NameNotFoundException means the package is not installed.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    private void share(){
        // Write permission is needed only when there is a bitmap to save; without one, the share
        // goes straight out as text.
        if (logo_image!=null&&ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requireWriteStorage();
        else {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Ho trovato una spiaggia \"Gold\"!\n" + name + " - " + address+"\n\nVisita il sito: http://www.brand.example");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (logo_image!=null) {
                // insertImage writes the bitmap into the media store, titled with the beach name,
                // and returns a content URI string used for the attachment.
                String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(),
                        logo_image, name, null);
                // When insertImage returns null the share goes out as text, without an attachment.
                if (pathofBmp != null) {
                    Uri bmpUri = Uri.parse(pathofBmp);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    sharingIntent.setType("image/*");
                } else {
                    sharingIntent.setType("text/*");
                }
            }
            else {
                sharingIntent.setType("text/*");
            }

            // The chooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(sharingIntent, "Condividi con..."));
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the services or specialities page returns to the review page; only from the
        // review page does it leave the activity.
        if (loaded_page!=1)
            loadPage(1);
        else
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up behaves like Back and goes to page 1 first. Both handled items return true to mark
        // the event as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (loaded_page!=1)
                    loadPage(1);
                else
                    finish();

                break;
            case R.id.share_button:
                share();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }


        return true;

    }
}
