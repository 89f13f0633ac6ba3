/*
 * Routes URIs with the ntesfa scheme and a host starting with login to the plugin's LoginActivity,
 * passing the caller's bundle on as intent extras. The string overload parses and delegates to the
 * Uri overload, turning any parse exception into false, while verifyUri only matches the host
 * exactly against the hosts list.
 */
package com.netease.pluginlogin.framework;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.evvilix.publicservice.UIRouter;
import com.netease.pluginlogin.activity.LoginActivity;

public class LoginUIRouter implements UIRouter {

    private static final String[] hosts = new String[]{"login", "login"};

    @Override
    public boolean openUri(Uri uri, Bundle bundle) {
        boolean result = false;
        if (uri == null) {
            return false;
        }
        // With no bundle context the URI is still reported as handled, but nothing is opened.
        if (PluginRuntime.getBundleContext() == null) {
            return true;
        }
        if (!"ntesfa".equals(uri.getScheme())) {
            return result;
        }
        String host = uri.getHost();
        if (host == null || !host.startsWith("login")) {
            return result;
        }

        // Only the exact host login opens the activity; a host such as loginx still returns true
        // without opening anything.
        if ("login".equals(host)) {
            launchLoginActivity(bundle);
        }
        result = true;

        return result;
    }


    @Override
    public boolean openUri(String uriString, Bundle bundle) {
        boolean result = false;
        try {
            result = openUri(Uri.parse(uriString), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public boolean verifyUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        boolean state = false;
        String host = uri.getHost();
        // Unlike openUri, the scheme is not checked here.
        for (String hostName : hosts) {
            if (hostName.equals(host)) {
                state = true;
                break;
            }
        }
        return state;
    }


    private void launchLoginActivity(Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        PluginRuntime.startActivityByName(intent, LoginActivity.class.getName());
    }

}
