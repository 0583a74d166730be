/*
 * Builds Retrofit clients for the base URL stored in string resources and manages one
 * non-cancelable progress dialog for requests. A caller configures the dialog with setProgress
 * first; until then, showProgress and hideProgress do nothing. Each getAPIs call builds a new
 * Retrofit instance with the given converter.
 */
package com.lornenix.malayalam.netradaan.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lornenix.malayalam.netradaan.R;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class RestAPIAdapter {
    private static RestAPIAdapter instance = null;
    private ProgressDialog pd;
    private Context c;

    private RestAPIAdapter(final Context c) {
        this.c = c;
    }

    public static RestAPIAdapter getInstance(final Context context) {
        // The dialog set up by setProgress belongs to the returned object, so showProgress and
        // hideProgress must be called on that same object.
        return instance != null ? instance : new RestAPIAdapter(context);
    }

    public APIs getAPIs(final Converter.Factory f) {
        Retrofit r = new Retrofit.Builder()
                .baseUrl(c.getString(R.string.base_url))
                .addConverterFactory(f)
                .build();
        return r.create(APIs.class);
    }

    public void setProgress(String message, final OnRestProgress listener) {
        // A dialog needs a context that can show windows, normally an Activity.
        pd = new ProgressDialog(c);
        pd.setMessage(message);
        // The back key and outside touches do not close the dialog; only code can dismiss it.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        // Fires once the dialog is actually on screen after showProgress.
        pd.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
    }

    public void showProgress() {
        if (pd == null) {
            return;
        }
        pd.show();
    }

    public void hideProgress() {
        if (pd == null) {
            return;
        }
        pd.dismiss();
    }

    public interface OnRestProgress {
        void onCancel();

        void onShow();
    }

}
