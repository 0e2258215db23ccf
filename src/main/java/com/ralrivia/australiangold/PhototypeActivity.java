/*
 * Lets the user describe their phototype with four seek-bar rows: hair colour, eye colour, skin
 * colour and the skin's reaction to sun. createList builds one model per trait, seeded from the
 * static PerfectTan fields, and the list adapter renders them. Each model's listener writes a new
 * position both to PerfectTan and to preferences under a key of the same name, then refreshes that
 * row's label. Because every change is saved at once, the confirm button and the Up arrow only
 * need to close the screen.
 */
package com.ralrivia.australiangold;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SeekBar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ralrivia.australiangold.elements.SelectListItemAdapter;
import com.ralrivia.australiangold.elements.SelectListItemModel;
import com.ralrivia.australiangold.pages.PerfectTan;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;

public class PhototypeActivity extends AppCompatActivity {

    ListView list;
    /**
     * Replaced with a fresh list on every onCreate.
     */
    public ArrayList<SelectListItemModel> selectors;

    /**
     * These models are fields rather than locals so the anonymous listeners in createList can
     * reach them; each onCreate rebinds them through createList.
     */
    SelectListItemModel hair_color, eyes_color, skin_color, skin_sun_reaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phototype);

        // Enable back button
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccentDark)));
        }

        // Init
        selectors = createList();
        list = (ListView) findViewById(R.id.list);
        SelectListItemAdapter adapter = new SelectListItemAdapter(this, selectors);
        list.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.confirm_menu, menu);

        // Change color of menu icon
        for( int i = 0; i < menu.size(); i++){
            Drawable iconDrawable = menu.getItem(i).getIcon();
            // mutate gives this icon its own drawable state, so the white filter does not spread
            // to other users of the same resource.
            iconDrawable.mutate();
            iconDrawable.setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
        }

        return true;
    }

    /**
     * Rows appear in insertion order: hair, eyes, skin, then sun reaction. Each row starts from
     * the matching PerfectTan value and its label.
     */
    public ArrayList<SelectListItemModel> createList() {
        ArrayList<SelectListItemModel> sel = new ArrayList<SelectListItemModel>();

        hair_color = new SelectListItemModel();
        eyes_color = new SelectListItemModel();
        skin_color = new SelectListItemModel();
        skin_sun_reaction = new SelectListItemModel();


        // HAIR COLOR :
        hair_color.setTitle("Colore dei capelli");
        hair_color.setDescription(getDescriptionHairColor(PerfectTan.hair_color));
        hair_color.setValue(PerfectTan.hair_color);
        // A maximum of 5 allows six positions, 0 to 5, which matches the six labelled cases in
        // getDescriptionHairColor.
        hair_color.setMaxValue(5);
        hair_color.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so every progress change is stored, whether it comes from a
                // drag or from code.
                PerfectTan.hair_color = progress;
                PreferencesManager.putInt("hair_color", progress);

                hair_color.setDescription(getDescriptionHairColor(progress));
                // The model's value is updated as well, so it holds the latest position alongside
                // the refreshed label.
                hair_color.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        hair_color.setImage(R.drawable.ic_hair_color);
        sel.add(hair_color);




        // EYES COLOR :
        eyes_color.setTitle("Colore degli occhi");
        eyes_color.setDescription(getDescriptionEyesColor(PerfectTan.eyes_color));
        eyes_color.setValue(PerfectTan.eyes_color);
        // A maximum of 4 gives five positions, 0 to 4, matching getDescriptionEyesColor.
        eyes_color.setMaxValue(4);
        eyes_color.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The trait follows the same pattern as hair colour, using the static field and
                // preference key "eyes_color".
                PerfectTan.eyes_color = progress;
                PreferencesManager.putInt("eyes_color", progress);

                eyes_color.setDescription(getDescriptionEyesColor(progress));
                eyes_color.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        eyes_color.setImage(R.drawable.ic_eyes_color);
        sel.add(eyes_color);




        // SKIN COLOR :
        skin_color.setTitle("Carnagione");
        skin_color.setDescription(getDescriptionSkinColor(PerfectTan.skin_color));
        skin_color.setValue(PerfectTan.skin_color);
        // The range 0 to 4 matches the five labels in getDescriptionSkinColor.
        skin_color.setMaxValue(4);
        skin_color.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PerfectTan.skin_color = progress;
                PreferencesManager.putInt("skin_color", progress);

                skin_color.setDescription(getDescriptionSkinColor(progress));
                skin_color.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        skin_color.setImage(R.drawable.ic_skin_color);
        sel.add(skin_color);





        // SKIN REACTION WHEN IN CONTACT WITH THE SUN :
        skin_sun_reaction.setTitle("Reazione della pelle al sole");
        skin_sun_reaction.setDescription(getDescriptionSkinSunReaction(PerfectTan.skin_sun_reaction));
        skin_sun_reaction.setValue(PerfectTan.skin_sun_reaction);
        // The range 0 to 4 matches the five cases in getDescriptionSkinSunReaction.
        skin_sun_reaction.setMaxValue(4);
        skin_sun_reaction.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is stored under "skin_sun_reaction", the same name as the PerfectTan
                // field it mirrors.
                PerfectTan.skin_sun_reaction = progress;
                PreferencesManager.putInt("skin_sun_reaction", progress);

                skin_sun_reaction.setDescription(getDescriptionSkinSunReaction(progress));
                skin_sun_reaction.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        skin_sun_reaction.setImage(R.drawable.ic_skin_sun_reaction);
        sel.add(skin_sun_reaction);


        return sel;
    }

    @Override
    protected void onStart() {
        // Each start logs the section-open event with this screen's section name.
        super.onStart();

        // Log
        Answers.getInstance().logCustom(new CustomEvent("Apertura sezioni")
                .putCustomAttribute("Sezione", "Personalizzazione fototipo"));
    }


    /**
     * Maps a position to its label; for example, 3 gives "Castano". Any value outside 0 to 5, such
     * as a stored 7, falls back to "-".
     */
    private String getDescriptionHairColor(int seekBarPosition) {
        switch(seekBarPosition) {
            case 0: return "Rossi";
            case 1: return "Biondi";
            case 2: return "Castano chiaro, biondo scuro";
            case 3: return "Castano";
            case 4: return "Castano scuro";
            case 5: return "Neri";
            default : return "-";
        }
    }

    /**
     * Positions 0 to 4 map to labels, and anything else gives "-".
     */
    private String getDescriptionEyesColor(int seekBarPosition) {
        switch(seekBarPosition) {
            case 0: return "Azzurro, grigio o verde chiari";
            case 1: return "Azzurro, grigio, verde o nocciola";
            case 2: return "Blu";
            case 3: return "Marrone";
            case 4: return "Neri";
            default : return "-";
        }
    }

    /**
     * The mapping runs from 0, very light, to 4, very dark, with "-" for any value outside that
     * range.
     */
    private String getDescriptionSkinColor(int seekBarPosition) {
        switch(seekBarPosition) {
            case 0: return "Molto chiara";
            case 1: return "Chiara";
            case 2: return "Media";
            case 3: return "Scura";
            case 4: return "Molto scura";
            default : return "-";
        }
    }

    /**
     * Positions 0 to 4 each return a reaction label, and any other value returns "-".
     */
    private String getDescriptionSkinSunReaction(int seekBarPosition) {
        switch(seekBarPosition) {
            case 0: return "Non si abbronza mai, si scotta facilmente";
            case 1: return "Si abbronza poco, tende a scottarsi";
            case 2: return "Si abbronza gradualmente";
            case 3: return "Si abbronza facilmente";
            case 4: return "Diventa molto scura";
            default : return "-";
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home falls through to ok_button, so both simply finish the activity; the listeners have
        // already saved every change.
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.ok_button:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
