package com.netease.plugin.circle.service;

import android.util.Log;

/**
 * Stand-in for the circle bundle's avatar service; its real work is not rebuilt, each call is
 * logged under the tag "CircleAvatarService".
 */
public class CircleAvatarService {

    private static final String TAG = "CircleAvatarService";

    public void initUserInfo() {
        Log.i(TAG, "initUserInfo");
    }

    public void clearUserInfo() {
        Log.i(TAG, "clearUserInfo");
    }
}
