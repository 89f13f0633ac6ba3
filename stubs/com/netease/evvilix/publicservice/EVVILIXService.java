package com.netease.evvilix.publicservice;

import android.util.Log;

/**
 * Stand-in for the host app's service that bundles tell about the session; the host's real
 * handling is not rebuilt, each call is logged under the tag "EVVILIXService".
 */
public class EVVILIXService {

    private static final String TAG = "EVVILIXService";

    public void handleUserLoginSuccess() {
        Log.i(TAG, "handleUserLoginSuccess");
    }

    public void handleUserLogout() {
        Log.i(TAG, "handleUserLogout");
    }

    public void clearCookie() {
        Log.i(TAG, "clearCookie");
    }
}
