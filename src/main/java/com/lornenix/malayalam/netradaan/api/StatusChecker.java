/*
 * Answers device status questions: whether location or GPS is on, whether a network is connected,
 * and whether a URL answers with HTTP 200. One process-wide instance holds the application
 * context, so it does not keep an Activity alive. Only isInternetConnected touches the network,
 * and it blocks while doing so, so it has to run off the main thread.
 */
package com.lornenix.malayalam.netradaan.api;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class StatusChecker {
    private static StatusChecker instance = null;
    private Context mContext;

    private StatusChecker(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so two threads cannot create two instances. Only the first caller's context is
     * used; later ones are ignored.
     */
    public static synchronized StatusChecker getInstance(Context c) {
        if (instance == null)
            instance = new StatusChecker(c.getApplicationContext());

        return instance;
    }

    public boolean isLocationEnabled() {
        // From KitKat on, LOCATION_MODE is read, and 0 means off. Older versions report a list of
        // allowed providers, where an empty string means none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                // A missing setting is treated as location being off.
                e.printStackTrace();
                return false;
            }
            return locationMode != 0;
        } else {
            String locationProviders = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public boolean gpsStatus() {
        LocationManager locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so this can be false while network-based location is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


    }

    public boolean isNetworkAvailable() {
        final ConnectivityManager cmanager;
        cmanager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cmanager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network. isConnected also rules out
        // a network that is still connecting.
        return networkinfo != null && networkinfo.isConnected();

    }

    /**
     * The timeout is in milliseconds and is applied separately to connect and read, so 3000 can
     * block for about 6 seconds.
     */
    public boolean isInternetConnected(final String url, final int timeout) {

        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestProperty("User-Agent", "ConnectionTest");
            // Asks the server to close the connection after the response instead of keeping it
            // alive.
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setConnectTimeout(timeout);
            httpURLConnection.setReadTimeout(timeout);
            httpURLConnection.connect();
            // Only a 200 status counts as connected; any other code, such as 204 or 404, gives
            // false.
            return (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK);

        } catch (Exception e) {
            // A malformed URL, a timeout or no network all end here as false.
            return false;
        } finally {
            // Runs after either return as well, so the connection is always released.
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }

    }
}
