package com.netease.pluginbasiclib.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the host's basic library: shared preferences named after the subclass, opened on
 * first use once a context is set.
 */
public class BasePreference {

    protected SharedPreferences prefs;
    private Context context;

    public void setContext(Context context) {
        this.context = context;
        this.prefs = null;
    }

    protected void checkPrefs() {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        }
    }

    public void save(String key, String value) {
        checkPrefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        checkPrefs();
        return prefs == null ? null : prefs.getString(key, null);
    }
}
