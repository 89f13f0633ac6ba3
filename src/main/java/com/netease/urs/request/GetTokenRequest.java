/*
 * Builds the deprecated plain login request, in which every non-empty entry of the parameter map
 * is posted as its own field, password included, without the encryption the other requests apply.
 */
package com.netease.urs.request;

import com.netease.urs.net.HttpRequestData;
import com.netease.urs.util.Tools;

import java.util.HashMap;

@Deprecated
public class GetTokenRequest extends AbstractRequester {
    public static boolean https = true;
    HashMap<String, String> params = new HashMap<String, String>();

    public GetTokenRequest(String username, String password, String id) {
        // The three-argument form also asks for needmainaccount=1.
        params.clear();
        params.put(URSRequestData.TAG_USERNAME, username);
        params.put(URSRequestData.TAG_PASSWORD, password);
        params.put(URSRequestData.TAG_ID, id);
        params.put(URSRequestData.TAG_NEED_MAIN_ACCOUNT, "1");
    }

    /**
     * Copies the caller's entries, so later changes to that map do not reach this request; a null
     * map yields no fields.
     */
    public GetTokenRequest(HashMap<String, String> params) {
        if (params != null)
            this.params.putAll(params);
    }

    @Override
    protected HttpRequestData buildRequestData() {
        URSRequestData hd = new URSRequestData();
        if (https) {
            hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_GET_TOKEN);
        } else {
            hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_GET_TOKEN);
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!Tools.isEmpty(value))
                hd.addPostParam(key, value);
        }
        return hd;
    }
}
