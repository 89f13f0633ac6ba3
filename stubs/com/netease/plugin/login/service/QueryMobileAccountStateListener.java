package com.netease.plugin.login.service;

/**
 * Stand-in for the shared API other bundles use: hears whether the account state was fetched.
 */
public interface QueryMobileAccountStateListener {

    void callback(boolean success);
}
