/*
 * Shows a registration form for full name, date of birth, gender, email, phone and address, checks
 * it on the device, and posts it as a string map through the Retrofit APIs service. onCreateView
 * binds the views, fills the gender spinner from a string array and builds the service from the
 * RestAPIAdapter singleton; both buttons send their clicks to onClick. A submit runs validation(),
 * then a network check, then builds the map, keeps the pending call in registercall, enqueues it
 * with registerPojoCallback and shows the adapter's progress. The callback hides progress, then
 * either opens ShareActivity and finishes the host activity or reports an error; onDestroyView
 * hides progress and cancels any pending call.
 */
package com.lornenix.malayalam.netradaan.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lornenix.malayalam.netradaan.R;
import com.lornenix.malayalam.netradaan.api.APIs;
import com.lornenix.malayalam.netradaan.api.RestAPIAdapter;
import com.lornenix.malayalam.netradaan.api.StatusChecker;
import com.lornenix.malayalam.netradaan.pojo.DonatePojo;
import com.lornenix.malayalam.netradaan.pojo.Mail;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the click listener for its own two buttons, so onClick must tell them apart by view id.
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener{

    /**
     * Bound in onCreateView and read later by validation() and by the request builder in onClick,
     * so both assume the view has already been created.
     */
    private EditText eFullName,eAddress,ePhone,eEmail;
    /**
     * The same array backs the spinner adapter, so the selected position indexes it directly to
     * get the gender text that is sent; validation() treats position 0 as no choice.
     */
    private String[] genderArray;
    private Spinner spnGender;
    private APIs api;
    private RestAPIAdapter rest;
    /**
     * Latest registration call, kept so onDestroyView can cancel it; each submit replaces it, and
     * it stays null until the first submit.
     */
    private Call<DonatePojo> registercall;
    /**
     * btnDate also shows the chosen date: its text is sent as "Dateofbirth", and validation()
     * checks it for the "*Select" placeholder.
     */
    private Button btnDate, btnSubmit;


    public RegistrationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_eye_registration,
                container, false);

        //Finding views

        eFullName = rootView.findViewById(R.id.eFullName);
        eEmail = rootView.findViewById(R.id.eEmail_reg);
        ePhone = rootView.findViewById(R.id.ePhone_reg);
        eAddress = rootView.findViewById(R.id.eAddress_reg);
        btnDate = rootView.findViewById(R.id.btnDate_reg);
        btnSubmit = rootView.findViewById(R.id.btnSubmit_reg);
        // Both buttons route to onClick below, which switches on the clicked view's id.
        btnDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        //Adding Gender list to Spinner

        spnGender = rootView.findViewById(R.id.spinGender_reg);
        // Loaded once here and kept in a field so onClick can map the spinner position back to the
        // same text.
        genderArray = getResources().getStringArray(R.array.gender_arrays);
        // Application of the Array to the Spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, genderArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        spnGender.setAdapter(spinnerArrayAdapter);
        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Sets the text colour of the spinner's first child, the view that shows the current
            // selection, to a dark grey whenever an item is picked.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView)adapterView.getChildAt(0)).setTextColor(Color.parseColor("#1f1f1f"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Lornenix link call
        TextView txtLornenixLink = rootView.findViewById(R.id.lornenix_logo_registration);
        // Opens the web address in whatever app handles ACTION_VIEW; if no app can take it,
        // startActivity throws and the catch shows a toast instead of crashing.
        txtLornenixLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.lornenix.com"));
                    startActivity(intent);
                }
                catch (Exception e){
                    Toast.makeText(getActivity(), "There is no browser installed",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The service is built with a Gson converter, so the JSON response body is parsed into a
        // DonatePojo before the callback sees it.
        rest = RestAPIAdapter.getInstance(getActivity());
        api = rest.getAPIs(GsonConverterFactory.create());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Hiding the progress here keeps it from outliving the view. Cancelling makes Retrofit
        // report the pending call through onFailure with isCanceled() true, and the callback
        // returns early on that flag.
        super.onDestroyView();
        rest.hideProgress();
        // registercall is still null if the user never submitted, hence the check.
        if (registercall != null)
            registercall.cancel();
    }

    @Override
    public void onClick(View view) {
        // Only the date and submit buttons are registered with this listener, so other ids fall
        // through and nothing happens.
        switch (view.getId()) {
            case R.id.btnDate_reg:
                showCustomDatePicker();

                break;
            case R.id.btnSubmit_reg:

                // validation() shows its own toast and field error, so a failed check just stops
                // here.
                if (!validation()) {
                    return;
                }

                // The connectivity check runs after validation, so an offline user first sees any
                // form errors and then the escaped network message, and no call is created.
                if (!StatusChecker.getInstance(getActivity()).isNetworkAvailable()) {

                    Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d24\u0d3e\u0d19\u0d4d\u0d15\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d28\u0d4d\u0d31\u0d7c\u0d28\u0d46\u0d31\u0d4d\u0d31\u0d4d \u0d38\u0d57\u0d15\u0d30\u0d4d\u0d2f\u0d02 \u0d32\u0d2d\u0d4d\u0d2f\u0d2e\u0d3e\u0d15\u0d4d\u0d15\u0d3f\u0d2f\u0d24\u0d3f\u0d28\u0d41 \u0d36\u0d47\u0d37\u0d02 \u0d35\u0d40\u0d23\u0d4d\u0d1f\u0d41\u0d02  \u0d36\u0d4d\u0d30\u0d2e\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15 !", Toast.LENGTH_SHORT).show();

                } else {

                    // Keys are the request field names. For example, with spinner position 2
                    // selected, "Gender" gets genderArray[2], and "Dateofbirth" gets the M/D/YYYY
                    // text the date picker wrote onto btnDate.
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("Name", eFullName.getText().toString());
                    data.put("Dateofbirth", btnDate.getText().toString());
                    data.put("Gender", genderArray[spnGender.getSelectedItemPosition()]);
                    data.put("Email", eEmail.getText().toString());
                    data.put("Phone", ePhone.getText().toString());
                    data.put("Address", eAddress.getText().toString());

                    // Creating the call sends nothing yet; the request goes out only when it is
                    // enqueued below.
                    registercall = api.register(data);

                    //showing the progress
                    rest.setProgress("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d15\u0d4d\u0d37\u0d2e\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15 ...", new RestAPIAdapter.OnRestProgress() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onCancel() {
                        }

                    });

                    //queuing the call and passing the callback
                    registercall.enqueue(registerPojoCallback);
                    // The progress text and listener are set first with setProgress, then shown
                    // once the call is queued.
                    rest.showProgress();
                }
                break;
        }
    }

    //callback for the registration call

    private Callback<DonatePojo> registerPojoCallback = new Callback<DonatePojo>() {

        // Retrofit gives a null body for a non-2xx response, so server error codes take the same
        // result == null path as an empty body.
        @Override
        public void onResponse(Call<DonatePojo> call,
                               Response<DonatePojo> response) {

            // Progress is hidden before any branch, so every outcome, including the early returns,
            // closes it.
            rest.hideProgress();
            DonatePojo result = response.body();

            //if found any error
            if (result == null) {

                Toast.makeText(getActivity(), "Error...", Toast.LENGTH_SHORT)
                        .show();
                return;

            }

            //if there is no error display update message
            if (result.getMail() != null && !result.getMail().isEmpty()) {

                // Only the first Mail entry is read; any further entries in the list are ignored.
                Mail succmsg = result.getMail().get(0);

                // A success value of exactly 1 counts as success. ShareActivity is started and the
                // host activity finished, so Back does not return to the filled form. Any other
                // value shows the server's message in a dialog and leaves the form as it is for
                // another try.
                if (succmsg.getSuccess() == 1) {
                    Intent intent = new Intent(getActivity(), ShareActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle("Error");
                    builder.setMessage(succmsg.getMessage());

                    // Set positive button
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } else {

                // Reached when the response has no mail list or an empty one.
                Toast.makeText(getActivity(), "Error...", Toast.LENGTH_SHORT)
                        .show();

            }


        }

        // Called for network or conversion errors and for calls cancelled by onDestroyView.
        @Override
        public void onFailure(Call<DonatePojo> call, Throwable t) {
            rest.hideProgress();
            // A call cancelled with the view has no screen left to tell.
            if (call.isCanceled()) return;
            // Shows the throwable's own message text to the user.
            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Builds a DatePicker dialog that opens on the latest allowed birth date; only the OK button
     * writes the chosen date onto btnDate.
     */
    public void showCustomDatePicker() {

        // Inflated with no parent because the dialog hosts it; the cast assumes the root of
        // R.layout.calander is a DatePicker.
        final DatePicker mDatePicker = (DatePicker) getActivity().getLayoutInflater().inflate(R.layout.calander, null);

        // the latest selectable birth date is twelve years ago
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, the same as DatePicker's, so month and day pass straight
        // through. For example, day 15 of month index 5 in year Y sets both the opening date and
        // the maximum to day 15, month 5, year Y-12.
        calendar.set((year-12), month, day);
        mDatePicker.updateDate((year-12), month, day);
        // The maximum keeps the current time of day, so the whole calendar day twelve years back
        // can still be chosen.
        mDatePicker.setMaxDate(calendar.getTimeInMillis());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Date of Birth:");

        // Set up the buttons

        builder.setView(mDatePicker).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the picker only when OK is pressed, so scrolling the picker and then
                // cancelling leaves btnDate unchanged.
                int day = mDatePicker.getDayOfMonth();
                int month = mDatePicker.getMonth();
                int year = mDatePicker.getYear();
                // Adds 1 to turn the 0-based month into a calendar month, with no zero padding:
                // month index 2, day 7, year Y becomes "3/7/Y". This replaces the "*Select"
                // placeholder, so the date check in validation() then passes.
                btnDate.setText(String.valueOf(month+1)+"/"+String.valueOf(day)+"/"+String.valueOf(year));
            }
        });

        // Cancel only dismisses the dialog, so an earlier chosen date or the placeholder stays on
        // the button.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Checks the fields in this fixed order and stops at the first failure, showing a toast and,
     * for text fields, an inline error with focus; it returns true only when every check passes.
     */
    public boolean validation() {

        // Only a completely empty name fails this check.
        if (eFullName.getText().toString().isEmpty()) {

            Toast.makeText(getActivity(), "  \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d42\u0d7c\u0d23\u0d2e\u0d3e\u0d2f  \u0d2a\u0d47\u0d30\u0d4d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ", Toast.LENGTH_SHORT).show();
            eFullName.setError("  \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d42\u0d7c\u0d23\u0d2e\u0d3e\u0d2f  \u0d2a\u0d47\u0d30\u0d4d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            eFullName.requestFocus();

            // The watcher refreshes the inline error on each edit, clearing it once the field is
            // non-empty and setting it again if the field is emptied.
            eFullName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (eFullName.getText().toString().isEmpty()) {

                        eFullName.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d42\u0d7c\u0d23\u0d2e\u0d3e\u0d2f  \u0d2a\u0d47\u0d30\u0d4d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");


                    } else {
                        eFullName.setError(null);
                    }


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return false;
        }

        // The date counts as unset while the button text still contains "*Select"; the text
        // written by the picker never contains it.
        if (btnDate.getText().toString().contains("*Select")) {
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d1c\u0d28\u0d28 \u0d24\u0d40\u0d2f\u0d24\u0d3f \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Position 0 of the gender list is taken as the "no choice" entry, so the first real
        // gender must sit at index 1 or later.
        if (spnGender.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d32\u0d3f\u0d02\u0d17\u0d2d\u0d47\u0d26\u0d02   \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15 ", Toast.LENGTH_SHORT).show();
            return false;

        }

        // Emptiness is checked before the pattern so the user gets the "enter an email" message
        // rather than the "invalid email" one.
        if (eEmail.getText().toString().isEmpty()) {

            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15", Toast.LENGTH_SHORT).show();
            eEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15");
            eEmail.requestFocus();

            eEmail.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (eEmail.getText().toString().isEmpty()) {

                        eEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15");

                    } else {
                        eEmail.setError(null);
                    }


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return false;
        }

        // Patterns.EMAIL_ADDRESS must match the whole text, not just part of it.
        if (!Patterns.EMAIL_ADDRESS.matcher(eEmail.getText().toString()).matches()) {
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15", Toast.LENGTH_SHORT).show();
            eEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15");
            eEmail.requestFocus();

            // The live check uses the same pattern, so the error clears as soon as the typed text
            // becomes a full match.
            eEmail.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (Patterns.EMAIL_ADDRESS.matcher(eEmail.getText().toString()).matches()) {

                        eEmail.setError(null);

                    } else {
                        eEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15");
                    }


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return false;
        }

        // Empty phone gets its own message before the length rule below is applied.
        if (ePhone.getText().toString().isEmpty()) {

            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46  \u0d2c\u0d28\u0d4d\u0d27\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d47\u0d23\u0d4d\u0d1f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15", Toast.LENGTH_SHORT).show();
            ePhone.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46  \u0d2c\u0d28\u0d4d\u0d27\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d47\u0d23\u0d4d\u0d1f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15");
            ePhone.requestFocus();

            ePhone.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (ePhone.getText().toString().isEmpty()) {

                        ePhone.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46  \u0d2c\u0d28\u0d4d\u0d27\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d47\u0d23\u0d4d\u0d1f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15");
                    } else {
                        ePhone.setError(null);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return false;
        }

        // The length is measured in characters, with no check on which characters they are: 6 to
        // 13 inclusive passes, so a 5-character or a 14-character entry fails, while 6 or 13
        // characters pass.
        if (ePhone.getText().toString().length() < 6 || ePhone.getText().toString().length() > 13) {

            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ", Toast.LENGTH_SHORT).show();
            ePhone.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            ePhone.requestFocus();

            ePhone.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Applies the same 6 to 13 bound on each edit, so the error clears as soon as
                    // the length falls inside the range.
                    if (ePhone.getText().toString().length() < 6 || ePhone.getText().toString().length() > 13) {

                        ePhone.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");


                    } else {
                        ePhone.setError(null);
                    }


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

            return false;
        }
        // Every check has passed, so onClick goes on to the network check and the request.
        return true;
    }

}
