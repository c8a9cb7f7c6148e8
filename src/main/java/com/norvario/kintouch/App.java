package com.norvario.kintouch;

import android.app.Application;
import android.content.Context;

import com.norvario.kintouch.api.ApiClient;
import com.norvario.kintouch.api.ApiService;
import com.norvario.kintouch.api.PaymentApiClient;
import com.norvario.kintouch.api.PaymentApiService;
import com.norvario.kintouch.api.database.DatabaseHelper;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.google.gson.Gson;

/**
 * The application object, also used everywhere as the application Context. The services, the
 * database helper and the Gson are built on first use and kept for the life of the process.
 */
public class App extends Application {

    private static App instance;

    private ApiService apiService;
    private PaymentApiService paymentApiService;
    private DatabaseHelper databaseHelper;
    private Gson gson;

    public static App getInstance() {
        return instance;
    }

    /**
     * Set here rather than in onCreate: the base context is attached at this point, so static
     * initialisers that read resources through getInstance() already work.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A user signed in on an earlier run is reported to crash logs again.
        SignInActivity.initCrashlyticsUserInfo();
    }

    /**
     * ApiClient reads the endpoint from pref_key_api_url when the service is built, so a URL
     * changed later applies from the next process start.
     */
    public synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = new ApiClient().getApiService();
        }
        return apiService;
    }

    public synchronized PaymentApiService getPaymentApiService() {
        if (paymentApiService == null) {
            paymentApiService = new PaymentApiClient().getPaymentApiService();
        }
        return paymentApiService;
    }

    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }
        return databaseHelper;
    }

    /**
     * A plain Gson. It must not know ApiClient's timeline deserializer, which parses the concrete
     * timeline classes with this instance.
     */
    public synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
