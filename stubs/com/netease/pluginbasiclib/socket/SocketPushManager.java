package com.netease.pluginbasiclib.socket;

import android.util.Log;

/**
 * Stand-in for the host's push connection; the connection is not rebuilt, each call is logged
 * under the tag "SocketPushManager".
 */
public class SocketPushManager {

    private static final SocketPushManager instance = new SocketPushManager();

    public static SocketPushManager getInstance() {
        return instance;
    }

    public void invalidateToken() {
        Log.i("SocketPushManager", "invalidateToken");
    }

    public void afterBindSuccess() {
        Log.i("SocketPushManager", "afterBindSuccess");
    }
}
