/*
 * Collects a donor's personal, address and next-of-kin details on one form, checks them and sends
 * them to a remote service through a Retrofit interface. onCreateView inflates the layout, stores
 * every input view in fields, fills the three spinners from string-array resources and gets the
 * shared REST adapter and its API. A tap on submit runs validation, which stops at the first bad
 * field, then the network check, then builds a parameter map and enqueues the call while a
 * progress dialog shows. The callback hides that dialog and either opens ShareActivity or shows
 * the server's message. onDestroyView hides the dialog and cancels a pending call.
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
import android.widget.ImageView;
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
 * Registered as the click listener of the date button, the submit button and the info icon, so a
 * single onClick dispatches on the view id.
 */
public class DonateFragment extends Fragment implements View.OnClickListener{

    /**
     * Shared adapter from RestAPIAdapter.getInstance; it supplies the API and owns the progress
     * dialog that onClick shows and the callback and onDestroyView hide.
     */
    private RestAPIAdapter rest;
    /**
     * Retrofit API built in onCreateView with a Gson converter; donate() is called on it only
     * after validation passes.
     */
    private APIs api;
    /**
     * The latest submission, kept so onDestroyView can cancel it; it stays null until the first
     * valid submit.
     */
    private Call<DonatePojo> donateCall;

    /**
     * Form inputs assigned in onCreateView; validation reads and flags them, and onClick copies
     * their text into the request map.
     */
    private EditText eFirstName,eLastName,eEmail,ePhone,eAddress,ePostel,eNote,eKinName,eKinEmail;
    /**
     * btnDate doubles as the display of the chosen birth date: its text is sent as the date of
     * birth and is checked for the unpicked hint.
     */
    private Button btnDate,btnSubmit;
    private ImageView imgInfo;

    /**
     * The three arrays back both the spinner adapters and the submitted values, so a spinner
     * position indexes straight into the same array when the map is built.
     */
    private String[] genderArray;
    private String[] stateArray;
    private String[] kinArray;
    private Spinner spnGender,spnState,spnKin;

    /**
     * Builds the view and wires everything; all fields used by onClick, validation and the
     * callback are set here, so none of them may run before this method has.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_eye_donate,container,false);

        eFirstName = v.findViewById(R.id.eFirstName);
        eLastName = v.findViewById(R.id.eLastName);
        eEmail = v.findViewById(R.id.eEmail);
        ePhone = v.findViewById(R.id.ePhone);
        eAddress = v.findViewById(R.id.eAddress);
        ePostel = v.findViewById(R.id.epostal);
        eNote = v.findViewById(R.id.eNote);
        eKinName = v.findViewById(R.id.eKinName);
        eKinEmail = v.findViewById(R.id.eKinEmail);

        btnDate = v.findViewById(R.id.btnDate);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        imgInfo = v.findViewById(R.id.img_nextofkin_info);

        btnDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        imgInfo.setOnClickListener(this);

        spnGender = v.findViewById(R.id.spinGender);
        spnState = v.findViewById(R.id.spinState);
        spnKin = v.findViewById(R.id.spinKin);

        // Loaded once per view creation; the same instances are handed to the adapters below,
        // which keeps spinner positions and array indexes in step.
        genderArray = getResources().getStringArray(R.array.gender_arrays);
        stateArray = getResources().getStringArray(R.array.state_arrays);
        kinArray = getResources().getStringArray(R.array.kin_arrays);

        // Each spinner gets its own adapter with the platform's simple item and drop-down layouts.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getActivity(),android.R.layout.simple_spinner_item,genderArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnGender.setAdapter(spinnerArrayAdapter);

        ArrayAdapter<String> spnstate = new ArrayAdapter<>(
                getActivity(),android.R.layout.simple_spinner_item,stateArray);
        spnstate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnState.setAdapter(spnstate);

        ArrayAdapter<String> spnkin = new ArrayAdapter<>(
                getActivity(),android.R.layout.simple_spinner_item,kinArray);
        spnkin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnKin.setAdapter(spnkin);

        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Recolours the closed spinner's text after each selection by taking the first child
            // of the spinner, which is the view showing the current item.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#1f1f1f"));
            }

            // No selection needs no action; validation treats position 0 as missing anyway.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#1f1f1f"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnKin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#1f1f1f"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The logo text acts as a link that opens a fixed web address in a browser.
        TextView textView = v.findViewById(R.id.lornenix_logo_donate);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws when no app can handle the VIEW intent, so the catch turns
                // that case into a toast instead of a crash.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eye-pledge.example")));
                } catch (Exception e) {
                    Toast.makeText(getActivity(),"There is no browser installed",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The adapter is fetched with the activity context; api is built from it and used for
        // every later submit from this view.
        rest = RestAPIAdapter.getInstance(getActivity());
        api = rest.getAPIs(GsonConverterFactory.create());

        return v;
    }

    /**
     * Cleans up when the view goes away so no progress dialog or request outlives it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hiding first means that if the call fails with a cancellation, the callback finds
        // nothing left to dismiss and returns without a toast.
        rest.hideProgress();
        // donateCall is null if the user never submitted, so the guard avoids a
        // NullPointerException; cancelling a finished call does nothing.
        if (donateCall != null)
            donateCall.cancel();
    }

    /**
     * Routes the three registered views; any other id falls through the switch untouched.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnDate:
                showCustomDatePicker();
                break;
            case R.id.btnSubmit:
                // validation shows its own message and focuses the bad field, so a false result
                // only needs to stop here.
                if(!validation())
                    return;

                // Submission waits for a reachable network; otherwise only the escaped toast is
                // shown and nothing is sent.
                if(!StatusChecker.getInstance(getActivity()).isNetworkAvailable()){
                    Toast.makeText(getActivity(),"\u0d07\u0d28\u0d4d\u0d31\u0d7c\u0d28\u0d46\u0d31\u0d4d\u0d31\u0d4d \u0d38\u0d57\u0d15\u0d30\u0d4d\u0d2f\u0d02 \u0d32\u0d2d\u0d4d\u0d2f\u0d2e\u0d32\u0d4d\u0d32 !!",Toast.LENGTH_SHORT).show();

                }else {

                    // Field names are the keys the service expects; values are raw text with no
                    // trimming, so leading or trailing spaces go through as typed.
                    Map<String,String> mParams = new HashMap<>();
                    // First and last name are joined with one space, so first "A" and last "B" are
                    // sent as "A B".
                    mParams.put("Name",eFirstName.getText().toString()+" "+eLastName.getText().toString());
                    // By this point validation has rejected the hint text, so this is the M/D/YYYY
                    // string written by the date picker.
                    mParams.put("Dateofbirth",btnDate.getText().toString());
                    // Looks up the label by selected position in the array that feeds the adapter;
                    // position 0 is already excluded by validation.
                    mParams.put("Gender",genderArray[spnGender.getSelectedItemPosition()]);
                    mParams.put("Email",eEmail.getText().toString());
                    mParams.put("Phone",ePhone.getText().toString());
                    mParams.put("Address",eAddress.getText().toString());
                    mParams.put("State",stateArray[spnState.getSelectedItemPosition()]);
                    mParams.put("Zipcode",ePostel.getText().toString());
                    mParams.put("NextofKinRelation",kinArray[spnKin.getSelectedItemPosition()]);
                    mParams.put("NextofKinName",eKinName.getText().toString());
                    mParams.put("NextofKinEmail",eKinEmail.getText().toString());
                    mParams.put("Note",eNote.getText().toString());

                    // The call object is stored before enqueueing so onDestroyView can cancel it
                    // even while it is still in flight.
                    donateCall = api.donate(mParams);
                    // The progress text is set before showProgress below; both hooks are left
                    // empty, so dismissing the dialog does not cancel the request.
                    rest.setProgress("Please Wait...", new RestAPIAdapter.OnRestProgress() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // enqueue runs the request off the main thread and delivers donatePojoCallback
                    // on it, where the dialog is hidden again.
                    donateCall.enqueue(donatePojoCallback);
                    rest.showProgress();
                }
                break;
            case R.id.img_nextofkin_info:
                // The info icon opens a cancellable dialog that shows the next-of-kin explanation
                // string with an OK button that only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.spin_kin_text));
                builder.setCancelable(true)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
        }
    }

    /**
     * Shows a DatePicker in a dialog, starting at and capped at the same day twelve years back,
     * and on OK writes the choice into btnDate.
     */
    public void showCustomDatePicker() {

        // The calendar layout must have a DatePicker as its root view, because the inflated view
        // is cast straight to that type.
        final DatePicker mDatePicker = (DatePicker) getActivity().getLayoutInflater().inflate(R.layout.calander, null);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, and that value is passed unchanged to updateDate, which
        // expects the same base.
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // latest selectable birth date is twelve years ago
        cal.set(year-12, month, day);
        // The start date and the cap both use year minus twelve, so the picker opens on the latest
        // allowed date; earlier years can be scrolled to freely.
        int newYear = year-12;
        mDatePicker.updateDate(newYear, month, day);
        // setMaxDate takes milliseconds, so the calendar moved back above supplies the cap and
        // later days cannot be chosen.
        mDatePicker.setMaxDate(cal.getTimeInMillis());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Date of Birth:")
                .setView(mDatePicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int day  = mDatePicker.getDayOfMonth();
                        // getMonth is zero-based like Calendar, hence the +1 below: picker month 0
                        // is written as 1.
                        int month= mDatePicker.getMonth();
                        int year = mDatePicker.getYear();
                        // Writes month/day/year with no zero padding, so day 5 of month index 2
                        // becomes "3/5/" followed by the year; this text is what gets submitted.
                        btnDate.setText(String.valueOf(month+1) + "/" + String.valueOf(day) + "/" + String.valueOf(year));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves btnDate unchanged, so an earlier choice or the hint text
                        // stays.
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Checks fields in form order and returns false at the first failure, so only one message is
     * shown per tap; true only when every check below passes.
     */
    public boolean validation(){

        // Emptiness is tested on the raw text, so a value of only spaces passes.
        if(eFirstName.getText().toString().isEmpty()){
            // Each failing text field gets a toast, an inline error, focus, and a watcher that
            // keeps the error in step with later edits.
            Toast.makeText(getActivity()," \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d47\u0d30\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d06\u0d26\u0d4d\u0d2f \u0d2d\u0d3e\u0d17\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15",Toast.LENGTH_SHORT).show();
            eFirstName.setError(" \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d47\u0d30\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d06\u0d26\u0d4d\u0d2f \u0d2d\u0d3e\u0d17\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            eFirstName.requestFocus();
            // The watcher clears the error as soon as the field has text and puts it back if the
            // field is emptied again.
            eFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!eFirstName.getText().toString().isEmpty())
                        eFirstName.setError(null);
                    else
                        eFirstName.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d47\u0d30\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d06\u0d26\u0d4d\u0d2f \u0d2d\u0d3e\u0d17\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Returning here skips all later checks, so a user fixing fields one by one sees one
            // message per submit attempt.
            return false;
        }

        if(eLastName.getText().toString().isEmpty()){

            Toast.makeText(getActivity()," \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d47\u0d30\u0d3f\u0d28\u0d4d\u0d31\u0d46    \u0d05\u0d35\u0d38\u0d3e\u0d28 \u0d2d\u0d3e\u0d17\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            eLastName.setError(" \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d47\u0d30\u0d3f\u0d28\u0d4d\u0d31\u0d46    \u0d05\u0d35\u0d38\u0d3e\u0d28 \u0d2d\u0d3e\u0d17\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            eLastName.requestFocus();
            eLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!eLastName.getText().toString().isEmpty())
                        eLastName.setError(null);
                    else
                        eLastName.setError(" \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d47\u0d30\u0d3f\u0d28\u0d4d\u0d31\u0d46    \u0d05\u0d35\u0d38\u0d3e\u0d28 \u0d2d\u0d3e\u0d17\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return false;
        }

        // the date button keeps its "*Select" hint until a date is picked
        if(btnDate.getText().toString().contains("*Select"))
        {
            // No inline error here because btnDate is a button; a toast alone reports the missing
            // date.
            Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d1c\u0d28\u0d28 \u0d24\u0d40\u0d2f\u0d24\u0d3f \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            return false;
        }

        // Position 0 is rejected, so the first entry of gender_arrays can never be submitted as a
        // gender.
        if(spnGender.getSelectedItemPosition() == 0)
        {
            Toast.makeText(getActivity()," \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d32\u0d3f\u0d02\u0d17\u0d2d\u0d47\u0d26\u0d02 \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            return false;
        }

        // The email is first checked for emptiness and only then for format, so an empty field
        // gets the shorter message.
        if(eEmail.getText().toString().isEmpty()){
            Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            eEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            eEmail.requestFocus();
            eEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!eEmail.getText().toString().isEmpty())
                        eEmail.setError(null);
                    else
                        eEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return false;
        }

        else if(!(Patterns.EMAIL_ADDRESS.matcher(eEmail.getText().toString()).matches())){
            // Format uses Android's EMAIL_ADDRESS pattern; text such as "name@" fails and returns
            // false here.
            Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            eEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            eEmail.requestFocus();
            eEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This watcher tests the pattern rather than emptiness, so the error stays
                    // until the text is a full address.
                    if(Patterns.EMAIL_ADDRESS.matcher(eEmail.getText().toString()).matches())
                        eEmail.setError(null);
                    else
                        eEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return false;
        }

        // Phone is checked only for presence and length; its characters are not checked here.
        if(ePhone.getText().toString().isEmpty()){
            Toast.makeText(getActivity()," \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46  \u0d2c\u0d28\u0d4d\u0d27\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d47\u0d23\u0d4d\u0d1f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15  ",Toast.LENGTH_SHORT).show();
            ePhone.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46  \u0d2c\u0d28\u0d4d\u0d27\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d47\u0d23\u0d4d\u0d1f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15  ");
            ePhone.requestFocus();
            ePhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!ePhone.getText().toString().isEmpty())
                        ePhone.setError(null);
                    else
                        ePhone.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2c\u0d28\u0d4d\u0d27\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d47\u0d23\u0d4d\u0d1f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return false;
        }

        else if(ePhone.getText().toString().length() < 6 || ePhone.getText().toString().length() > 13) {
            // Accepts 6 to 13 characters inclusive: 5 fails, 6 and 13 pass, 14 fails.
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ", Toast.LENGTH_SHORT).show();
            ePhone.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            ePhone.requestFocus();
            ePhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Mirrors the bounds of the failing check, so the inline error clears exactly
                    // when the length falls inside 6 to 13.
                    if(ePhone.getText().toString().length() >= 6 && ePhone.getText().toString().length() <= 13)
                        ePhone.setError(null);
                    else
                        ePhone.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f \u0d28\u0d2e\u0d4d\u0d2a\u0d7c  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return false;
        }

    // Address needs only some text; its content is not checked.
    if(eAddress.getText().toString().isEmpty()){
        Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
        eAddress.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
        eAddress.requestFocus();
        eAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!eAddress.getText().toString().isEmpty())
                    eAddress.setError(null);
                else
                    eAddress.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return false;
    }

        // As with gender, the first state entry is refused, so a real state must be picked.
        if(spnState.getSelectedItemPosition() == 0)
        {
            Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d38\u0d02\u0d38\u0d4d\u0d25\u0d3e\u0d28\u0d02 \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            return false;
        }

        // Postal code needs only to be non-empty; its length and digits are not checked here.
        if(ePostel.getText().toString().isEmpty()){
            Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d3f\u0d7b\u0d15\u0d4b\u0d21\u0d4d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            ePostel.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d3f\u0d7b\u0d15\u0d4b\u0d21\u0d4d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            ePostel.requestFocus();
            ePostel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!ePostel.getText().toString().isEmpty())
                        ePostel.setError(null);
                    else
                        ePostel.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d3f\u0d7b\u0d15\u0d4b\u0d21\u0d4d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return false;
        }

        // The first relation entry is refused like the other spinners.
        if(spnKin.getSelectedItemPosition() == 0)
        {
            Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d05\u0d1f\u0d41\u0d24\u0d4d\u0d24 \u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d35\u0d3f\u0d28\u0d46 \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            return false;
        }

        // Next-of-kin name needs only to be non-empty.
        if(eKinName.getText().toString().isEmpty()){
            Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d05\u0d1f\u0d41\u0d24\u0d4d\u0d24 \u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d35\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d2a\u0d47\u0d30\u0d4d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            eKinName.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d05\u0d1f\u0d41\u0d24\u0d4d\u0d24 \u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d35\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d2a\u0d47\u0d30\u0d4d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            eKinName.requestFocus();
            eKinName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!eKinName.getText().toString().isEmpty())
                        eKinName.setError(null);
                    else
                        eKinName.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d05\u0d1f\u0d41\u0d24\u0d4d\u0d24 \u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d35\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d2a\u0d47\u0d30\u0d4d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return false;
        }

        // Next-of-kin email follows the same two steps as the donor's: emptiness first, then the
        // EMAIL_ADDRESS pattern.
        if(eKinEmail.getText().toString().isEmpty()){
            Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d05\u0d1f\u0d41\u0d24\u0d4d\u0d24 \u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d35\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ",Toast.LENGTH_SHORT).show();
            eKinEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d05\u0d1f\u0d41\u0d24\u0d4d\u0d24 \u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d35\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
            eKinEmail.requestFocus();
            eKinEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!eKinEmail.getText().toString().isEmpty())
                        eKinEmail.setError(null);
                    else
                        eKinEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d05\u0d1f\u0d41\u0d24\u0d4d\u0d24 \u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d35\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return false;
        }
        else if(!(Patterns.EMAIL_ADDRESS.matcher(eKinEmail.getText().toString()).matches()))
        {
            // Reached only when the kin email has text that fails the pattern.
            Toast.makeText(getActivity(),"\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d05\u0d35\u0d30\u0d41\u0d1f\u0d46  \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15  ",Toast.LENGTH_SHORT).show();
            eKinEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d05\u0d35\u0d30\u0d41\u0d1f\u0d46  \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15  ");
            eKinEmail.requestFocus();
            eKinEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Like the donor email watcher, this clears the error only once the pattern
                    // matches.
                    if((Patterns.EMAIL_ADDRESS.matcher(eKinEmail.getText().toString()).matches()))
                        eKinEmail.setError(null);
                    else
                        eKinEmail.setError("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d05\u0d35\u0d30\u0d41\u0d1f\u0d46  \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return false;
        }

        // Every required field is present and the emails and phone length are acceptable, so
        // onClick may build and send the request.
        return true;
    }

    /**
     * Handles the donate call on the main thread; both paths hide the progress dialog before
     * anything else.
     */
    private Callback<DonatePojo> donatePojoCallback = new Callback<DonatePojo>() {
        @Override
        public void onResponse(Call<DonatePojo> call, Response<DonatePojo> response) {
            // Hidden first so the dialog never stays up whichever branch below runs.
            rest.hideProgress();
            // Retrofit leaves body() null for responses with an error status or an empty body, and
            // both lead to the generic error toast.
            DonatePojo donatePojo = response.body();
            if(donatePojo == null)
            {
                Toast.makeText(getActivity(),"Error...",Toast.LENGTH_SHORT).show();
                return;
            }
            // A body without a mail list or with an empty one is treated as a failure too, since
            // get(0) below needs one element.
            if(donatePojo.getMail() == null || donatePojo.getMail().isEmpty())
            {
                Toast.makeText(getActivity(),"Error...",Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the first element is read; any further entries are ignored.
            Mail mail = donatePojo.getMail().get(0);
            Intent intent;

            // Only a success value of exactly 1 counts; any other value shows the server's message
            // instead.
            if(mail.getSuccess() == 1)
            {
                intent =new Intent(getActivity(),ShareActivity.class);
                startActivity(intent);
                // Finishing the host activity removes the form from the back stack, so back does
                // not return to a submitted form.
                getActivity().finish();
            }
            else
            {
                // The failure dialog shows the message returned by the server, titled "Error",
                // with an OK button that just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle("Error");
                builder.setMessage(mail.getMessage());
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

        // Called for network or conversion errors and for cancelled calls.
        @Override
        public void onFailure(Call<DonatePojo> call, Throwable t) {
            // Hidden before the cancellation check so the dialog closes in every failure case.
            rest.hideProgress();
            // A call cancelled with the view has no screen left to tell.
            if (call.isCanceled()) return;
            // The throwable's message is shown as is, and may be null for some errors.
            Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_SHORT).show();
        }
    };
}
