/*
 * Adds the session login id and token as query parameters for the mobile-account check. They are
 * added only when both are non-empty; otherwise the URL goes out without them.
 */
package com.netease.pluginlogin.http.request;

import android.text.TextUtils;

import com.netease.pluginbasiclib.http.RequestBuilder;
import com.netease.pluginlogin.d.UserSession;

import okhttp3.HttpUrl;

public class CheckMobileAccountRequest extends RequestBuilder {
    @Override
    public String getPath() {
        return "http://service.example/interfaces/mobapp/checkMobAccountDetail.do";
    }

    public void get(HttpUrl.Builder builder) {
        String loginId = UserSession.getInstance().getLoginId();
        String loginToken = UserSession.getInstance().getToken();
        if(!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginToken)){
            builder.addQueryParameter("login_id", loginId)
                    .addQueryParameter("login_token", loginToken);
        }
    }
}
