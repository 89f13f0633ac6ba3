package com.netease.galaxy;

import android.util.Log;

/**
 * Stand-in for the host's analytics service; events are logged under the tag "Galaxy".
 */
public class Galaxy {

    public static void doEvent(String eventId, String label) {
        Log.i("Galaxy", eventId + " " + label);
    }
}
