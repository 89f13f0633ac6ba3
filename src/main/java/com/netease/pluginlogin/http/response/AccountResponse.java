/*
 * Response whose ret payload is deserialized into NPMAccounts, on top of PMBasicResponse's fields.
 */
package com.netease.pluginlogin.http.response;

import com.netease.pluginbasiclib.http.response.PMBasicResponse;

public class AccountResponse extends PMBasicResponse {
    private NPMAccounts ret;

    public NPMAccounts getRet() {
        return ret;
    }

    public void setRet(NPMAccounts ret) {
        this.ret = ret;
    }
}
