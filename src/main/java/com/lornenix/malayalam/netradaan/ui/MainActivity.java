/*
 * Home screen with section tiles, a registration button and a logo link. Every tile tap opens
 * DetailActivity with a "homeKey" extra holding the menu item id to show. A launch carrying the
 * "fcm" flag jumps to the events section the same way. On start it also subscribes to the
 * "netradaan_article" messaging topic when Google Play services is available.
 */
package com.lornenix.malayalam.netradaan.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lornenix.malayalam.netradaan.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    /**
     * Each of these layouts, plus btnRegistration, shares this activity as its click listener, and
     * onClick tells them apart by view id.
     */
    private RelativeLayout theEye,eyeCare,events,eyeHospitals,faqs,eyeDonate,aboutUs;
    private Button btnRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        theEye = findViewById(R.id.the_eye);
        eyeCare = findViewById(R.id.eye_care);
        events = findViewById(R.id.events);
        eyeHospitals = findViewById(R.id.eye_hospitals);
        faqs = findViewById(R.id.faqs);
        eyeDonate = findViewById(R.id.donate_your_eyes);
        aboutUs = findViewById(R.id.about_us);
        btnRegistration = findViewById(R.id.btn_registration);

        btnRegistration.setOnClickListener(this);
        theEye.setOnClickListener(this);
        eyeCare.setOnClickListener(this);
        events.setOnClickListener(this);
        eyeHospitals.setOnClickListener(this);
        faqs.setOnClickListener(this);
        eyeDonate.setOnClickListener(this);
        aboutUs.setOnClickListener(this);

        TextView logo = findViewById(R.id.lornenix_logo_main);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The catch covers the exception thrown when no app can open the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eyebank.example")));
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "There is no browser installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Subscribing needs Play services; without them the topic is skipped and the app carries
        // on.
        if (checkPlayServices()) {
            FirebaseMessaging.getInstance().subscribeToTopic("netradaan_article");
        }

        // A launch carrying "fcm" = 10 goes straight to the events section, once: a recreation
        // keeps the home screen, as does the default 0 without the extra.
        int flag = getIntent().getIntExtra("fcm",0);

        // DetailActivity is started on top of this one, so backing out of it returns to the home
        // screen.
        if(flag == 10 && savedInstanceState == null){
            Intent intent = new Intent(this,DetailActivity.class);
            intent.putExtra("homeKey",R.id.menu_events);
            startActivity(intent);
        }
    }

    /**
     * Any result other than SUCCESS, such as services missing or needing an update, counts as
     * unavailable.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // DetailActivity reads "homeKey" to choose its section; an id matched by no case reaches
        // default and starts it without the extra.
        Intent drawerIntent = new Intent(this, DetailActivity.class);
        // Maps each tile's view id to its menu item id; btn_registration maps to menu_recipient
        // and about_us to menu_info.
        switch (v.getId()){
            case R.id.the_eye:
                drawerIntent.putExtra("homeKey", R.id.menu_the_eye);
                break;
            case R.id.eye_care:
                drawerIntent.putExtra("homeKey", R.id.menu_eye_care);
                break;
            case R.id.events:
                drawerIntent.putExtra("homeKey", R.id.menu_events);
                break;
            case R.id.eye_hospitals:
                drawerIntent.putExtra("homeKey", R.id.menu_eye_hospitals);
                break;
            case R.id.faqs:
                drawerIntent.putExtra("homeKey", R.id.menu_faqs);
                break;
            case R.id.donate_your_eyes:
                drawerIntent.putExtra("homeKey", R.id.menu_donate);
                break;
            case R.id.about_us:
                drawerIntent.putExtra("homeKey", R.id.menu_info);
                break;
            case R.id.btn_registration:
                drawerIntent.putExtra("homeKey", R.id.menu_recipient);
                break;
            default:
                break;
        }
        startActivity(drawerIntent);
    }
}
