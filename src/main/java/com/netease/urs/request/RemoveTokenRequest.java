/*
 * Builds the request that removes a token, posting the token and id as plain fields.
 */
package com.netease.urs.request;

import com.netease.urs.net.HttpRequestData;

public class RemoveTokenRequest extends AbstractRequester {
	public static boolean https = true;
	String token, id;
	
	public RemoveTokenRequest(String token, String id){
		this.token = token;
		this.id = id;
	}
	
	@Override
	protected HttpRequestData buildRequestData() {
		URSRequestData hd = new URSRequestData();
		if(https){
			hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_REMOVE_TOKEN);			
		}else{
			hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_REMOVE_TOKEN);
		}
		// These literal names equal TAG_TOKEN and TAG_ID; addPostParam drops a null token or id.
		hd.addPostParam("token", token);
		hd.addPostParam("id", id);
				
		return hd;
	}
}
