/*
 * Implements LoginUserService by delegating to the UserSession singleton for session state,
 * LoginPreference for persistence and URSAuth for network calls, with PluginRuntime supplying the
 * context and host services. Login launches go through PluginRuntime.startActivityByName; the
 * callback variant registers a one-shot broadcast receiver before starting LoginActivity so the
 * outcome can be reported back. The ticket methods read the current login id and token, request a
 * ticket asynchronously and act inside the URSAuth callback. queryMobileAccountInfo merges
 * mobile-account fields into the session user and saves it.
 */
package com.netease.pluginlogin.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.netease.plugin.login.service.GetTicketListener;
import com.netease.plugin.login.service.LoginCallbackListener;
import com.netease.plugin.login.service.LoginUserService;
import com.netease.plugin.login.service.NPMUser;
import com.netease.plugin.login.service.QueryMobileAccountStateListener;
import com.netease.pluginlogin.R;
import com.netease.pluginlogin.activity.LoginActivity;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.d.UserSession;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSGetTicketListener;
import com.netease.urs.event.OnURSQueryMobileAccountStateListener;
import com.netease.urs.model.MobileUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginUserServiceImpl implements LoginUserService {


    @Override
    public boolean hasUserLogin() {
        return UserSession.getInstance().isLoggedIn();
    }

    @Override
    public void launchLogin() {
        PluginRuntime.startActivityByName(new Intent(), LoginActivity.class.getName());
    }

    @Override
    public void launchLogin(final LoginCallbackListener listener) {
        final Context context = PluginRuntime.getApkContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.netease.evvilix.action.login_status_change");
        intentFilter.addAction("com.netease.evvilix.action.urs_login_cancel");
        // Registered before the activity starts so a broadcast sent during login is not missed;
        // the receiver unregisters itself after the first broadcast it gets, so each call yields
        // at most one callback.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A status change with a logged-in session reports 1; any other broadcast reports 0.
                if ("com.netease.evvilix.action.login_status_change".equals(intent.getAction()) && UserSession.getInstance().isLoggedIn()) {
                    if (listener != null) {
                        listener.callback(1);
                    }
                } else if (listener != null) {
                    listener.callback(0);
                }
                context.unregisterReceiver(this);
            }
        }, intentFilter);

        PluginRuntime.startActivityByName(new Intent(), LoginActivity.class.getName());

    }

    @Override
    public NPMUser getUser() {
        return UserSession.getInstance().getUser();
    }

    @Override
    public void saveUser(NPMUser user) {
        LoginPreference.getInstance().saveUser(user);
    }

    @Override
    public void clearLoginInfo() {
        UserSession.getInstance().logout();
    }

    @Override
    public String getLoginId() {
        return UserSession.getInstance().getLoginId();
    }

    @Override
    public String getLoginToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public void getTicket(final GetTicketListener listener) {
        // Only code 200 counts as success, and the response is passed on as the ticket; any other
        // code forwards both code and response to onFail.
        URSAuth.getInstance().getTicket(getLoginId(), getLoginToken(), new OnURSGetTicketListener() {
            @Override
            public void onCompleted(int code, String response) {
                if (code == 200) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(code, response);
                    }
                }
            }
        });
    }

    /**
     * Holds the last built ticket-login URL; each openSafeCenterUrl call resets it to empty and
     * only a successful callback fills it.
     */
    private String loginUrl;

    @Override
    public void openSafeCenterUrl(final String module) {
        // Id and token are captured once so the URL built in the callback uses the same
        // credentials that requested the ticket.
        final String id = getLoginId();
        final String token = getLoginToken();
        loginUrl = "";
        URSAuth.getInstance().getTicket(id, token, new OnURSGetTicketListener() {
            @Override
            public void onCompleted(int code, final String ticket) {
                if (code == 200) {
                    // The token goes into the inner URL only in URSAuth-encrypted form, while
                    // module and id are appended as given.
                    String url = "https://account-security.example/yd/appin?module=" + module + "&id=" + id + "&params=" + URSAuth.getInstance().encrypt("token=" + token);
                    try {
                        // The inner and fallback URLs are URL-encoded as UTF-8 because they travel
                        // as query parameters of the ticket-login URL, which is then opened
                        // through the UI bus.
                        loginUrl = "https://ticket-login.example/services/ticketlogin?ticket=" + ticket + "&product=fa_client&domains=portal.example&url=" + URLEncoder.encode(url, "UTF-8") + "&url2=" + URLEncoder.encode("https://account-security.example/yd/sorry", "UTF-8");
                        PluginRuntime.getUiBusService().openUri(loginUrl, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 code shows a retry toast instead of opening a page.
                    Toast.makeText(PluginRuntime.getApkContext(), PluginRuntime.getApkContext().getString(R.string.request_fail_and_retry), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void queryMobileAccountInfo(final QueryMobileAccountStateListener listener) {
        URSAuth.getInstance().queryMobileAccountState(new OnURSQueryMobileAccountStateListener() {
            @Override
            public void onQuerySuccess(MobileUserInfo mobileUserInfo) {
                // With null info nothing is saved and the listener is not called.
                if (mobileUserInfo != null) {
                    NPMUser user = getUser();
                    if (user != null) {
                        user.setHasMobileAccountSetPwd(mobileUserInfo.hasSetPwd());
                        user.setHasMobileAccountSetSecEmail(mobileUserInfo.hasBindEmail());
                        user.setMobileAccountSecEmail(mobileUserInfo.getSecEmail());
                        user.setMobileAccountSecEmailActive(mobileUserInfo.isSecEmailActive());
                        // Persists the updated session user through LoginPreference.
                        saveUser(user);
                    }

                    if (listener != null) {
                        listener.callback(true);
                    }
                }
            }

            @Override
            public void onQueryFailed(int code, String message) {
                if (listener != null) {
                    listener.callback(false);
                }
            }
        });
    }
}
