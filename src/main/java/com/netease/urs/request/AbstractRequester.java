/*
 * Runs one HTTP request per instance as an Android AsyncTask and hands the reply to an
 * IResponseListener as a BaseResponse. StartRequest stores the listener, takes the request from
 * the subclass's buildRequestData and records its whole URL before executing. The worker thread
 * opens the stream through HttpEngine, unzipping when the request asks for gzip, and parseResponse
 * reads it. Caught network failures become responses with a description, and onCancelled reports
 * ERR_USER_CANCEL and drops the listener.
 */
package com.netease.urs.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.urs.net.HttpEngine;
import com.netease.urs.net.HttpRequestData;
import com.netease.urs.net.NetworkErrorException;
import com.netease.urs.net.NetworkTimeoutException;
import com.netease.urs.net.ServerErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * 请求器逻辑主体
 *
 */
public abstract class AbstractRequester extends AsyncTask<HttpRequestData, Integer, BaseResponse> {
	/*请求的URL*/
    String requestUrl;
    IResponseListener listener = null;
    protected int contentLength = -1;
    
    /**
     * Reads the stream fully in 512-byte chunks, decodes it as UTF-8 and fills the response.
     * retCode stays ERR_NET unless a code is found, and a read failure keeps the bytes read so
     * far.
     */
    private BaseResponse parseResponse(InputStream is){
		BaseResponse response = new BaseResponse();
		int bufferSize = 512;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();//返回的是二进制流
		
		byte[] buffer = new byte[bufferSize];
		int len = 0;
		try {
			while((len=is.read(buffer)) > 0){
				bytes.write(buffer,0,len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			response.setRetDesc("IOException:"+e.toString());
		}
		
		byte[] results = bytes.toByteArray();
		String s = null;
		try{
			s = new String(results,"utf-8");
			response.setOriginalString(s);
			// Plain-text replies carry a code on the first line: '201\nok' gives index 3, retCode
			// 201 and retDesc 'ok'.
			int index = s.indexOf('\n');
			// A JSON answer may span lines; its first line is no code.
			if(index > 0 && TextUtils.isDigitsOnly(s.substring(0,index))){
				response.setRetCode(Integer.parseInt(s.substring(0,index)));
				response.setRetDesc(s.substring(index+1));
			}
			/*兼容JSON数据格式的返回值*/
			if(!TextUtils.isEmpty(s)){
				// Login-related replies are then read as JSON, and result and msg override the
				// values set above; a non-JSON body or a non-numeric result keeps them.
				if( isLoginUrl(requestUrl)){
					try {
						JSONObject json = new JSONObject(response.getOriginalString());
						int code = Integer.valueOf(json.optString("result"));
						String msg = json.optString("msg");
						response.setRetCode(code);
						response.setRetDesc(msg);
					} catch (Exception e) {
					}
				}
			}
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			response.setRetDesc("UnsupportedEncodingException:"+e.toString());
		}catch(Exception e){
			response.setRetDesc(response.getRetDesc()+",Exception:"+e.toString());
		}
		
		try {
			bytes.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		response.setRequestUrl(requestUrl);
		return response;
	}
    
    /**登录相关URL*/
    private boolean isLoginUrl(String url) {
    	// Matches by substring, so a URL that contains one of these paths anywhere counts.
    	return url.contains(URSRequestData.URL_REQUIRE_SMS_CODE)
    			|| url.contains(URSRequestData.URL_VERIFY_SMS_CODE)
    			|| url.contains(URSRequestData.URL_MOBILE_PWD_LOGIN)
    			|| url.contains(URSRequestData.URL_CHECK_MOBILE_EXIST)
    			|| url.contains(URSRequestData.URL_QUERY_MOBILE_ACCOUNT_STATE);
    }
    
    /**
     * AsyncTask.execute throws on a second call; that is caught and printed here, so each instance
     * serves one request.
     */
    public void StartRequest(IResponseListener responseListener){
    	this.listener = responseListener;
    	
		HttpRequestData[] reqs = new HttpRequestData[1];
		reqs[0] = buildRequestData();
		// parseResponse and the error paths of executeRequest read requestUrl, so it is set before
		// execute.
		requestUrl = reqs[0].getWholeUrl();
		try{
			if(reqs[0] != null){
				this.execute(reqs);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }
    
    /*组建HttpRequestData*/
    protected abstract HttpRequestData buildRequestData();
    
    @Override
	protected BaseResponse doInBackground(HttpRequestData... params) {
		return executeRequest(params);
	}
    
    //真正执行网络链接动作
    protected BaseResponse executeRequest(HttpRequestData... params){
		BaseResponse result = new BaseResponse();		
		HttpEngine engine = HttpEngine.create();
		
		try{
			InputStream in = null;
			// GZIPInputStream reads the header when constructed, so a bad gzip header surfaces
			// here as NetworkErrorException.
			if(params[0].isGzip()){
				try {
					GZIPInputStream gzin = new GZIPInputStream(engine.executeHttpRequest(params[0]));
					in = gzin;
					
				} catch (IOException e) {
					e.printStackTrace();
					throw new NetworkErrorException(e);
				}
			}else{
				in = engine.executeHttpRequest(params[0]);
			}
			contentLength = (int) engine.getLength();
			result = parseResponse(in);
		}catch(NetworkTimeoutException e){
			e.printStackTrace();
			result = new BaseResponse();
			result.setRetDesc("网络请求超时");
			result.setRequestUrl(requestUrl);
		}catch(NetworkErrorException e){
			e.printStackTrace();
			result = new BaseResponse();
			result.setRetDesc("网络错误");
			result.setRequestUrl(requestUrl);
		}catch(ServerErrorException e){
			e.printStackTrace();
			result = new BaseResponse();
			result.setRetDesc("连接服务器错误");
			result.setRequestUrl(requestUrl);
		}
		return result;
	} 
	
    /**
     * execute后回调接口，将Response回传给监听者
     * @param result
     */
    protected void deliverResult(BaseResponse result){
    	super.onPostExecute(result);
    	if(this.listener != null){
    		this.listener.onRequestComplete(result);   
    	}
    }
    
    protected void deliverProgress(Integer... values){
    	super.onProgressUpdate(values);
    	if(this.listener != null){
    		// Only the first progress value is forwarded.
    		this.listener.onProgress(values[0]);
    	}
    }
    
    /**
     * AsyncTask交互
     */
    @Override
    protected void onCancelled() {   
    	// Cancel reaches the listener through onRequestComplete; onPostExecute does not run after
    	// it, and clearing the field stops later callbacks.
    	super.onCancelled();   
    	if(this.listener != null){
			BaseResponse response = new BaseResponse();
			response.setRetCode(BaseResponse.ERR_USER_CANCEL);
			this.listener.onRequestComplete(response);
    	}
    	this.listener = null;//回收listener,防止泄漏
    }
    
	@Override
	protected void onPostExecute(BaseResponse result) {
		deliverResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		deliverProgress(values);
	}
	
	public void setListener(IResponseListener listener){
		this.listener = listener;
	}
	
}
