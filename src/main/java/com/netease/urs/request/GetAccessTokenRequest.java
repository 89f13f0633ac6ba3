/*
 * Builds the access-token request, sending the token and cached id both in the URL query and as
 * post fields, and the user name only as a post field.
 */
package com.netease.urs.request;

import com.netease.urs.auth.URSAuth;
import com.netease.urs.net.HttpRequestData;

public class GetAccessTokenRequest extends AbstractRequester {
    public static boolean https = true;
    private String username, token;

    public GetAccessTokenRequest(String token, String username) {
        this.token = token;
        this.username = username;
    }

    @Override
    protected HttpRequestData buildRequestData() {
        // Read once so the query and the post field carry the same id.
        String id = URSAuth.getInstance().getCachedID();
        // Begins with '?', and token and id are not URL-encoded here.
        String postParam = "?token=" + token + "&id=" + id;
        URSRequestData hd = new URSRequestData();
        if (https) {
            hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_GET_ACCESS_TOKEN + postParam);
        } else {
            hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_GET_ACCESS_TOKEN + postParam);
        }
        hd.addPostParam(URSRequestData.TAG_ID, id);
        hd.addPostParam(URSRequestData.TAG_TOKEN, token);
        hd.addPostParam(URSRequestData.TAG_USERNAME, username);
        return hd;
    }
}
