/*
 * Builds the exchange of an external access token for a login token: target and access token
 * always go into the encrypted parameter line, refresh token and open id only when non-empty, and
 * the cached id is posted beside it.
 */
package com.netease.urs.request;

import android.text.TextUtils;

import com.netease.urs.auth.URSAuth;
import com.netease.urs.net.HttpRequestData;

public class ExchageMobLoginTokenRequest extends AbstractRequester {
    public static boolean https = true;
    private String target;
    private String accessToken;
    private String refreshToken;
    private String openId;

    public ExchageMobLoginTokenRequest(String target, String accessToken, String refreshToken, String openId) {
        this.target = target;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.openId = openId;
    }

    @Override
    protected HttpRequestData buildRequestData() {
        URSRequestData hd = new URSRequestData();
        if (https) {
            hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_EXCHANGE_URS_TOKEN);
        } else {
            hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_EXCHANGE_URS_TOKEN);
        }
        //加密参数
        String paramLine = "target=" + target + "&access_token=" + accessToken;
        // Example: an empty refreshToken and openId 'o1' give target=t&access_token=a&openid=o1;
        // values are joined without URL-encoding.
        if (!TextUtils.isEmpty(refreshToken)) {
            paramLine += "&refresh_token=" + refreshToken;
        }
        if (!TextUtils.isEmpty(openId)) {
            paramLine += "&openid=" + openId;
        }
        // This path is not in isLoginUrl, so the reply is read only as a code line and message.
        URSAuth auth = URSAuth.getInstance();
        hd.addPostParam(URSRequestData.TAG_ID, auth.getCachedID());
        hd.addPostParam(URSRequestData.TAG_PARAMS, auth.encrypt(paramLine));
        return hd;
    }
}
