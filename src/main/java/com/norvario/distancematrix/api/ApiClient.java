package com.norvario.distancematrix.api;

import android.text.TextUtils;
import android.util.Log;

import com.norvario.kintouch.R;
import com.norvario.kintouch.utils.Prefs;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit service for the distance matrix and geocode calls.
 */
public class ApiClient {

    private static final String URL = "https://maps.googleapis.com/maps/api";

    /**
     * Every call builds a new adapter. The endpoint is read from Prefs at that moment; the
     * public service's URL is stored first when none is stored.
     */
    public static ApiService getApiService() {
        if (TextUtils.isEmpty(Prefs.getString(R.string.pref_key_distance_api_url))) {
            Prefs.putString(R.string.pref_key_distance_api_url, URL);
        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Prefs.getString(R.string.pref_key_distance_api_url))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("retrofit", msg);
                    }
                })
                .build();

        return restAdapter.create(ApiService.class);
    }
}
