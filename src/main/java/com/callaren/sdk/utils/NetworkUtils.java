/*
 * Reports whether any network is connected. Before Lollipop it uses the single active network; on
 * Lollipop and later it checks every network the ConnectivityManager lists.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            } else{
                return info != null && info.isConnected();
            }
        } else {
            // Returns true at the first connected network found; an empty array or a list with no
            // connected entry falls through to false.
            Network[] networks = cm.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo info = cm.getNetworkInfo(networks[i]);
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
            if (networks.length == 0) {
                return false;
            }
        }
        return false;
    }
}
