/*
 * Builds the ticket request: 'token=<token>' is AES-encrypted with the caller's key, converted by
 * AES.toByte, and posted as hex in params beside the id in clear.
 */
package com.netease.urs.request;

import com.netease.urs.net.HttpRequestData;
import com.netease.urs.util.AES;

import java.io.UnsupportedEncodingException;

public class GetTicketRequest extends AbstractRequester {
	public static boolean https = true;
	String id, token, key;
	
	public GetTicketRequest(String id, String token, String key){
		this.id = id;
		this.token = token;
		this.key = key;
	}
	
	@Override
	protected HttpRequestData buildRequestData() {
		URSRequestData hd = new URSRequestData();
		if(https){
			hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_GET_TICKET);
		}else{
			hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_GET_TICKET);
		}
		//加密参数
		hd.addPostParam(URSRequestData.TAG_ID, id);
		String data = "token="+this.token;
		byte[] secretKey = AES.toByte(key);
		byte[] encData;
		// If encoding or encryption throws, the error is only printed and the request still goes
		// out with the id but without params.
		try {
			encData = AES.encrypt(secretKey, data.getBytes("utf-8"));
			String encDataHexStr = AES.toHex(encData);
			hd.addPostParam(URSRequestData.TAG_PARAMS, encDataHexStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hd;
	}
}
