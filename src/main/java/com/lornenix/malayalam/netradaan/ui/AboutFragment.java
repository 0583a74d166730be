/*
 * Shows an about text with three tappable links and a feedback form, and posts that form to the
 * server. onCreate builds the REST interface once, and onCreateView wires the links and the submit
 * button. A tap on submit runs validation and checks connectivity. It then builds a field map,
 * enqueues the call and shows the shared progress dialog, whose cancel action cancels that same
 * call. The pending call is kept in a field so onDestroyView can hide the progress and cancel the
 * call if the view goes away mid-request.
 */
package com.lornenix.malayalam.netradaan.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornenix.malayalam.netradaan.R;
import com.lornenix.malayalam.netradaan.api.APIs;
import com.lornenix.malayalam.netradaan.api.RestAPIAdapter;
import com.lornenix.malayalam.netradaan.api.StatusChecker;
import com.lornenix.malayalam.netradaan.api.ToStringConverterFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutFragment extends Fragment {

    private APIs api;
    private RestAPIAdapter rest;
    /**
     * Kept beyond the click so the progress cancel hook and onDestroyView can cancel the request
     * still in flight; each submit replaces it with a new call.
     */
    private Call<String> sendFeedbackCall;
    private TextView txtInfo;
    private EditText eName, eEmail, eMsg, ePhone, eLocation;
    private Button btnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rest = RestAPIAdapter.getInstance(getActivity());
        // The string converter makes sendFeedback hand back the reply body as plain text, which
        // onResponse compares against "success".
        api = rest.getAPIs(new ToStringConverterFactory());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_about, container, false);
        txtInfo = mView.findViewById(R.id.txtLornenixInfo);

        // The span offsets set below count characters into this exact literal, so any edit before
        // or inside the web address, mail address or rating text moves the links off their words.
        SpannableString ss = new SpannableString("'Vela Accessibility' is a social enterprise that has been working with the visually challenged community over the past few years. The team with its experience of having worked with rehabilitation activities for the visually challenged community, has been instrumental in creating unique, easy-to-use Android Apps ( Kuluk, Mapseeker etc) over the years. The unit believes that Technology must be made 'Accessible' to all and hence has been bringing in 'Inclusion' even in the work-place. 'Netradaan' is the first App of its kind which aims to create awareness and encourages Eye/ Cornea Donation. For more : www.vela.example\nTo contact : hello@vela.example \nYou may Rate this App or give us your feedback by filling in the form below :");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Any exception, including no activity able to open the address, ends in a toast
                // instead of a crash.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vela.example"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "There is no browser installed", Toast.LENGTH_SHORT).show();
                }
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String[] mailid = {"hello@vela.example"};
                try {
                    Intent mailClient = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                    // The message/rfc822 type limits the chooser to apps that accept mail, and the
                    // address goes in EXTRA_EMAIL as an array, as that extra expects.
                    mailClient.setType("message/rfc822");
                    mailClient.putExtra(Intent.EXTRA_EMAIL, mailid);
                    mailClient.putExtra(Intent.EXTRA_SUBJECT, "Feedback/Question about Netradaan");
                    startActivity(Intent.createChooser(mailClient, "Choose an email client from..."));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "There is no email client installed", Toast.LENGTH_SHORT).show();
                }
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                final String appPackageName = getActivity().getPackageName();
                try {
                    // The market: URI opens the store app; if nothing handles it,
                    // ActivityNotFoundException falls through to the same store page over https.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                                ".com/store/apps/details?id=" + appPackageName)));
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "There is no browser installed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // links over the web address, the mail address and the rating text
        ss.setSpan(clickableSpan, 607, 623, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan2, 637, 655, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan3, 664, 678, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtInfo.setText(ss);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        txtInfo.setMovementMethod(LinkMovementMethod.getInstance());

        eName = mView.findViewById(R.id.eName);
        eEmail = mView.findViewById(R.id.eEmail);
        eMsg = mView.findViewById(R.id.eMsg);
        ePhone = mView.findViewById(R.id.ePhone);
        eLocation = mView.findViewById(R.id.eLocation);
        btnSubmit = mView.findViewById(R.id.btnSubmit_feedback);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before any network work; a failed check has already shown its
                // own toast and moved focus to the field.
                if (!validation()) return;
                if (!StatusChecker.getInstance(getActivity()).isNetworkAvailable()) {
                    // When offline a short toast is shown and no call is created, so
                    // sendFeedbackCall keeps whatever it held before.
                    Toast.makeText(getActivity(), "  \u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d24\u0d3e\u0d19\u0d4d\u0d15\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d28\u0d4d\u0d31\u0d7c\u0d28\u0d46\u0d31\u0d4d\u0d31\u0d4d \u0d38\u0d57\u0d15\u0d30\u0d4d\u0d2f\u0d02 \u0d32\u0d2d\u0d4d\u0d2f\u0d2e\u0d3e\u0d15\u0d4d\u0d15\u0d41\u0d15 ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keys are the form field names sent to the feedback endpoint; the subject is
                // built from the app name, not typed by the user.
                Map<String, String> map = new HashMap<>();
                map.put("name", eName.getText().toString());
                map.put("email", eEmail.getText().toString());
                map.put("subject", "Feedback / Question About " + getString(R.string.app_name));
                map.put("phone", ePhone.getText().toString());
                map.put("location", eLocation.getText().toString());
                // Newlines become HTML breaks, so "hi\nthanks" is sent as "hi<br />thanks".
                map.put("message", eMsg.getText().toString().replaceAll("\\n", "<br />"));

                sendFeedbackCall = api.sendFeedback(map);
                // The dialog's cancel hook cancels this same call, which then reaches onFailure
                // with isCanceled true and returns without a toast.
                rest.setProgress("\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d15\u0d4d\u0d37\u0d2e\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15 ...", new RestAPIAdapter.OnRestProgress() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onCancel() {
                        if (sendFeedbackCall != null)
                            sendFeedbackCall.cancel();
                    }
                });
                // The progress dialog is shown only after enqueue, at the end of this handler, and
                // both callbacks hide it first.
                sendFeedbackCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        rest.hideProgress();
                        // Under Retrofit a non-2xx reply has a null body, so it takes the error
                        // branch, as does any text other than "success". The case is ignored, so
                        // "SUCCESS" also counts.
                        if (response.body() != null && response.body().equalsIgnoreCase("success")) {
                            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            };
                            // Not cancelable, so OK is the only way out, and OK finishes the
                            // hosting activity.
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("\u0d1e\u0d19\u0d4d\u0d19\u0d33\u0d4b\u0d1f\u0d4d \u0d2c\u0d28\u0d4d\u0d27\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d4d\u0d1f\u0d24\u0d3f\u0d28\u0d41 \u0d28\u0d28\u0d4d\u0d26\u0d3f !!\n\u0d0e\u0d24\u0d4d\u0d30\u0d2f\u0d41\u0d02 \u0d35\u0d47\u0d17\u0d02 \u0d24\u0d3f\u0d30\u0d3f\u0d1a\u0d4d\u0d1a\u0d41 \u0d2c\u0d28\u0d4d\u0d27\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3e\u0d2f\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02 .. !")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", click)
                                    .show();
                        } else {
                            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On the error dialog OK only dismisses, so the form keeps its
                                    // contents for another try.
                                    dialog.dismiss();
                                }
                            };
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(" \u0d0e\u0d28\u0d4d\u0d24\u0d47\u0d3e \u0d24\u0d46\u0d31\u0d4d\u0d31\u0d3e\u0d2f\u0d3f \u0d38\u0d02\u0d2d\u0d35\u0d3f\u0d1a\u0d4d\u0d1a\u0d41.\n\u0d1e\u0d19\u0d4d\u0d19\u0d7e\u0d15\u0d4d\u0d15\u0d4d \u0d15\u0d34\u0d3f\u0d2f\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d4d\u0d30 \u0d35\u0d47\u0d17\u0d02 \u0d07\u0d24\u0d4d \u0d2a\u0d30\u0d3f\u0d39\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d3e\u0d7b \u0d1e\u0d19\u0d4d\u0d19\u0d7e \u0d2a\u0d30\u0d3f\u0d36\u0d4d\u0d30\u0d2e\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3e\u0d23\u0d4d .")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", click)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        rest.hideProgress();
                        // A call cancelled with the view has no screen left to tell.
                        if (call.isCanceled()) return;
                        // Other failures, such as a timeout or no route to the host, show the
                        // exception message as it is.
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                rest.showProgress();
            }
        });
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hiding here keeps the shared progress dialog from outliving the view. The cancel below
        // sends the pending call to onFailure, which returns early because isCanceled is true.
        rest.hideProgress();
        if (sendFeedbackCall != null)
            sendFeedbackCall.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume so the keyboard stays hidden when the user comes back to the
        // form; it sets the mode on the whole activity window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Checks fields in screen order and stops at the first problem: it shows a toast, focuses that
     * field and returns false. Name, email, location and message are required; phone is optional.
     */
    public boolean validation() {
        if (eName.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d2a\u0d47\u0d30\u0d4d \u0d1f\u0d48\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15  ...", Toast.LENGTH_SHORT).show();
            eName.requestFocus();
            return false;
        } else if (eEmail.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02 \u0d1f\u0d48\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15  ...", Toast.LENGTH_SHORT).show();
            eEmail.requestFocus();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(eEmail.getText().toString()).matches()) {
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d07\u0d2e\u0d46\u0d2f\u0d3f\u0d7d \u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02  \u0d1f\u0d48\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ...", Toast.LENGTH_SHORT).show();
            eEmail.requestFocus();
            return false;
        } else if (!ePhone.getText().toString().isEmpty() && (ePhone.getText().toString().length() < 6 || ePhone.getText().toString().length() > 13)) {
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d36\u0d30\u0d3f\u0d2f\u0d3e\u0d2f  \u0d28\u0d2e\u0d4d\u0d2a\u0d7c \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ", Toast.LENGTH_SHORT).show();
            ePhone.requestFocus();
            return false;
        } else if (eLocation.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d38\u0d4d\u0d25\u0d32\u0d02  \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ...", Toast.LENGTH_SHORT).show();
            eLocation.requestFocus();
            return false;
        } else if (eMsg.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "\u0d26\u0d2f\u0d3e\u0d35\u0d3e\u0d2f\u0d4d  \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d28\u0d3f\u0d7c\u0d26\u0d47\u0d36\u0d19\u0d4d\u0d19\u0d7e \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15 ...", Toast.LENGTH_SHORT).show();
            eMsg.requestFocus();
            return false;
        }
        return true;
    }
}
