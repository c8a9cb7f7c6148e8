/*
 * Each instance sends at most one version request: checked is set before the call, so repeat calls
 * during or after it do nothing. The server's version string is parsed as an int and compared with
 * the build number fixed in code. Invalid responses, parse errors and network failures show
 * nothing.
 */
package com.norvario.kintouch.utils;

import android.content.Context;

import com.norvario.kintouch.App;
import com.norvario.kintouch.api.response.CheckUpdateAppResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the server for the current app version once and shows an update dialog if this build is older.
 */
public class UpdateAppHelper {

    /**
     * Never reset, so checking again needs a new instance.
     */
    private boolean checked;

    public UpdateAppHelper() {
    }

    public void checkNeedUpdate(final Context context) {
        if (!checked) {
            checked = true;
            updateUserDeviceToken(context);

        }
    }

    private void updateUserDeviceToken(final Context context) {
        App.getInstance().getApiService().checkUpdateApp("android", new Callback<CheckUpdateAppResponse>() {
            @Override
            public void success(CheckUpdateAppResponse checkUpdateAppResponse, Response response) {
                if (checkUpdateAppResponse.isValid()) {
                    try{
                        // For example, a server value "86" exceeds 85 and shows the dialog, "85"
                        // does nothing, and a non-numeric value is caught below.
                        int actualAppVersion = Integer.parseInt(checkUpdateAppResponse.getData().getCurrentAppVersion());
                        int currentAppVersion = 85;
                        if (currentAppVersion < actualAppVersion) {
                            DialogHelper.showUpdateDialog(context);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


}
