// Plain stand-in for com.google.android.gms.maps.SupportMapFragment (maps renderer library):
// instead of a map it shows a list of its markers, one row "title\nsnippet" each; the marker
// with an open info window is shown bold, and tapping a row is a tap on that info window.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LinearLayout rows;

    public SupportMapFragment() {
        map.setChangeListener(new Runnable() {
            @Override
            public void run() {
                refreshRows();
            }
        });
    }

    /** Hands the map to the callback later on the main thread, like the real one. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshRows();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rows = null;
    }

    private void refreshRows() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshRows();
                }
            });
            return;
        }
        if (rows == null) {
            return;
        }
        rows.removeAllViews();
        int padding = (int) (12 * rows.getResources().getDisplayMetrics().density);
        for (final Marker marker : map.getMarkers()) {
            TextView row = new TextView(rows.getContext());
            row.setText(rowText(marker));
            row.setPadding(padding, padding, padding, padding);
            if (marker.isInfoWindowShown()) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
                row.setBackgroundColor(Color.LTGRAY);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    map.performInfoWindowClick(marker);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static String rowText(Marker marker) {
        String title = marker.getTitle() != null ? marker.getTitle() : String.valueOf(marker.getPosition());
        if (marker.getSnippet() == null) {
            return title;
        }
        return title + "\n" + marker.getSnippet();
    }
}
