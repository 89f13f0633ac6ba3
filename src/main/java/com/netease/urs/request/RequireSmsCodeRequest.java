/*
 * Builds the request for an SMS code: mobile=<number> is encrypted by URSAuth into params and
 * posted beside the cached id.
 */
package com.netease.urs.request;

import com.netease.urs.auth.URSAuth;
import com.netease.urs.net.HttpRequestData;

public class RequireSmsCodeRequest extends AbstractRequester {
    /**
     * Static flag shared by all instances of this class.
     */
    public static boolean https = true;
    private String mobile;

    public RequireSmsCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected HttpRequestData buildRequestData() {
        // This path is in isLoginUrl, so the reply is read as JSON result and msg.
        URSRequestData hd = new URSRequestData();
        if (https) {
            hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_REQUIRE_SMS_CODE);
        } else {
            hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_REQUIRE_SMS_CODE);
        }

        //加密参数
        String paramLine = "mobile=" + mobile;
        URSAuth auth = URSAuth.getInstance();
        hd.addPostParam(URSRequestData.TAG_ID, auth.getCachedID());
        hd.addPostParam(URSRequestData.TAG_PARAMS, auth.encrypt(paramLine));
        return hd;
    }
}
