/*
 * Shows a tanning guide and a shuffled set of product images whose sun protection factor is chosen
 * from the current UV index and a stored skin profile. onCreate fills the guide from two parallel
 * text arrays and copies four profile values from preferences into static fields. onStart then
 * gets the UV index from Api.meteo and calls loadProducts, which asks getSPF for a factor. getSPF
 * scores the profile, turns the score into a range from 1 to 6 with getPhototypeRange, and looks
 * the factor up by UV and range. A button opens PhototypeActivity, after a confirmation dialog
 * that appears until the user first accepts it.
 */
package com.ralrivia.australiangold.pages;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ralrivia.australiangold.PhototypeActivity;
import com.ralrivia.australiangold.R;
import com.ralrivia.australiangold.utils.Api;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PerfectTan extends AppCompatActivity {
    /**
     * Receives one inflated title-and-text item per entry of titles in onCreate.
     */
    LinearLayout list;
    View phototypeButton;
    /**
     * Both layouts are found in onCreate; loadProducts writes into products, so it relies on
     * onCreate having run before onStart, which the activity lifecycle guarantees.
     */
    LinearLayout products;

    /**
     * Profile answers, filled from preferences under the same key names in onCreate. They are
     * public and static, so they outlive this activity instance. getSPF multiplies each by 5, and
     * the default of 0 for a missing key gives score 0 and range 1.
     */
    public static int hair_color = 0;
    public static int eyes_color = 0;
    public static int skin_color = 0;
    public static int skin_sun_reaction = 0;

    /**
     * Every entry has the form spf<factor>_<index> and must equal a drawable name, because
     * getResourceId looks it up by name. The factors present (0, 6, 10, 15, 30, 50) are the values
     * getSPF can return. Since loadProducts matches on the whole spf<factor>_ pattern, spf10_
     * selects only spf10_1 and spf10_2 and never the spf0_ entries.
     */
    public static String products_spf[] = {
            "spf0_1", "spf0_2", "spf0_3", "spf0_4",
            "spf6_1", "spf6_2",
            "spf10_1", "spf10_2",
            "spf15_1", "spf15_2", "spf15_3", "spf15_4",
            "spf30_1", "spf30_2", "spf30_3", "spf30_4", "spf30_5",
            "spf50_1", "spf50_2", "spf50_3"
    };

    /**
     * Name prefix shared by every entry of products_spf. loadProducts declares a local int named
     * spf that hides it, so there it is written as PerfectTan.spf.
     */
    private static final String spf = "spf";

    @Override
    protected void onStart() {
        // Runs on each return to the foreground, not only on first launch, so the images are
        // rebuilt each time from the current UV value and the static profile fields as they stand
        // then. Because onCreate has already run, the preferences have been read before the first
        // load.
        loadProducts(Api.meteo.getUV());

        super.onStart();

        // Logs an analytics custom event that names the section; as onStart repeats, one event is
        // sent on each return to this screen.
        Answers.getInstance().logCustom(new CustomEvent("Apertura sezioni")
                .putCustomAttribute("Sezione", "Abbronzatura perfetta"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfect_tan);
        // getSupportActionBar gives null when the theme has no action bar, so the Up arrow and
        // colour are applied only when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccentDark)));
        }

        list = (LinearLayout) findViewById(R.id.list);
        products = (LinearLayout) findViewById(R.id.products);

        phototypeButton = findViewById(R.id.button_phototype);
        // The button never opens the profile screen directly; the helper decides whether a dialog
        // is needed first.
        phototypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhototypePersonalization();
            }
        });

        // titles and texts are parallel arrays, so entry i of each forms one item. The loop runs
        // to titles.length, so texts must hold at least as many entries; both hold 11. An empty
        // title hides the title view and leaves only the body text.
        for (int i = 0; i < titles.length; i++) {
            // Inflated with no parent, so the root's XML layout parameters are ignored and the
            // LinearLayout supplies defaults when the view is added.
            View child = getLayoutInflater().inflate(R.layout.text_title_item, null);
            // Titles and texts both go through Html.fromHtml. The texts first have each newline
            // replaced with <br>, because HTML parsing treats a newline as plain whitespace and
            // the blank lines between paragraphs would collapse.
            if (titles[i].isEmpty()) {
                ((TextView) child.findViewById(R.id.title)).setVisibility(View.GONE);
            } else {
                ((TextView) child.findViewById(R.id.title)).setText(Html.fromHtml(titles[i]));
            }

            ((TextView) child.findViewById(R.id.text)).setText(Html.fromHtml(texts[i].replace("\n", "<br>")));
            list.addView(child);
        }

        // Load PhototypePersonalization
        hair_color = PreferencesManager.getInt("hair_color", 0);
        // Each key defaults to 0 when unset. The preferences are read once per creation, while
        // getSPF reads these fields on every onStart.
        eyes_color = PreferencesManager.getInt("eyes_color", 0);
        skin_color = PreferencesManager.getInt("skin_color", 0);
        skin_sun_reaction = PreferencesManager.getInt("skin_sun_reaction", 0);
    }

    /**
     * Gathers the matching images in a list, shuffles it, then adds them to products. Example: UV
     * 6 with an all-zero profile gives range 1 and factor 50, so spf50_1 to spf50_3 plus spf0_1 to
     * spf0_4 appear, seven images in random order. A factor of 0 shows the four spf0_ entries just
     * once.
     */
    private void loadProducts(int uv) {
        ArrayList<View> productViews = new ArrayList<>();

        // The factor depends on the static profile fields as they are at this call.
        int spf = getSPF(uv);
        Log.e("PH_TYPE", "UV " + uv);
        Log.e("PH_TYPE", "SPF " + spf);

        // Clears the images of the previous load; without this each onStart would append another
        // full set.
        products.removeAllViews();

        for (String product : products_spf) {
            // Matched by substring: with factor 15 the pattern spf15_ selects spf15_1 to spf15_4.
            if (product.contains(PerfectTan.spf + spf + "_")) {
                Log.e("PH_TYPE", "Loading product " + PerfectTan.spf + product);
                View child = getLayoutInflater().inflate(R.layout.product_image, null);
                ((ImageView) child.findViewById(R.id.product_image)).setImageResource(getResourceId(product));
                productViews.add(child);
            }
        }

        // Skipped at factor 0 because the first loop has already added the spf0_ entries; running
        // it then would add each of them twice.
        if (spf >0) {
            for (String product : products_spf) {
                if (product.contains("spf0_")) {
                    View child = getLayoutInflater().inflate(R.layout.product_image, null);
                    ((ImageView) child.findViewById(R.id.product_image)).setImageResource(getResourceId(product));
                    productViews.add(child);
                }
            }
        }

        // Seeded from System.nanoTime, so the order differs between loads, and the spf0_ images
        // are mixed in with the chosen factor's images rather than kept after them.
        Collections.shuffle(productViews, new Random(System.nanoTime()));

        for (View view : productViews)
            products.addView(view);
    }

    /**
     * Looks up a drawable by name in this app's package. Resources.getIdentifier returns 0 when no
     * resource of that name exists, so each products_spf entry needs a drawable with the same
     * name.
     */
    public int getResourceId (String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /**
     * Treats the presence of the phototype_desc_title preference as a sign that the user has
     * agreed before. When it is set, PhototypeActivity opens at once; when it is absent, a dialog
     * asks first. Both paths store the same title string before starting the activity, so after
     * one acceptance later taps skip the dialog.
     */
    private void openPhototypePersonalization() {
        String pdt = PreferencesManager.getString("phototype_desc_title", null);

        if (pdt != null) {
            PreferencesManager.putString("phototype_desc_title", "Questi i prodotti su misura per te!");
            Intent i = new Intent(PerfectTan.this, PhototypeActivity.class);
            startActivity(i);
        }else{
            // Cancelable, so back or a tap outside closes it like No. Neither writes the
            // preference, so the dialog returns on the next tap.
            AlertDialog dialog = new AlertDialog.Builder(PerfectTan.this)
                    .setTitle("Su misura per te")
                    .setMessage("Vuoi creare un profilo personalizzato del tuo fototipo per ottenere suggerimenti su misura per la tua pelle?")
                    .setCancelable(true)
                    .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stored before starting the activity, so the flag is set even if the
                            // user leaves the next screen at once.
                            PreferencesManager.putString("phototype_desc_title", "Questi i prodotti su misura per te!");
                            Intent i = new Intent(PerfectTan.this, PhototypeActivity.class);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * Scores the profile and picks a factor from a table indexed by UV index and range. Example:
     * hair 2, eyes 1, skin 3 and sun reaction 2 sum to 8, so the score is 40 and the range is 3;
     * that gives 30 at UV 6 and 10 at UV 3.
     */
    private int getSPF(int uv) {
        int spf = 0;

        // All four weights are equal, so only the sum of the answers matters, and every score is a
        // multiple of 5.
        int HAIR_W = 5;
        int EYES_W = 5;
        int SKIN_COLOR_W = 5;
        int SKIN_SUN_W = 5;


        int PH_SCORE = 0;

        PH_SCORE += hair_color * HAIR_W;
        PH_SCORE += eyes_color * EYES_W;
        PH_SCORE += skin_color * SKIN_COLOR_W;
        PH_SCORE += skin_sun_reaction * SKIN_SUN_W;

        Log.e("PH_TYPE", "Score; " + PH_SCORE);


        // getPhototypeRange only returns 1 to 6, so the inner switches need no other cases.
        int range = getPhototypeRange(PH_SCORE);

        Log.e("PH_TYPE", "Range; " + range);


        // Only UV 3 to 12 have a table, and UV above 12 uses the table of 12. UV below 3 leaves spf
        // at 0, and so do the ranges a table omits: 4 to 6 at UV 3, and 6 at UV 4. A result of 0
        // makes loadProducts show only the "spf0_" products.
        switch (Math.min(uv, 12)) {
            case 3:
                switch (range) {
                    case 1:
                        spf = 15;
                        break;
                    case 2:
                        spf = 15;
                        break;
                    case 3:
                        spf = 10;
                        break;
                }
                break;
            case 4:
                switch (range) {
                    case 1:
                        spf = 30;
                        break;
                    case 2:
                        spf = 15;
                        break;
                    case 3:
                        spf = 10;
                        break;
                    case 4:
                        spf = 6;
                        break;
                    case 5:
                        spf = 6;
                        break;
                }
                break;
            case 5:
                switch (range) {
                    case 1:
                        spf = 30;
                        break;
                    case 2:
                        spf = 15;
                        break;
                    case 3:
                        spf = 15;
                        break;
                    case 4:
                        spf = 10;
                        break;
                    case 5:
                        spf = 6;
                        break;
                    case 6:
                        spf = 6;
                        break;
                }
                break;
            case 6:
                switch (range) {
                    case 1:
                        spf = 50;
                        break;
                    case 2:
                        spf = 30;
                        break;
                    case 3:
                        spf = 30;
                        break;
                    case 4:
                        spf = 15;
                        break;
                    case 5:
                        spf = 10;
                        break;
                    case 6:
                        spf = 6;
                        break;
                }
                break;
            case 7:
                switch (range) {
                    case 1:
                        spf = 50;
                        break;
                    case 2:
                        spf = 30;
                        break;
                    case 3:
                        spf = 30;
                        break;
                    case 4:
                        spf = 15;
                        break;
                    case 5:
                        spf = 15;
                        break;
                    case 6:
                        spf = 10;
                        break;
                }
                break;
            case 8:
                switch (range) {
                    case 1:
                        spf = 50;
                        break;
                    case 2:
                        spf = 50;
                        break;
                    case 3:
                        spf = 30;
                        break;
                    case 4:
                        spf = 30;
                        break;
                    case 5:
                        spf = 15;
                        break;
                    case 6:
                        spf = 15;
                        break;
                }
                break;
            // From UV 9 upward no range gets less than 30, and at UV 11 and 12 every range gets
            // 50.
            case 9:
                switch (range) {
                    case 1:
                        spf = 50;
                        break;
                    case 2:
                        spf = 50;
                        break;
                    case 3:
                        spf = 30;
                        break;
                    case 4:
                        spf = 30;
                        break;
                    case 5:
                        spf = 30;
                        break;
                    case 6:
                        spf = 30;
                        break;
                }
                break;
            case 10:
                switch (range) {
                    case 1:
                        spf = 50;
                        break;
                    case 2:
                        spf = 50;
                        break;
                    case 3:
                        spf = 50;
                        break;
                    case 4:
                        spf = 30;
                        break;
                    case 5:
                        spf = 30;
                        break;
                    case 6:
                        spf = 30;
                        break;
                }
                break;
            case 11:
                switch (range) {
                    case 1:
                        spf = 50;
                        break;
                    case 2:
                        spf = 50;
                        break;
                    case 3:
                        spf = 50;
                        break;
                    case 4:
                        spf = 50;
                        break;
                    case 5:
                        spf = 50;
                        break;
                    case 6:
                        spf = 50;
                        break;
                }
                break;
            case 12:
                switch (range) {
                    case 1:
                        spf = 50;
                        break;
                    case 2:
                        spf = 50;
                        break;
                    case 3:
                        spf = 50;
                        break;
                    case 4:
                        spf = 50;
                        break;
                    case 5:
                        spf = 50;
                        break;
                    case 6:
                        spf = 50;
                        break;
                }
                break;
        }

        return spf;
    }

    /**
     * Bounds are inclusive and contiguous: range 1 is 0 to 15, range 2 is 16 to 25, range 3 is 26
     * to 45, range 4 is 46 to 65, range 5 is 66 to 80, and range 6 is 81 and above. With scores in
     * steps of 5, range 2 holds only 20 and 25, and range 5 holds 70, 75 and 80. Each low bound is
     * the previous high plus 1, so moving one high bound also moves the start of the next range.
     */
    private int getPhototypeRange(int score){
        int r1_low = 0;
        int r1_high = 15;

        int r2_low = r1_high+1;
        int r2_high = 26-1;

        int r3_low = r2_high+1;
        int r3_high = 46-1;

        int r4_low = r3_high+1;
        int r4_high = 66-1;


        int r5_low = r4_high+1;
        int r5_high = 81-1;


        int r6_low = r5_high+1;

        if (score >= r1_low && score <= r1_high)
            return 1;

        if (score >= r2_low && score <= r2_high)
            return 2;

        if (score >= r3_low && score <= r3_high)
            return 3;

        if (score >= r4_low && score <= r4_high)
            return 4;

        if (score >= r5_low && score <= r5_high)
            return 5;

        if (score >= r6_low)
            return 6;

        // Reached only for a negative score, which is below r1_low; such a score is treated as
        // range 1.
        return  1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The Up arrow enabled in onCreate closes this screen; any other item goes to the default
        // handling.
        if (i == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Section headings, paired by index with texts; both arrays must keep the same length and
     * order. Instance fields are set at construction, before onCreate reads them.
     */
    private String titles[] = {
            "Chi Siamo e Perché utilizzare Australian Gold?",
            "Come ottenere la migliore abbronzatura?",
            "Cosa sono gli Intensificatori, gli Acceleratori o gli Attivatori Australian Gold?",
            "Cosa sono gli Intensificatori con Bronzers?",
            "Cosa sono gli Intensificatori con Autoabbronzante o Delayed Bronzers?",
            "Quando utilizzare Intensificatori?",
            "Perché usare degli Intensificatori con Immediate o Delayed Bronzer?",
            "Gli Intensificatori contengono protezioni solari?",
            "A cosa servono le protezioni solari SPF?",
            "Come proteggere i più piccoli? Con SPF KIDS la Protezione che mette d’accordo esigenze di grandi e piccoli",
            "Cosa fare, infine, per far durare il più a lungo possibile l’abbronzatura ottenuta?"
    };

    /**
     * Body text for each heading. Each newline becomes a line break when shown, so a blank line
     * between paragraphs gives a visible gap.
     */
    private String texts[] = {
            "Dal 1985 Australian Gold si dedica a chi ama l’abbronzatura e a chi desidera proteggere la pelle durante l’esposizione ai Raggi UV. \n" +
                    "\n" +
                    "La nostra Carta di Identità in estrema sintesi? Eccola qui:\n" +
                    "\n" +
                    "Quartier Generale ad Indianapolis (Stati Uniti)\n" +
                    "Dipartimento di Ricerca e Sviluppo guidato dal Dott. Bianchi\n" +
                    "un Koala un po’ misterioso di nome Sydney quale mascotte nonché simbolo del brand\n" +
                    "Le lozioni solari che mettiamo a punto svolgono un’azione anti-age ed anti-radicali liberi e sono caratterizzate da tecnologie e brevetti esclusivi che sfruttano i benefici e le proprietà dei migliori ingredienti botanici. Da queste premesse Intensificatori, Protezioni, Idratanti e prodotti per la Cura del Corpo decisamente innovativi.\n" +
                    "\n" +
                    "Da non tralasciare, infine, le profumazioni inconfondibili che vi sveleranno con immediatezza chi , in spiaggia, “sfoggia” un’abbronzatura Australian Gold.",

            "Per le esposizioni al sole consigliamo di abbinare un intensificatore e una protezione solare. Prima si stende sulla pelle l’Intensificatore e poi, una volta assorbito il primo, si applica l’SPF scelto in base al proprio fototipo.\n" +
                    "\n" +
                    "Gli intensificatori servono ad apportare alla pelle sostanze nutritive, idratanti e vitamine. In questo modo la sua pelle sarà più forte e in salute, in grado di reggere meglio all’aggressione dei raggi UV e dagli eritemi. Solo una pelle più sana può permettere di ottenere un’abbronzatura più intensa ed uniforme.\n" +
                    "\n" +
                    "Gli intensificatori non contengono filtro solare. E’ quindi importante abbinarlo ad una adeguata protezione. Quale? Dipende dal vostro fototipo di pelle. Se avete una pelle chiara SPF 15 – 30 o 50. Vedi Tabella (link). Potete scegliere anche la versione con bronzer, che dona un colore scuro in più senza macchiare.\n" +
                    "\n" +
                    "Un'ultima raccomandazione...Non tralasciate di applicare il dopo sole! Forever After, Moisture Lock o Hemp Nation. Oppure il nuovissimo Gentlemen specifico uomo con prolungatore d’abbronzatura.\n" +
                    "\n" +
                    "Quindi riassumendo:\n" +
                    "Abbronzatura Perfetta = Intensificatore + SPF + Idratante",

            "Questi termini, nel caso di Australian Gold, indicano la stessa tipologia di prodotti e possono essere considerati sinonimi. In concreto risultano essere dei cosmetici anti-age specifici per il sole che intensificano le difese attive della pelle grazie all’apporto di sostanze nutritive, che stimolano la produzione di melanina, che apportano ingredienti idratanti e vitamine antiossidanti in grado di bloccare la produzione di radicali liberi responsabili dell’invecchiamento cutaneo. Il risultato è duplice: maggiore capacità di contrastare i danni provocati dai raggi UV e abbronzatura più rapida, più intensa e di maggior duratura.\n" +
                    "\n" +
                    "*per praticità verrà utilizzata, nelle Q&A seguenti, la sola dicitura Intensificatori",

            "Questa tipologia di Intensificatori aggiunge, a quanto contenuto negli Intensificatori classici sopra descritti, esclusive miscelazioni di Immediate/Natural Bronzers: abbronzanti naturali quali Henné, estratto concentrato di Noce Nera, Caramello... che donano un immediato tocco di colore scuro in più, senza lasciare macchie o striature.\n" +
                    "\n" +
                    "",

            "Sono Intensificatori dal maggior potere scurente in quanto, oltre all’Immediate/Natural Bronzer, contengono anche una piccola percentuale di Autoabbronzante a base di DHA. Grazie a questa combinazione di ingredienti si otterrà un’abbronzatura scura ed intensa frutto di una triplice azione: raggi UV, Immediate/Natural Bronzers ed Autoabbronzanti.\n" +
                    "\n" +
                    "Utilizzando un Intensificatore con Delayed Bronzers, concretamente, succede questo:\n" +
                    "\n" +
                    "nel giro di pochi minuti dopo l’applicazione è visibile l’effetto scurente degli Immediate Bronzers (che durerà 2 giorni)\n" +
                    "\n" +
                    "dopo 8 ore dopo dall’applicazione è visibile l’effetto scurente dei Delayed Bronzer (che durerà una settimana)\n" +
                    "\n" +
                    "esponendosi ai raggi UV si attiva l’effetto intensificante degli stimolatori di melanina (che durerà diverse settimane a seconda del tipo di pelle)",

            "In primavera prima di una passeggiata sotto il sole; in estate al mare o in spiaggia; in inverno prima di una sciata; in qualsiasi momento dell’anno prima di una seduta con lampada abbronzate.",

            "Per avere un’abbronzatura più intensa senza aumentare l’esposizione ai raggi UV; quale ausilio fondamentale per coloro con poca melanina (fototipo basso) che desiderano comunque un’abbronzatura intensa.\n" +
                    "\n",

            "Gli Intensificatori non contengono filtro solare. E’ quindi importante abbinarli ad un’adeguata protezione solare. Quale? Dipende dal fototipo della pelle.",

            "Gli SPF forniscono una protezione alla pelle - una barriera organica e fisica - che riduce l’assorbimento dei raggi UVB e UVA. Anche queste lozioni contengono principi attivi che aiutano la pelle ad intensificare l’abbronzatura e a ridurne i rischi di invecchiamento cutaneo.\n" +
                    "\n" +
                    "Ma cosa significano e come \"si leggono\" gli indici che definiscono l'SPF? \n" +
                    "\n" +
                    "L’indice indicato sul flacone serve per capire quanto duri la protezione dell’SPF stesso in caso di esposizione solare. \n" +
                    "\n" +
                    "Tale numero (6, 10, 15, 30, 45, 50)  funge in pratica da moltiplicatore del tempo di un’esposizione protetta, che varia in base al fototipo di chi lo utilizza ed in base all'intensità dei raggi.  \n" +
                    "\n" +
                    "Ecco come si calcola: se la propria pelle tende ad irritarsi dopo 10 minuti di esposizione ai raggi solari (quindi UVA+UVB), la durata della Protezione offerta dai differenti SPF risulta dalla seguente “moltiplicazione\":\n" +
                    "\n" +
                    " SPF 6        10 x 6= 60 minuti\n" +
                    "\n" +
                    "SPF 10      10x 10 = 100 minuti. \n" +
                    "\n" +
                    "Da segnalare, tuttavia, che sudorazione, doccia o bagno in spiaggia possono ridurre il tempo di protezione.\n" +
                    "\n" +
                    "Il dato iniziale che indica dopo quanto tempo la propria pelle si irrita al Sole, come premesso, è soggettivo e dipende da fototipo ed intensità dei raggi solari.",

            "Abbiamo riflettuto in modo approfondito su quale potesse essere la protezione ideale che voi, mamme e papà, avreste scelto per proteggere dai Raggi UV la pelle dei vostri bambini. In ragione di ciò è nata una lozione molto intensa in grado di resistere a sabbia e a bagni frequenti ; con fattore protettivo elevato (50+); senza Parabeni, PABA, Alcohol, Glutine ed Oli Minerali.\n" +
                    "\n" +
                    "Una crema protettiva che soddisfa le esigenze dei Grandi (massima protezione ed ingredienti naturali) e dei Bimbi (massimo divertimento, giochi e bagni non stop).",

            "Applicare dopo la spiaggia - ma anche al rientro in città - il dopo sole! E’ lui, infatti, ad agire quale assoluto prolungatore dell’abbronzatura."
    };
}
