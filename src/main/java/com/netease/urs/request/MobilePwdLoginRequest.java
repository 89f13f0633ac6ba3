/*
 * Builds the mobile password login: the password is replaced by its Tools.getMD5 digest and joined
 * with the number into a line that URSAuth encrypts into params, posted beside the cached id.
 */
package com.netease.urs.request;

import com.netease.urs.auth.URSAuth;
import com.netease.urs.net.HttpRequestData;
import com.netease.urs.util.Tools;

public class MobilePwdLoginRequest extends AbstractRequester {
    public static boolean https = true;
    private String mobile, password;

    public MobilePwdLoginRequest(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    protected HttpRequestData buildRequestData() {
        URSRequestData hd = new URSRequestData();
        if (https) {
            hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_MOBILE_PWD_LOGIN);
        } else {
            hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_MOBILE_PWD_LOGIN);
        }
        //加密参数
        String paramLine = "password=" + Tools.getMD5(password) + "&mobile=" + mobile;
        URSAuth auth = URSAuth.getInstance();
        hd.addPostParam(URSRequestData.TAG_ID, auth.getCachedID());
        hd.addPostParam(URSRequestData.TAG_PARAMS, auth.encrypt(paramLine));
        return hd;
    }
}
