package com.netease.plugin.login.service;

/**
 * Stand-in for the shared API other bundles use: hears 1 for a login, else 0 when the screen is done.
 */
public interface LoginCallbackListener {

    void callback(int status);
}
