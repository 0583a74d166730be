/*
 * Hosts one section of the app in a single container. The launching intent's "homeKey" extra picks
 * which fragment to create, and only on a fresh start is that fragment put into R.id.container.
 */
package com.lornenix.malayalam.netradaan.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornenix.malayalam.netradaan.R;

/**
 * Shows the section whose menu id MainActivity put in "homeKey".
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // After a recreation the fragment manager brings the shown section back by itself.
        if (savedInstanceState != null)
            return;

        Fragment fragment;
        // An intent without the extra gives 0, which no generated id equals, so it falls to the
        // default branch.
        switch (getIntent().getIntExtra("homeKey", 0)) {
            case R.id.menu_the_eye:
                fragment = new TheEyeFragment();
                break;
            case R.id.menu_eye_care:
                fragment = new EyeCareFragment();
                break;
            case R.id.menu_events:
                fragment = new EventsFragment();
                break;
            case R.id.menu_eye_hospitals:
                fragment = new HospitalsFragment();
                break;
            case R.id.menu_faqs:
                fragment = new FaqsFragment();
                break;
            case R.id.menu_donate:
                fragment = new DonateFragment();
                break;
            case R.id.menu_info:
                fragment = new AboutFragment();
                break;
            case R.id.menu_recipient:
                fragment = new RegistrationFragment();
                break;
            default:
                // An unknown key closes the screen at once instead of leaving the container empty.
                finish();
                return;
        }
        // replace drops whatever the container held, so only the chosen section shows.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
