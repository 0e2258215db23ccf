/*
 * Shows a weather summary for the current locality, read from the shared Api.meteo object,
 * together with the phototype title saved in preferences. onCreate fills the views once. A
 * one-time pre-draw hook then snapshots the laid-out holder and passes it to Graphics.blur with
 * the header. Tapping the disclaimer opens the Disclaimer screen, and the Up arrow closes this
 * screen. onStart logs an analytics event each time the screen becomes visible.
 */
package com.ralrivia.australiangold;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ralrivia.australiangold.pages.Disclaimer;
import com.ralrivia.australiangold.utils.Api;
import com.ralrivia.australiangold.utils.Graphics;
import com.ralrivia.australiangold.utils.Utils;
import com.shawnlin.preferencesmanager.PreferencesManager;

public class MeteoActivity extends AppCompatActivity {

    ImageView meteo_icon;
    TextView locality;
    TextView meteo_description, meteo_temp, meteo_uv;
    TextView phototype_desc_title;

    RelativeLayout holder, header_holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meteo);

        // Enable back button
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccentDark)));
        }

        // Init
        meteo_icon = (ImageView) findViewById(R.id.meteo_icon);
        locality = (TextView) findViewById(R.id.locality);
        meteo_description = (TextView) findViewById(R.id.meteo_description);
        meteo_temp = (TextView) findViewById(R.id.meteo_temp);
        meteo_uv = (TextView) findViewById(R.id.meteo_uv);
        phototype_desc_title = (TextView) findViewById(R.id.phototype_desc_title);
        holder = (RelativeLayout) findViewById(R.id.holder);
        header_holder = (RelativeLayout) findViewById(R.id.header_holder);


        // Get prefs
        String pdt = PreferencesManager.getString("phototype_desc_title", null);
        // With a null default, the layout's own text stays when no title has been saved yet.
        if (pdt != null)
            phototype_desc_title.setText(pdt);

        // Update info
        Utils.setMeteoIcon(Api.meteo.getIcon(), meteo_icon);
        locality.setText(Api.meteo.getLocality());
        meteo_description.setText(Api.meteo.getLongDescription());
        // The number is concatenated with the unit, so a temperature of 21 shows as "21 °C".
        meteo_temp.setText(Api.meteo.getTemperature() + " °C");
        meteo_uv.setText("Indice UV " + Api.meteo.getUV());

        // Blur the header
        holder.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the snapshot and blur run once rather than
                // before every frame.
                holder.getViewTreeObserver().removeOnPreDrawListener(this);

                holder.buildDrawingCache();
                Bitmap bmp = holder.getDrawingCache();

                Graphics.blur(bmp, header_holder, 25);

                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

        findViewById(R.id.phototype_open);

        TextView disclaimer = (TextView) findViewById(R.id.disclaimer);
        disclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MeteoActivity.this, Disclaimer.class);
                startActivity(i);
            }
        });

    }

    /**
     * This runs on every start, including a return from the Disclaimer screen, so one visit can
     * log several events.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Log
        Answers.getInstance().logCustom(new CustomEvent("Apertura sezioni")
                .putCustomAttribute("Sezione", "Meteo"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this activity instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meteo_activity_menu, menu);
        return true;
    }

}
