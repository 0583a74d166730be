/*
 * Inflates one fixed layout and holds no state or logic.
 */
package com.lornenix.malayalam.netradaan.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornenix.malayalam.netradaan.R;

/**
 * Static page about the eye and corneal blindness.
 */
public class TheEyeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_the_eye, container, false);
    }
}
