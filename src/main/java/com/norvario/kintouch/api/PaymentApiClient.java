package com.norvario.kintouch.api;

import android.text.TextUtils;
import android.util.Log;

import com.norvario.kintouch.R;
import com.norvario.kintouch.utils.Prefs;

import retrofit.RestAdapter;

public class PaymentApiClient {
    // Production
    private static final String CONVERGE_URL_PRODUCTION = "https://www.myvirtualmerchant.com/VirtualMerchant";
    public static final String CONVERGE_MERCHANT_ID_PRODUCTION = "YOUR_MERCHANT_ID";
    public static final String CONVERGE_USER_ID_PRODUCTION = "YOUR_USER_ID";
    public static final String CONVERGE_PIN_PRODUCTION = "YOUR_PIN";

    /**
     * Builds a new adapter on every call, so callers that keep the returned service avoid
     * rebuilding it. Requests go to the endpoint stored in pref_key_payment_api_url, which is the
     * production one unless another is stored.
     */
    public PaymentApiService getPaymentApiService() {
        if (TextUtils.isEmpty(Prefs.getString(R.string.pref_key_payment_api_url))) {
            Prefs.putString(R.string.pref_key_payment_api_url, CONVERGE_URL_PRODUCTION);
        }
        // Request bodies carry card data and credentials, so only request lines are logged
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Prefs.getString(R.string.pref_key_payment_api_url))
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
