package com.netease.plugin.login.service;

/**
 * Stand-in for the shared API other bundles use: hears the passport ticket or the failure code.
 */
public interface GetTicketListener {

    void onSuccess(String ticket);

    void onFail(int code, String message);
}
