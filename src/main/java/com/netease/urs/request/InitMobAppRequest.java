/*
 * Builds the app-initialisation request, posting product and version with device details: MAC
 * address or DeviceInfo's random value, model, system name, OS release and screen size.
 */
package com.netease.urs.request;

import android.os.Build;

import com.netease.urs.net.HttpRequestData;
import com.netease.urs.util.DeviceInfo;
import com.netease.urs.util.Tools;

public class InitMobAppRequest extends AbstractRequester {
	public static boolean https = true;
	String product, pdtVersion;
	
	public InitMobAppRequest(String product, String pdtVersion){
		this.product = product;
		this.pdtVersion = pdtVersion;
	}
	
	@Override
	protected HttpRequestData buildRequestData() {
		URSRequestData hd = new URSRequestData();
		if(https){
			hd.setUrl(URSRequestData.DOMAIN_HTTPS + URSRequestData.URL_INIT_MOB_APP);
		}else{
			hd.setUrl(URSRequestData.DOMAIN + URSRequestData.URL_INIT_MOB_APP);
		}
		// addPostParam drops a null product or version, leaving that field out.
		hd.addPostParam(URSRequestData.TAG_PRODUCT, product);
		hd.addPostParam(URSRequestData.TAG_PDTVERSION, pdtVersion);
		String mac = DeviceInfo.getInstance().getMacAddress();
		// When Tools.isEmpty rejects the MAC, DeviceInfo.getRandom supplies the mac field instead.
		if(Tools.isEmpty(mac)){
			mac = DeviceInfo.getInstance().getRandom();
		}
		hd.addPostParam(URSRequestData.TAG_MAC, mac);
		hd.addPostParam(URSRequestData.TAG_DEVICE_TYPE, Build.MODEL);
		hd.addPostParam(URSRequestData.TAG_SYSTEM_NAME, "android");
		hd.addPostParam(URSRequestData.TAG_SYSTEM_VERSION, Build.VERSION.RELEASE);
		// Written as width*height, for example 1080*1920.
		hd.addPostParam(URSRequestData.TAG_RESOLUTION, DeviceInfo.getInstance().getScreenW()+"*"+DeviceInfo.getInstance().getScreenH());
		
		return hd;
	}
	
}
