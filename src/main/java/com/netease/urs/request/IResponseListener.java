package com.netease.urs.request;

/**
 * Receives a requester's final response, cancel included, and its progress values.
 */
public interface IResponseListener{
	public void onRequestComplete(BaseResponse result);
	public void onProgress(int percent);
}
