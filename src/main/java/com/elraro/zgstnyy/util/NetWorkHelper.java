/*
 * Asks the system ConnectivityManager for the active network. With no active network the info is
 * null, and that case, like a network that is not connected, gives false.
 */
package com.elraro.zgstnyy.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkHelper {

    /** @return true when a connected network is active */
    public static boolean detectNetWork(Activity context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
