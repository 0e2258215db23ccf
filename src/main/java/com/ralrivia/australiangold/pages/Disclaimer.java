package com.ralrivia.australiangold.pages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralrivia.australiangold.R;

/**
 * The disclaimer text, opened from the weather screen's link.
 */
public class Disclaimer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
    }
}
