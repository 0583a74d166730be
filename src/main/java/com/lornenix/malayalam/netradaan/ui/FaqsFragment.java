/*
 * Inflates a static FAQ page and makes two text views open external web pages, with a toast in
 * place of a crash when no browser can be started.
 */
package com.lornenix.malayalam.netradaan.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lornenix.malayalam.netradaan.R;

public class FaqsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_faqs, container, false);
        TextView textView = view.findViewById(R.id.lornenix_logo_hospital);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from startActivity, such as no activity able to show the address,
                // is caught and turned into a toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vela.example"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "There is no browser installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView textView1 = view.findViewById(R.id.txt_source_faq);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same pattern as the view above, with a different address; the two literals
                    // join into one URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.aravind.org/eyebanks/faq" +
                            ".aspx"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "There is no browser installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
