package com.netease.pluginbasiclib.http.response;

/**
 * Stand-in for the host's basic library: the common part of the service server's answers;
 * retCode 200 is success.
 */
public class PMBasicResponse {

    private int retCode;
    private String errorDesc;
    private String resultDesc;

    public boolean isSuccess() {
        return retCode == 200;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
