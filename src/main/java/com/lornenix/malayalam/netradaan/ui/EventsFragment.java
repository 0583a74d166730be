/*
 * Loads a list of events from the server and shows it in a vertical list, with a spinner while the
 * request runs. onCreateView builds the list and its adapter, then creates a Gson-backed REST
 * interface. Only when the network is available does it enqueue the events call and start the
 * spinner. The callback stops the spinner and passes a non-empty event list to the adapter. The
 * call is kept so onDestroyView can cancel it, and a cancelled call's failure is ignored.
 */
package com.lornenix.malayalam.netradaan.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lornenix.malayalam.netradaan.R;
import com.lornenix.malayalam.netradaan.adapter.EventsAdapter;
import com.lornenix.malayalam.netradaan.api.APIs;
import com.lornenix.malayalam.netradaan.api.RestAPIAdapter;
import com.lornenix.malayalam.netradaan.api.StatusChecker;
import com.lornenix.malayalam.netradaan.customviews.ProgressWheel;
import com.lornenix.malayalam.netradaan.pojo.EventsPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public class EventsFragment extends Fragment {

    private APIs api;
    private RestAPIAdapter rest;
    /**
     * Stays null when the device was offline at view creation, hence the null check in
     * onDestroyView.
     */
    private Call<EventsPojo> eventsPojoCall;
    private EventsAdapter adapter;
    private ProgressWheel pw;
    private RecyclerView lst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_events, container, false);
        TextView textView = view.findViewById(R.id.lornenix_logo_bank);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vela.example"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "There is no browser installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pw = view.findViewById(R.id.progressBar_main);
        lst = view.findViewById(R.id.events_cardList);
        // Fixed size tells RecyclerView that the list's own dimensions do not depend on its items,
        // so item changes do not relayout the list itself.
        lst.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lst.setLayoutManager(manager);
        adapter = new EventsAdapter();
        lst.setAdapter(adapter);
        rest = RestAPIAdapter.getInstance(getActivity());
        // The Gson converter parses the reply JSON into EventsPojo.
        api = rest.getAPIs(GsonConverterFactory.create());
        if (StatusChecker.getInstance(getActivity()).isNetworkAvailable()) {
            eventsPojoCall = api.getEvents();
            // Retrofit delivers the callback on the main thread after this method returns, so the
            // spinner is started before either callback stops it.
            eventsPojoCall.enqueue(eventsPojoCallback);
            showProgress(true);
        } else {
            // When offline no call is made and the spinner never shows; the list stays empty until
            // the view is created again.
            Toast.makeText(getActivity(), "No Connection...", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Built with the fragment, so the same callback object serves every view this fragment
     * creates.
     */
    private Callback<EventsPojo> eventsPojoCallback = new Callback<EventsPojo>() {
        @Override
        public void onResponse(Call<EventsPojo> call, Response<EventsPojo> response) {
            showProgress(false);
            EventsPojo eventsPojo = response.body();
            // A null body, as from a non-2xx reply, leaves the list unchanged and shows no
            // message.
            if (eventsPojo == null) return;
            if (eventsPojo.getEvents() == null || eventsPojo.getEvents().isEmpty()) {
                Toast.makeText(getActivity(), "No article to show.", Toast.LENGTH_SHORT).show();
                return;
            }
            adapter.updateItems(eventsPojo.getEvents());
        }

        @Override
        public void onFailure(Call<EventsPojo> call, Throwable t) {
            showProgress(false);
            // A call cancelled with the view has no screen left to tell.
            if (call.isCanceled()) return;
            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventsPojoCall != null)
            eventsPojoCall.cancel();
    }

    /**
     * Toggles spinning and visibility together; GONE also releases the spinner's layout space.
     */
    private void showProgress(boolean show) {
        if (show) {
            pw.startSpinning();
            pw.setVisibility(View.VISIBLE);
        } else {
            pw.stopSpinning();
            pw.setVisibility(View.GONE);
        }
    }
}
