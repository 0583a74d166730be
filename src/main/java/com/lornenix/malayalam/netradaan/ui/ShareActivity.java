/*
 * Offers one share button that sends the app's name and its store page address as plain text
 * through the system chooser.
 */
package com.lornenix.malayalam.netradaan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lornenix.malayalam.netradaan.R;

/**
 * Thanks the user after a pledge or a registration and lets them share the app.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The text is the app name, a space, then the store address ending in this
                // package's own name, so it follows the installed package id.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                        + " https://play.google.com/store/apps/details?id=" + getPackageName());
                // The chooser carries the send intent under EXTRA_INTENT and asks for a target app
                // on every share.
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
    }
}
