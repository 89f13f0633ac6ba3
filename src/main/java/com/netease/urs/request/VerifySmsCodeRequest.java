/*
 * Builds the POST request that checks an SMS code for a mobile number. The URSAuth singleton
 * encrypts the body and supplies its cached id.
 */
package com.netease.urs.request;

import com.netease.urs.auth.URSAuth;
import com.netease.urs.net.HttpRequestData;

/**
 * 验证短信校验结果的请求
 */
public class VerifySmsCodeRequest extends AbstractRequester {
	/**
	 * Static, so changing it switches the scheme for every request built afterwards, not just for
	 * one instance.
	 */
	public static boolean https = true;
	
	private String mobile;
	private String smsCode;

	public VerifySmsCodeRequest(String mobile, String smsCode) {
		super();
		this.mobile = mobile;
		this.smsCode = smsCode;
	}

	@Override
	protected HttpRequestData buildRequestData() {
		URSRequestData retval = new URSRequestData();
		if(https)
			retval.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_VERIFY_SMS_CODE);
		else
			retval.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_VERIFY_SMS_CODE);
	
		String body = "smscode=" + this.smsCode + "&mobile=" + this.mobile;
	
		URSAuth instance = URSAuth.getInstance();
		retval.addPostParam("id", instance.getCachedID());
		retval.addPostParam("params", instance.encrypt(body));
	
		return retval;
	}

}
