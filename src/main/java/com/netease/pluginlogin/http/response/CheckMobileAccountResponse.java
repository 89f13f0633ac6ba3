/*
 * Response for the mobile-account check, whose ret payload is a single string.
 */
package com.netease.pluginlogin.http.response;

import com.netease.pluginbasiclib.http.response.PMBasicResponse;

public class CheckMobileAccountResponse extends PMBasicResponse {
    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
