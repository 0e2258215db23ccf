/*
 * Lets the user rate five beach criteria on seek bars, saves each rating as it changes, and starts
 * a beach search from those ratings. onCreate loads the five saved ratings from
 * PreferencesManager, then createList wraps each one in a SelectListItemModel with a title, label,
 * value, maximum, icon and listener, and the adapter shows them in the ListView. Moving a seek bar
 * updates the matching field, the stored preference and the model together. The search menu item
 * packs the five fields, in a fixed order, into the "rank" list sent to BeachLocator.
 */
package com.ralrivia.australiangold.pages;

import android.content.Intent;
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
import com.ralrivia.australiangold.R;
import com.ralrivia.australiangold.elements.SelectListItemAdapter;
import com.ralrivia.australiangold.elements.SelectListItemModel;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;

public class BeachSelect extends AppCompatActivity {

    /**
     * The current rating for each criterion. Every value starts at 0, which each description
     * method turns into "Indifferente". These fields are what the search sends, so they must stay
     * in step with the seek bars.
     */
    private int abs_quality_val;
    private int topless_val;
    private int tatoo_val;
    private int sex_val;
    private int mundanity_val;
    /**
     * The models handed to the adapter, one per row, in the order createList adds them.
     */
    public ArrayList<SelectListItemModel> selectors;
    /**
     * The models are kept as fields so that each anonymous listener in createList can update its
     * own row's model.
     */
    SelectListItemModel abs_quality;
    SelectListItemModel topless;
    SelectListItemModel tatoo;
    SelectListItemModel sex;
    SelectListItemModel mundanity;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beach_select);
        // These reads must run before createList, because each model copies its field's value and
        // label when it is built. A key with nothing saved reads as 0.
        abs_quality_val = PreferencesManager.getInt("abs_quality",0);
        topless_val = PreferencesManager.getInt("topless", 0);
        tatoo_val = PreferencesManager.getInt("tatoo", 0);
        sex_val = PreferencesManager.getInt("sex", 0);
        mundanity_val = PreferencesManager.getInt("mundanity", 0);

        ActionBar ab = getSupportActionBar();

        // getSupportActionBar can return null when the theme has no action bar, so the up button
        // and colour are set only when one exists.
        if (ab != null){
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled (true);
            ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccentDark)));
        }

        // createList also assigns the five model fields that the listeners use. The adapter
        // receives this same list instance.
        selectors = createList();
        ListView listView = (ListView) findViewById(R.id.list);
        SelectListItemAdapter adapter = new SelectListItemAdapter(this, selectors);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible again, not only after onCreate, so
        // the event is logged once per visit.
        Answers.getInstance().logCustom(new CustomEvent("Apertura sezioni")
                .putCustomAttribute("Sezione", "Di che spiaggia sei?"));
    }

    /**
     * Builds the five rows in a fixed order: abs, topless, tattoo, sex, mundanity. Each maximum
     * matches the highest case of its description method, so every seek bar position has a label.
     */
    public ArrayList<SelectListItemModel> createList() {
        ArrayList<SelectListItemModel> sel = new ArrayList<>();
        abs_quality = new SelectListItemModel();
        topless = new SelectListItemModel();
        tatoo = new SelectListItemModel();
        sex = new SelectListItemModel();
        mundanity = new SelectListItemModel();

        abs_quality.setTitle("Qualità addominale media");
        abs_quality.setDescription(getDescriptionAbsQuality(abs_quality_val));
        abs_quality.setValue(abs_quality_val);
        // With a maximum of 3, the bar has positions 0 to 3. For example, position 2 gives the
        // label "Media", and 0 gives "Indifferente".
        abs_quality.setMaxValue(3);
        // Runs on every progress change, whether or not it came from the user. It writes the new
        // value to the field, the preferences and the model, so the label, a later search and the
        // next launch all see the same number.
        abs_quality.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                abs_quality_val = progress;
                PreferencesManager.putInt("abs_quality", progress);
                abs_quality.setDescription(getDescriptionAbsQuality(progress));
                abs_quality.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        abs_quality.setImage(R.drawable.ic_muscles);
        sel.add(abs_quality);

        topless.setTitle("Tasso di gradimento topless");
        topless.setDescription(getDescriptionTopless(topless_val));
        topless.setValue(topless_val);
        // A maximum of 4 gives five positions, 0 to 4, which matches the five cases in
        // getDescriptionTopless.
        topless.setMaxValue(4);
        topless.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                topless_val = progress;
                PreferencesManager.putInt("topless", progress);
                topless.setDescription(getDescriptionTopless(progress));
                topless.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        topless.setImage(R.drawable.ic_topless);
        sel.add(topless);

        tatoo.setTitle("Densità tatuaggi");
        tatoo.setDescription(getDescriptionTatoo(tatoo_val));
        tatoo.setValue(tatoo_val);
        tatoo.setMaxValue(3);
        tatoo.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tatoo_val = progress;
                PreferencesManager.putInt("tatoo", progress);
                tatoo.setDescription(getDescriptionTatoo(progress));
                tatoo.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        tatoo.setImage(R.drawable.ic_tatoos);
        sel.add(tatoo);

        sex.setTitle("Livello omo/etero");
        sex.setDescription(getDescriptionSex(sex_val));
        sex.setValue(sex_val);
        sex.setMaxValue(3);
        sex.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sex_val = progress;
                PreferencesManager.putInt("sex", progress);
                sex.setDescription(getDescriptionSex(progress));
                sex.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sex.setImage(R.drawable.ic_sex);
        sel.add(sex);

        mundanity.setTitle("Tasso di mondanità");
        mundanity.setDescription(getDescriptionMundanity(mundanity_val));
        mundanity.setValue(mundanity_val);
        // This is the second row with a maximum of 4. Its labels come from
        // getDescriptionMundanity, which covers 0 to 4.
        mundanity.setMaxValue(4);
        mundanity.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mundanity_val = progress;
                PreferencesManager.putInt("mundanity", progress);
                mundanity.setDescription(getDescriptionMundanity(progress));
                mundanity.setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mundanity.setImage(R.drawable.ic_mundanity);
        sel.add(mundanity);

        return sel;
    }

    @Override
     public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Tints each menu icon white. mutate() gives the icon its own state, so the colour filter
        // does not change other users of the same drawable resource. Every item in search_menu
        // needs an icon, because getIcon's result is used directly.
        for(int i = 0; i < menu.size(); i++){
            Drawable drawable = menu.getItem(i).getIcon();
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
        }
        return true;
    }


    /**
     * Maps a rating from 0 to 3 to its label. Any other value, such as -1 or 4, returns "-".
     */
    public static String getDescriptionAbsQuality (int i) {
        switch (i) {
            case 0:
                return "Indifferente";
            case 1:
                return "Lottatore di sumo";
            case 2:
                return "Media";
            case 3:
                return "Testuggine delle Galapagos";
            default:
                return "-";
        }
    }

    /**
     * Covers 0 to 4, since this bar's maximum is 4. A value of 5 or more returns "-".
     */
    public static String getDescriptionTopless (int i) {
        switch (i) {
            case 0:
                return "Indifferente";
            case 1:
                return "Divieto";
            case 2:
                return "Occhiatacce";
            case 3:
                return "Accettazione";
            case 4:
                return "Apprezzamento";
            default:
                return "-";
        }
    }

    /**
     * Covers 0 to 3, matching the tattoo bar's maximum. Any other value returns "-".
     */
    public static String getDescriptionTatoo (int i) {
        switch (i) {
            case 0:
                return "Indifferente";
            case 1:
                return "Rarefatta";
            case 2:
                return "A macchie di leopardo";
            case 3:
                return "Grafitto rupestre";
            default:
                return "-";
        }
    }

    /**
     * Covers 0 to 3, matching the sex bar's maximum. Any other value returns "-".
     */
    public static String getDescriptionSex (int i) {
        switch (i) {
            case 0:
                return "Indifferente";
            case 1:
                return "Macho macho";
            case 2:
                return "Agonistico";
            case 3:
                return "Gay Friendly";
            default:
                return "-";
        }
    }

    /**
     * Covers 0 to 4, matching the mundanity bar's maximum. Any other value returns "-".
     */
    public static String getDescriptionMundanity (int i) {
        switch (i) {
            case 0:
                return "Indifferente";
            case 1:
                return "Eremo caucasico";
            case 2:
                return "Salotto";
            case 3:
                return "Hai visto chi è quello?";
            case 4:
                return "Paparazzi's heaven";
            default:
                return "-";
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The search button passes the current ratings as an ordered list. For example, ratings of
        // 2, 0, 1, 3 and 4 arrive as [2, 0, 1, 3, 4], and search_mode is set to true.
        switch (item.getItemId()) {
            case R.id.search_button:
                Intent activityChangeIntent = new Intent(BeachSelect.this, BeachLocator.class);
                Bundle b = new Bundle();
                ArrayList<Integer> rank = new ArrayList<>();
                // Each index equals the list's current size, so add(index, value) simply appends.
                // Position 0 is abs, and position 4 is mundanity.
                rank.add(0, abs_quality_val);
                rank.add(1, topless_val);
                rank.add(2, tatoo_val);
                rank.add(3, sex_val);
                rank.add(4, mundanity_val);
                b.putIntegerArrayList("rank", rank);
                b.putBoolean("search_mode", true);
                activityChangeIntent.putExtras(b);
                this.startActivity(activityChangeIntent);
                return true;
            // The up button calls finish(), which returns to whatever screen is below this one on
            // the back stack.
            case android.R.id.home:
                finish();
                return true;
            // Any other item is passed to the superclass to handle.
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
