package com.norvario.kintouch.api;

import android.util.Log;

import retrofit.RestAdapter;

public class PaymentApiClient {
    // Production
    private static final String CONVERGE_URL_PRODUCTION = "https://www.myvirtualmerchant.com/VirtualMerchant";
    public static final String CONVERGE_MERCHANT_ID_PRODUCTION = "YOUR_MERCHANT_ID";
    public static final String CONVERGE_USER_ID_PRODUCTION = "YOUR_USER_ID";
    public static final String CONVERGE_PIN_PRODUCTION = "YOUR_PIN";

    /**
     * Builds a new adapter on every call, so callers that keep the returned service avoid
     * rebuilding it. Every request goes to the production endpoint.
     */
    public PaymentApiService getPaymentApiService() {
        // Request bodies carry card data and credentials, so only request lines are logged
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(CONVERGE_URL_PRODUCTION)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String info) {
                        // Log lines go out under the "retrofit" tag at info level.
                        Log.i("retrofit", info);
                    }
                })
                .build();
        return adapter.create(PaymentApiService.class);
    }
}
