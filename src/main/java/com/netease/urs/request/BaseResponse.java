/*
 * Holds one request's outcome: code, description, raw reply text and source URL. A fresh instance
 * has retCode ERR_NET and an empty description, so a response nobody filled in reads as a network
 * failure.
 */
package com.netease.urs.request;

/**
 * 请求返回数据的处理主体
 *
 */
public class BaseResponse {
    /**
     * Client-side codes are negative; AbstractRequester uses ERR_NET as the default and
     * ERR_USER_CANCEL on cancel.
     */
    public static final int ERR_NET = -1;
    public static final int ERR_USER_CANCEL = -2;
    public static final int ERR_JSON_PARSE = -3;
    public static final int ERR_GEO_PARSE = -4;

    protected int retCode = ERR_NET;
    protected String retDesc = "";
    protected String requestUrl;
    protected String originalString;
    /**
     * Not set by AbstractRequester; stays 0 unless a caller sets it.
     */
    protected long size;
    
    public String getOriginalString() {
        return originalString;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public long getSize() {
        return size;
    }

    public void setOriginalString(String originalString) {
        this.originalString = originalString;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
