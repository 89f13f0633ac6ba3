/*
 * Holds one request's URL with two parameter tables, post fields and URL parameters, and renders
 * them for HttpEngine. getData URL-encodes the post fields into the body, getUrl appends URL
 * parameters only when isAppUrl is true, and getWholeUrl writes both tables into one query string
 * that AbstractRequester keeps as requestUrl. The class also holds the server bases, endpoint
 * paths and field names the request types build from.
 */
package com.netease.urs.request;

import com.netease.urs.net.HttpRequestData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class URSRequestData extends HttpRequestData {
    /**
     * Not final: reassigning DOMAIN or DOMAIN_HTTPS changes the base for every later
     * buildRequestData.
     */
    public static String DOMAIN = "http://passport.example";
    public static String DOMAIN_HTTPS = "https://passport.example";

    public static final String URL_GET_ACCESS_TOKEN = "/outerLogin/oauth2/get_access_token.do";

    public static final String URL_INIT_MOB_APP = "/services/initMobApp";
    public static final String URL_REMOVE_TOKEN = "/services/removeMobToken";

    public static final String URL_GET_TOKEN = "/services/userLoginForMob";
    public static final String URL_GET_TICKET = "/interfaces/mobileapp/exchangeTicketByMobToken.do";
    public static final String URL_EXCHANGE_URS_TOKEN = "/outerLogin/oauth2/exchageMobLoginToken.do";

    public static final String URL_SAFE_GET_TOKEN = "/services/safeUserLoginForMob";

    /**
     * These five paths are matched by substring in AbstractRequester.isLoginUrl, which switches
     * reply parsing to JSON.
     */
    public static final String URL_REQUIRE_SMS_CODE = "/interfaces/yd/login1.do";
    public static final String URL_VERIFY_SMS_CODE = "/interfaces/yd/login2.do";
    public static final String URL_MOBILE_PWD_LOGIN = "/interfaces/yd/pwdlogin.do";
    public static final String URL_CHECK_MOBILE_EXIST = "/interfaces/yd/check.do";
    public static final String URL_QUERY_MOBILE_ACCOUNT_STATE = "/interfaces/yd/queryYdAccountStateForClient.do";


    public static final String TAG_ID = "id";
    public static final String TAG_TOKEN = "token";
    public static final String TAG_USERNAME = "username";
    public static final String TAG_PASSWORD = "password";
    public static final String TAG_NEED_MAIN_ACCOUNT = "needmainaccount";
    public static final String TAG_NEED_LEAKINFO = "needLeakInfo";
    public static final String TAG_PRODUCT = "product";
    public static final String TAG_PDTVERSION = "pdtVersion";
    public static final String TAG_MAC = "mac";
    public static final String TAG_DEVICE_TYPE = "deviceType";
    public static final String TAG_SYSTEM_NAME = "systemName";
    public static final String TAG_SYSTEM_VERSION = "systemVersion";
    public static final String TAG_RESOLUTION = "resolution";

    public static final String TAG_REFERER = "referer";
    public static final String TAG_IGNORE_EXCEPTION = "loginException";
    public static final String TAG_RELATE = "relate";
    public static final String TAG_USER_IP = "userip";
    public static final String TAG_USER_STATUS = "userStatus";
    public static final String TAG_SECUINFO = "secuInfo";
    public static final String TAG_IGNORE_EALIAS = "ignorealias";
    public static final String TAG_IGNORE_LOCK = "ignorelock";

    /**
     * Same string as TAG_NEED_MAIN_ACCOUNT.
     */
    public static final String TAG_NEEDMAINACCOUNT = "needmainaccount";

    // 加密参数
    public static final String TAG_PARAMS = "params";

    /**
     * Hashtable rejects null keys and values, hence the null check in addPostParam; iteration
     * order is the table's own, not insertion order.
     */
    private Hashtable<String, String> postParams = new Hashtable<String, String>();
    private Hashtable<String, String> urlParams = new Hashtable<String, String>();

    public URSRequestData() {
        super();
    }

    public URSRequestData(String url) {
        super();
        setUrl(url);
    }

    /**
     * A null name or value is ignored; a repeated name replaces the earlier value.
     */
    public void addPostParam(String name, String value) {
        if (name != null && value != null)
            this.postParams.put(name, value);
    }

    @Override
    public byte[] getData() {
        byte[] data = null;
        try {
            // encode is the charset from HttpRequestData; an unsupported one is printed and the
            // body returned as null.
            data = params2String(postParams).getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the live table, not a copy, so changes through it alter what getData sends.
     */
    public Hashtable<String, String> getPostParamHash() {
        return this.postParams;
    }

    @Override
    public String getUrl() {
        String ret = null;
        if (this.urlParams.size() > 0 && this.isAppUrl()) {
            ret = url;
            // Example: 'a?x=1' with {y:2} gives 'a?x=1&y=2', and 'a' gives 'a?y=2'; a '?' at index
            // 0 is not treated as a query.
            if (url.indexOf('?') > 0) {
                ret = ret + "&" + params2String(urlParams);
            } else {
                ret = ret + "?" + params2String(urlParams);
            }
        } else {
            ret = url;
        }
        return ret;
    }

    @Override
    public String getWholeUrl() {
        String ret = null;
        // With both tables empty the URL comes back unchanged.
        if (this.urlParams.size() <= 0 && this.postParams.size() <= 0) {
            ret = url;
        } else {
            ret = url;
            if (ret.indexOf('?') > 0) {
                // The two rendered strings are joined directly: with no URL parameters, 'a' and
                // post {m:1} give 'a?m=1'.
                ret = ret + "&" + params2String(urlParams)
                        + params2String(postParams);
            } else {
                ret = ret + "?" + params2String(urlParams)
                        + params2String(postParams);
            }
        }
        return ret;
    }

    /**
     * Renders key=value pairs joined by '&', URL-encoding only the values with the encode charset;
     * a null table gives an empty string.
     */
    public String params2String(Hashtable<String, String> params) {
        String ret = "";
        if (params != null) {
            StringBuffer sb = new StringBuffer();
            Enumeration<String> e = params.keys();
            while (e.hasMoreElements()) {
                String key = e.nextElement();
                if (key != null) {
                    String value = params.get(key);
                    //URLEncode
                    sb.append(key);
                    sb.append('=');
                    try {
                        sb.append(URLEncoder.encode(value, encode));
                    } catch (UnsupportedEncodingException e1) {
                        sb.append("");
                    }
                    sb.append('&');
                }
            }
            // Drops the trailing '&': with UTF-8, {a:'x y'} becomes 'a=x+y'.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            ret = sb.toString();
        }
        return ret;
    }

    @Override
    public String toString(boolean isPost) {
        // true renders the post fields, false the URL parameters.
        if (isPost) {
            return params2String(this.postParams);
        } else {
            return params2String(this.urlParams);
        }
    }
}
