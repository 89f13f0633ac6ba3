/*
 * Builds the account-state query for the current session: it takes no arguments and reads the
 * token and id from the URSAuth cache at build time, encrypting token=<token> into params.
 */
package com.netease.urs.request;

import com.netease.urs.auth.URSAuth;
import com.netease.urs.net.HttpRequestData;

public class QueryMobileAccountStateRequest extends AbstractRequester {
	public static boolean https = true;
	@Override
	protected HttpRequestData buildRequestData() {
		URSRequestData hd = new URSRequestData();
		if(https){
			hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_QUERY_MOBILE_ACCOUNT_STATE);
		}else{
			hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_QUERY_MOBILE_ACCOUNT_STATE);
		}
		String paramLine = URSRequestData.TAG_TOKEN + "=" + URSAuth.getInstance().getCachedToken();
		//加密参数
		URSAuth auth = URSAuth.getInstance();
		// Both reads happen when StartRequest builds the request, so the cache must already hold
		// them by then.
		hd.addPostParam(URSRequestData.TAG_ID, auth.getCachedID());
        hd.addPostParam(URSRequestData.TAG_PARAMS, auth.encrypt(paramLine));
		return hd;
	}	
}
