/*
 * Builds the login request whose fields travel encrypted: each entry but id becomes key=value
 * joined by '&', that line is AES-encrypted with the key from setKey and posted in hex as params,
 * and id goes in clear. The constructors only fill the map, so setKey must run before the request
 * is built.
 */
package com.netease.urs.request;

import com.netease.urs.net.HttpRequestData;
import com.netease.urs.util.AES;
import com.netease.urs.util.Tools;

import java.util.HashMap;

/**
 * 加密参数的登录请求
 * /services/safeUserLoginForMob
 *
 */
public class SafeGetTokenRequest extends AbstractRequester {
    public static boolean https = true;
    String key;
    HashMap<String, String> params = new HashMap<String, String>();

    public SafeGetTokenRequest(String username, String password, String id) {
        params.clear();
        params.put(URSRequestData.TAG_USERNAME, username);
        params.put(URSRequestData.TAG_PASSWORD, password);
        params.put(URSRequestData.TAG_ID, id);
    }

    public SafeGetTokenRequest(HashMap<String, String> params) {
        if (params != null)
            this.params.putAll(params);
    }

    @Override
    protected HttpRequestData buildRequestData() {
        URSRequestData hd = new URSRequestData();
        if (https) {
            hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_SAFE_GET_TOKEN);
        } else {
            hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_SAFE_GET_TOKEN);
        }
        String data = "";
        StringBuffer sb = new StringBuffer();
        for (String key : params.keySet()) {
            // id is kept out of the encrypted line because it is posted on its own.
            if (URSRequestData.TAG_ID.equals(key))
                continue;
            String value = params.get(key);
            if (!Tools.isEmpty(value)) {
                // Example: username u and password p give 'username=u&password=p&' before the
                // trim, in HashMap order.
                sb.append(key + "=" + value + "&");
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        hd.addPostParam(URSRequestData.TAG_ID, params.get(URSRequestData.TAG_ID));
        // Any failure here is only printed, and the request goes out with id but no params.
        try {
            data = sb.toString();
            byte[] secretKey = AES.toByte(key);
            byte[] encData = AES.encrypt(secretKey, data.getBytes("utf-8"));
            String encDataHexStr = AES.toHex(encData);
            hd.addPostParam(URSRequestData.TAG_PARAMS, encDataHexStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hd;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
