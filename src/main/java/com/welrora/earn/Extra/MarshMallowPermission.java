/*
 * Holds an Activity reference and offers a static check of whether the device currently has a
 * connected network.
 */
package com.welrora.earn.Extra;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MarshMallowPermission {

    Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public static boolean getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A device with no active network gives null here, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
