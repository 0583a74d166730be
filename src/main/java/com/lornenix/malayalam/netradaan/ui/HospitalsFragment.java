/*
 * Shows a list of hospitals fetched over the network in a RecyclerView, with a spinner that
 * narrows the list by state. onCreateView wires the views and builds the API from RestAPIAdapter.
 * Only when a network is available does it enqueue one request, whose callback stores the result
 * in hospitalsPojo. The spinner listener reads that shared field on each selection, so filtering
 * does nothing until the response arrives; the callback then reveals the spinner and sets a
 * selection, which runs the filter.
 */
package com.lornenix.malayalam.netradaan.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lornenix.malayalam.netradaan.R;
import com.lornenix.malayalam.netradaan.adapter.HospitalsAdapter;
import com.lornenix.malayalam.netradaan.api.APIs;
import com.lornenix.malayalam.netradaan.api.RestAPIAdapter;
import com.lornenix.malayalam.netradaan.api.StatusChecker;
import com.lornenix.malayalam.netradaan.customviews.ProgressWheel;
import com.lornenix.malayalam.netradaan.pojo.HospitalsPojo;
import com.lornenix.malayalam.netradaan.pojo.Ngo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public class HospitalsFragment extends Fragment {

    private RecyclerView lst;
    private APIs api;
    private RestAPIAdapter rest;
    private HospitalsAdapter adapter;
    /**
     * Held so onDestroyView can cancel a request still in flight; it stays null when offline.
     */
    private Call<HospitalsPojo> hospitalCall;
    private ProgressWheel pw;
    private Spinner spnFilter;
    private ArrayAdapter<String> spnArray;
    /**
     * Last response body; the spinner listener filters from it, and it stays null until onResponse
     * sets it.
     */
    private HospitalsPojo hospitalsPojo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hospitals, container, false);
        TextView logo = view.findViewById(R.id.lornenix_logo_bank);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_VIEW throws when no installed app can open the link, which the catch
                    // turns into a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eyebank.example")));
                }catch (Exception e){
                    Toast.makeText(getActivity(), "There is no browser installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pw  = view.findViewById(R.id.progressBar_main);
        spnFilter = view.findViewById(R.id.spin_eye_bank_filter);

        // Spinner position i maps to stateList[i], so the filter below compares against the same
        // array the spinner shows.
        final String[] stateList = getResources().getStringArray(R.array.state_arrays_for_bank_filter);

        spnArray = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,
                stateList);

        spnArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFilter.setAdapter(spnArray);

        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // Recolors the shown item black; the empty catch covers a null or non-TextView
                    // child so the filtering below still runs.
                    TextView txt = (TextView) adapterView.getChildAt(0);
                    txt.setTextColor(Color.parseColor("#000000"));
                } catch (Exception e) {

                }

                String state;
                List<Ngo> filteredPlaces;

                // The spinner reports its first selection when laid out, before any response, so
                // these returns leave the list untouched for that call and for an empty list.
                if (hospitalsPojo == null)
                    return;

                if(hospitalsPojo.getNgo() == null || hospitalsPojo.getNgo().isEmpty())
                    return;

                if(i==0){
                    //the "all" option shows the full list
                    adapter.updateItems(hospitalsPojo.getNgo());
                    return;
                }

                filteredPlaces = new ArrayList<>();

                state = stateList[i];

                // Keeps each Ngo whose state equals the chosen name ignoring case; an entry with a
                // null state never matches, since equalsIgnoreCase returns false for null.
                for (Ngo n : hospitalsPojo.getNgo()) {

                    if (state.equalsIgnoreCase(n.getState()))
                        filteredPlaces.add(n);
                }

                // An empty result still replaces the list, so a state without entries shows a
                // blank list along with the toast.
                adapter.updateItems(filteredPlaces);

                if(filteredPlaces.isEmpty())
                    Toast.makeText(getActivity(), "\u0d35\u0d3f\u0d35\u0d30\u0d19\u0d4d\u0d19\u0d7e \u0d07\u0d32\u0d4d\u0d32 ...",
                          Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lst = view.findViewById(R.id.eye_bank_cardList);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        lst.setHasFixedSize(true);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lst.setLayoutManager(layoutManager);
        rest = RestAPIAdapter.getInstance(getActivity());
        api = rest.getAPIs(GsonConverterFactory.create());
        adapter =  new HospitalsAdapter(getActivity());
        lst.setAdapter(adapter);

        // When offline, no request is made, so hospitalsPojo stays null and the spinner never fills
        // the list.
        if(StatusChecker.getInstance(getActivity()).isNetworkAvailable()){
            hospitalCall = api.getHospitals();
            hospitalCall.enqueue(hospitalsPojoCallback);
            // The wheel keeps spinning until onResponse or onFailure hides it.
            showProgress(true);
        }else{
            Toast.makeText(getActivity(), "\u0d07\u0d28\u0d4d\u0d31\u0d7c\u0d28\u0d46\u0d31\u0d4d\u0d31\u0d4d \u0d38\u0d57\u0d15\u0d30\u0d4d\u0d2f\u0d02 \u0d32\u0d2d\u0d4d\u0d2f\u0d2e\u0d32\u0d4d\u0d32  !", Toast.LENGTH_SHORT ).show();
        }

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled Retrofit call is reported to onFailure, where the isCanceled check stops the
        // toast.
        if (hospitalCall != null)
            hospitalCall.cancel();
    }

    /**
     * Pairs spinning with visibility so the wheel is hidden whenever it stops and shown whenever
     * it spins.
     */
    private void showProgress(boolean b) {

        if (b){
            pw.startSpinning();
            pw.setVisibility(View.VISIBLE);
        }else{
            pw.stopSpinning();
            pw.setVisibility(View.GONE);
        }

    }

    private Callback<HospitalsPojo> hospitalsPojoCallback = new Callback<HospitalsPojo>() {
        @Override
        public void onResponse(Call<HospitalsPojo> call, Response<HospitalsPojo> response) {
            showProgress(false);

            // body() is null for a non-success HTTP status or an empty body; the early return then
            // keeps the spinner hidden from use.
            hospitalsPojo = response.body();

            if (hospitalsPojo == null){
                return;
            }

            // The spinner is made visible only once there is data for it to filter.
            spnFilter.setVisibility(View.VISIBLE);

            // Moving to position 18 fires onItemSelected with i = 18 now that hospitalsPojo is
            // set, so the list first appears filtered to stateList[18] rather than showing every
            // entry.
            spnFilter.setSelection(18);

        }

        @Override
        public void onFailure(Call<HospitalsPojo> call, Throwable t) {
            showProgress(false);
            // A call cancelled with the view has no screen left to tell.
            if (call.isCanceled()) return;

            // The toast shows the Throwable's own message, such as a network error's text.
            Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_SHORT).show();

        }
    };


}
