package com.netease.plugin.login.service;

/**
 * Stand-in for the shared API other bundles use: the login service this plug-in registers.
 */
public interface LoginUserService {

    boolean hasUserLogin();

    void launchLogin();

    void launchLogin(LoginCallbackListener listener);

    NPMUser getUser();

    void saveUser(NPMUser user);

    void clearLoginInfo();

    String getLoginId();

    String getLoginToken();

    void getTicket(GetTicketListener listener);

    void openSafeCenterUrl(String module);

    void queryMobileAccountInfo(QueryMobileAccountStateListener listener);
}
