/*
 * Lists stores in a ListView and lets the user narrow them with a search field. The list starts
 * with the first ten stores from Api.getStores(), each wrapped in a ListItemModel by
 * createStoreModel. Every text change rebuilds the static stores list and swaps in a new adapter.
 * Tapping a row copies that store's fields into extras and opens StoreDetails, and the map tab
 * opens StoreLocatorMap. Scrolling down hides the search field with an animation while it is
 * empty, and scrolling up brings it back. The click listener reads stores by row position, so
 * stores must always be the list the current adapter shows.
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
import com.ralrivia.australiangold.elements.ListItemAdapter;
import com.ralrivia.australiangold.elements.ListItemModel;
import com.ralrivia.australiangold.elements.NavigatorItem;
import com.ralrivia.australiangold.elements.Store;
import com.ralrivia.australiangold.utils.Api;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class StoreLocator extends AppCompatActivity {

    /**
     * Shared by onCreate, the search watcher and the row click listener. Because it is static, it
     * outlives this activity instance, and it is replaced, not edited, whenever the search text
     * changes.
     */
    public static ArrayList<ListItemModel> stores;
    TextView search_text;
    LinearLayout navigator;
    ListView store_list;
    /**
     * Whether the search field is currently shown. It makes the hide or show animation run once
     * per change of scroll direction instead of on every scroll event.
     */
    boolean searchVisible = true;


    /**
     * First visible row seen at the previous scroll event, starting at 0; comparing it with the
     * current row gives the scroll direction.
     */
    int mLastFirstVisibleItem;

    @Override
    protected void onStart() {
        super.onStart();
        Answers.getInstance().logCustom(new CustomEvent("Apertura sezioni")
                .putCustomAttribute("Sezione","Store locator"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_locator);
        // init finds the views and attaches the search watcher before store_list is used below.
        init();
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccentDark)));
        }

        // The starting list and the list shown after the search is cleared are both the first ten
        // stores, so the two agree.
        stores = downloadStores();
        store_list.requestFocus();
        store_list.setAdapter(new ListItemAdapter(this,stores,false));
        store_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(StoreLocator.this, StoreDetails.class);
                Bundle extras = new Bundle();
                // Positions come from the adapter built on stores, so stores.get(position) is the
                // tapped row even after filtering. The keys match the ones StoreDetails reads from
                // its extras.
                extras.putInt("image_res", stores.get(position).getImage());
                extras.putString("email", stores.get(position).getStore().getEmail());
                extras.putDouble("latitude", stores.get(position).getStore().getLatitude());
                extras.putDouble("longitude", stores.get(position).getStore().getLongitude());
                extras.putString("phone", stores.get(position).getStore().getPhone());
                extras.putString("city", stores.get(position).getStore().getCity());
                extras.putString("address", stores.get(position).getStore().getAddress());
                extras.putString("name",stores.get(position).getStore().getName());
                extras.putString("description", stores.get(position).getDescription());
                extras.putString("image_url",stores.get(position).getImageUrl());
                i.putExtras(extras);
                startActivity(i);
            }
        });

        store_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first visible position is used: if it grows the list moved down, if it
                // shrinks the list moved up, and equal values change nothing. For example, going
                // from row 3 to row 5 hides an empty search field, and going back from 5 to 4
                // shows it again.
                ListView lw = (ListView) view;
                if (view.getId() == lw.getId()) {
                    int currentFirstVisibleItem = lw.getFirstVisiblePosition();
                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        String text = search_text.getText().toString();
                        // A field that holds text stays visible, so the active filter is never
                        // hidden.
                        if (searchVisible && (text.equals(""))) {
                            searchVisible = false;
                            ViewAnimator.animate(search_text)
                                    .duration(200)
                                    .translationY(-100)
                                    .alpha(1, 0)
                                    .descelerate()
                                    .start();
                        }
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        if (!searchVisible) {
                            searchVisible = true;
                            // Slides the field back into place and fades it in, undoing the hide
                            // animation above.
                            ViewAnimator.animate(search_text)
                                    .duration(200)
                                    .translationY(0)
                                    .alpha(0, 1)
                                    .descelerate()
                                    .start();
                        }
                    }

                    // Updated on every event, so the next comparison measures only the latest
                    // movement.
                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }
            }
        });
    }
    /**
     * Builds the default list from the first ten entries of Api.getStores(), in their order;
     * Api.getStores() must hold at least ten stores.
     */
    public ArrayList<ListItemModel> downloadStores(){

        ArrayList<ListItemModel> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(createStoreModel(Api.getStores().get(i)));
        }
        return items;
    }

    private ListItemModel createStoreModel(Store store) {
        ListItemModel item = new ListItemModel();
        item.setTitle(store.getName());
        // The description joins address and city with a comma, the same text StoreLocatorMap uses
        // as its marker snippet.
        item.setDescription(store.getAddress() + ", " + store.getCity());
        item.setImage(R.drawable.ic_store_icon);
        item.setDistance(store.getDistance());
        item.setStore(store);
        return item;
    }

    /**
     * Returns, in Api.getStores() order, every store whose name or city contains filter, ignoring
     * case; unlike the default list, the result is not capped at ten. For example, filter "Bay"
     * becomes the quoted "bay", and "(.*)" on each side lets it match the city "rose bay".
     */
    private ArrayList<ListItemModel> filterStores(String filter){
        ArrayList<ListItemModel> stores = new ArrayList<>();
        // The filter is matched literally, not as a regular expression
        String pattern = "(.*)" + Pattern.quote(filter.toLowerCase()) + "(.*)";
        for(Store store : Api.getStores()){
            if(store.getName().toLowerCase().matches(pattern)){
                stores.add(createStoreModel(store));
            } else if(store.getCity().toLowerCase().matches(pattern)){
                stores.add(createStoreModel(store));
            }
        }
        return stores;
    }

    private void init(){

        search_text = (TextView)findViewById(R.id.search_text);
        store_list = (ListView)findViewById(R.id.store_list);

        // navigator is looked up inside navigator_holder, so only the navigator under that holder
        // is used.
        navigator = (LinearLayout)((RelativeLayout)findViewById(R.id.navigator_holder)).findViewById(R.id.navigator);
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field restores the first ten stores instead of filtering, so clearing
                // the search brings back the starting list; any other text goes through
                // filterStores.
                if(charSequence.toString().equals("")){
                    ArrayList<ListItemModel> items = new ArrayList<>();
                    for (int j = 0; j < 10; j++) {
                        items.add(createStoreModel(Api.getStores().get(j)));
                    }
                    stores = items;
                }else {
                    stores = filterStores(charSequence.toString());
                }
                // A new adapter on the new stores list keeps row positions in step with what the
                // click listener reads.
                store_list.setAdapter(new ListItemAdapter(getBaseContext(), stores, false));
            }

            @Override
            public void afterTextChanged(Editable text) {

            }
        });

        NavigatorItem item_list = new NavigatorItem(navigator.findViewById(R.id.button1));
        item_list.setImage(R.drawable.ic_top_charts);
        item_list.setTitle(getResources().getString(R.string.list));
        // The list tab is marked selected because this screen is the list view.
        item_list.setSelected(true);

        NavigatorItem item_map = new NavigatorItem(navigator.findViewById(R.id.button2));
        item_map.setImage(R.drawable.ic_world_times);
        item_map.setTitle(getResources().getString(R.string.maps));
        item_map.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the map screen on top of this one; the map screen's list tab finishes it
                // and returns here.
                Intent i = new Intent(StoreLocator.this, StoreLocatorMap.class);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The up arrow just finishes this activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
