/*
 * Shows a searchable list of beaches built from Api.getBeaches() and opens BeachDetails for the
 * tapped row. onCreate chooses between the first ten beaches and a rank-filtered search result
 * (the "search_mode" extra), and the text watcher set up in init() rebuilds the shared static
 * beaches list and a fresh adapter on every keystroke. Because the click listener reads
 * beaches.get(i), the list and the adapter must always be replaced together. The scroll listener
 * slides the search field out on downward scrolls and back in on upward ones.
 */
package com.ralrivia.australiangold.pages;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ralrivia.australiangold.R;
import com.ralrivia.australiangold.elements.Beach;
import com.ralrivia.australiangold.elements.ListItemAdapter;
import com.ralrivia.australiangold.elements.ListItemModel;
import com.ralrivia.australiangold.elements.NavigatorItem;
import com.ralrivia.australiangold.utils.Api;

import java.util.ArrayList;
import java.util.Arrays;

public class BeachLocator extends AppCompatActivity {
    TextView search_text;
    ListView beach_list;

    /**
     * Shared with the click listener, which indexes it by row position, so it must always be the
     * list the current adapter shows. search_beaches keeps the full search result so clearing the
     * filter can restore it.
     */
    public static ArrayList<ListItemModel> beaches;
    public static ArrayList<ListItemModel> search_beaches;
    LinearLayout navigator;
    /**
     * First visible row from the previous onScroll call; comparing with it tells scroll direction.
     */
    int mLastFirstVisibleItem;

    boolean search_mode = false;
    /**
     * Tracks whether the search field is shown, so each hide or show animation starts only once
     * per change of direction.
     */
    boolean searchVisible = true;

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a custom analytics event with a section attribute every time the activity becomes
        // visible, not only on creation.
        Answers.getInstance().logCustom(new CustomEvent("Apertura sezioni")
                .putCustomAttribute("Sezione", "Lista spiagge"));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beach_locator);

        // Needs the layout set above; the text watcher it installs reads search_mode only when
        // text changes, so setting search_mode afterwards is enough.
        init();
        search_mode = getIntent().getBooleanExtra("search_mode",false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccentDark)));
        }

        // In search mode the result is stored twice: beaches is replaced while filtering,
        // search_beaches stays as the base to filter and to restore.
        if(search_mode)
        {
            search_beaches = downloadBeachesSearch(getIntent().getIntegerArrayListExtra("rank"));
            beaches = search_beaches;
        }
        else
            beaches = downloadBeaches();

        beach_list.requestFocus();
        beach_list.setAdapter(new ListItemAdapter(this, beaches,true));

        beach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BeachLocator.this,BeachDetails.class);
                Bundle extras = new Bundle();
                // Row position i maps directly into beaches, which holds because every filter
                // change installs a new adapter over the same list.
                extras.putString("id",beaches.get(i).getBeach().getId());
                extras.putString("name",beaches.get(i).getTitle());
                extras.putString("address",beaches.get(i).getBeach().getAddress());
                extras.putDouble("latitude",beaches.get(i).getBeach().getLatitude());
                extras.putDouble("longitude",beaches.get(i).getBeach().getLongitude());
                extras.putString("description",beaches.get(i).getDescription());
                extras.putString("image_url",beaches.get(i).getImageUrl());
                extras.putString("image_header_url",beaches.get(i).getBeach().getCoverUrl());
                extras.putString("social_rank",beaches.get(i).getBeach().getSocialRank());

                intent.putExtras(extras);
                startActivity(intent);

            }
        });

        beach_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final ListView lw = (ListView) view;
                if (view.getId() == lw.getId()) {
                    final int currentFirstVisibleItem = lw.getFirstVisiblePosition();
                    // A larger first visible position means the user scrolled down; equal
                    // positions change nothing.
                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        String text_search = search_text.getText().toString();
                        // The field is hidden only when empty, so a typed search term stays
                        // visible while the user scrolls the results.
                        if(searchVisible && text_search.equals("")) {
                            searchVisible = false;
                            ViewAnimator.animate(search_text)
                                    .duration(200)
                                    .translationY(-100)
                                    .alpha(1, 0)
                                    .descelerate()
                                    .start();
                        }


                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        if(!searchVisible) {
                            searchVisible = true;
                            ViewAnimator.animate(search_text)
                                    .duration(200)
                                    .translationY(0)
                                    .alpha(0, 1)
                                    .descelerate()
                                    .start();
                        }
                    }
                    // Updated on every call, including equal positions, so the next comparison is
                    // against the latest position.
                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }
            }
        });

    }

    /**
     * Reads indexes 0 to 9 without a size check, so Api.getBeaches() must hold at least ten
     * beaches.
     */
    public ArrayList<ListItemModel> downloadBeaches() {
        ArrayList<ListItemModel> beaches = new ArrayList<>();

        for (int i=0;i<10;i++)
        {
            beaches.add(createBeachModel(Api.getBeaches().get(i)));
        }

        return beaches;
    }

    /**
     * Returns every beach, with those matching rank first and the rest appended in API order. Each
     * rank entry is a required value, and 0 means any value.
     */
    public ArrayList<ListItemModel> downloadBeachesSearch(ArrayList<Integer> rank) {
        ArrayList<ListItemModel> beaches = new ArrayList<>();

        for (int i=0; i<Api.getBeaches().size();i++) {

            // The social rank is a pipe-separated string; removing index 3 leaves the five values
            // compared below. For "4|3|5|9|2|1" this gives [4,3,5,2,1], which rank [4,0,0,0,1]
            // matches. It needs at least six segments and numeric values at the compared
            // positions.
            ArrayList<String> rank_b = new ArrayList<>(Arrays.asList(Api.getBeaches().get(i).getSocialRank().split("\\|")));
            rank_b.remove(3);

            boolean ok = true;
            for (int j=0;j<5;j++) {

                if(rank.get(j)!=0 && rank.get(j)!=Integer.parseInt(rank_b.get(j))) {
                    ok = false;
                    break;
                }
            }

            if (ok) {
                beaches.add(createBeachModel(Api.getBeaches().get(i)));
            }
        }

        // Appends beaches missed by the rank filter; existIn scans the list, so this is quadratic
        // in the number of beaches.
        for (int i=0; i<Api.getBeaches().size();i++) {
            if(!existIn(Api.getBeaches().get(i).getId(),beaches))
                beaches.add(createBeachModel(Api.getBeaches().get(i)));
        }


        return beaches;
    }

    /**
     * Compares by beach id, not by ListItemModel identity, since each model is newly created.
     */
    private boolean existIn(String id, ArrayList<ListItemModel> beaches) {
        for (int i=0;i<beaches.size();i++){
            if(beaches.get(i).getBeach().getId().equals(id))
                return true;
        }

        return false;
    }

    private ListItemModel createBeachModel (Beach beach) {
        ListItemModel business = new ListItemModel();
        business.setTitle(beach.getName());
        business.setDescription(beach.getAddress());
        business.setImageUrl(beach.getLogoUrl());
        business.setDistance(beach.getDistance());
        business.setBeach(beach);

        return business;
    }

    /**
     * Case-insensitive substring search over all beaches. The else-if adds a beach matching both
     * name and address only once.
     */
    private ArrayList<ListItemModel> filterBeaches(String term) {
        ArrayList<ListItemModel> beaches = new ArrayList<>();

        for (Beach beach : Api.getBeaches()) {
            if(beach.getName().toLowerCase().contains(term.toLowerCase())) {
                beaches.add(createBeachModel(beach));
            }
            else if (beach.getAddress().toLowerCase().contains(term.toLowerCase()))
                beaches.add(createBeachModel(beach));

        }

        return beaches;
    }

    /**
     * Same matching as the other overload, but only within the given search result, so filtering
     * never brings back beaches the rank search left out.
     */
    private ArrayList<ListItemModel> filterBeaches(String term, ArrayList<ListItemModel> search_beaches) {
        ArrayList<ListItemModel> beaches = new ArrayList<>();

        for (ListItemModel beach : search_beaches) {
            if(beach.getBeach().getName().toLowerCase().contains(term.toLowerCase())) {
                beaches.add(createBeachModel(beach.getBeach()));
            }
            else if (beach.getBeach().getAddress().toLowerCase().contains(term.toLowerCase()))
                beaches.add(createBeachModel(beach.getBeach()));

        }

        return beaches;
    }

    private void init() {
        search_text = (TextView) findViewById(R.id.search_text);
        beach_list = (ListView) findViewById(R.id.beach_list);
        RelativeLayout nav_holder = (RelativeLayout) findViewById(R.id.navigator_holder);
        navigator = (LinearLayout) nav_holder.findViewById(R.id.navigator);

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field restores the stored search result, not the top-ten list.
                if (search_mode) {
                    if(s.toString().equals(""))
                        beaches = search_beaches;
                    else
                        beaches = filterBeaches(s.toString(),search_beaches);

                    beach_list.setAdapter(new ListItemAdapter(getBaseContext(), beaches,true));
                }
                else {
                    // Outside search mode, clearing the field rebuilds the first ten beaches,
                    // again needing at least ten.
                    if (s.toString().equals("")) {
                        ArrayList<ListItemModel> beaches = new ArrayList<>();

                        for (int i = 0; i < 10; i++) {
                            beaches.add(createBeachModel(Api.getBeaches().get(i)));
                        }

                        BeachLocator.beaches = beaches;
                    } else
                        beaches = filterBeaches(s.toString());

                    beach_list.setAdapter(new ListItemAdapter(getBaseContext(), beaches,true));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The list tab is marked selected here; the map tab opens BeachLocatorMap on top of this
        // activity.
        NavigatorItem item_list = new NavigatorItem(navigator.findViewById(R.id.button1));
        item_list.setImage(R.drawable.ic_top_charts);
        item_list.setTitle(getResources().getString(R.string.list));
        item_list.setSelected(true);

        NavigatorItem item_map = new NavigatorItem(navigator.findViewById(R.id.button2));
        item_map.setImage(R.drawable.ic_world_times);
        item_map.setTitle(getResources().getString(R.string.maps));
        item_map.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BeachLocator.this,BeachLocatorMap.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button just closes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
