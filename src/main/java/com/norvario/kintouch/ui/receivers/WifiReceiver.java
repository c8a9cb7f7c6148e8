/*
 * Logs whether the Wi-Fi network info carried by a broadcast is connected or disconnected. On
 * connect it also reads the SSID of the current Wi-Fi connection.
 */
package com.norvario.kintouch.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norvario.kintouch.utils.LogHelper;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra yields null and is ignored, so neither state is logged
        // for it.
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (null != networkInfo) {

            if (networkInfo.isConnected()) {

                LogHelper.d(LogHelper.getTag(WifiReceiver.class), "connected");

                WifiManager wifiManager = (WifiManager)
                        context.getSystemService(Context.WIFI_SERVICE);

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                String connectedWifi = wifiInfo.getSSID();

            } else {
                LogHelper.d(LogHelper.getTag(WifiReceiver.class), "disconnected");
            }
        }
    }
}
