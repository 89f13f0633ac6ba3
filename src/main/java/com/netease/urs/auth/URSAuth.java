/*
 * Singleton client that registers the app with a remote account service and then runs its login,
 * token, ticket, SMS and mobile-account calls. initMobApp must run first because it creates the
 * Preference that holds the cached product id, the key stored under "id2" and the login token, and
 * nearly every other method reads it. Flows that need the id either call ensureInitialized or send
 * their own InitMobAppRequest and continue once the id is saved. Each request completes through an
 * IResponseListener callback, which parses either a newline-separated text reply whose third line
 * is an ampersand query string, or a JSON reply. Encrypted fields are decrypted with the "id2" key
 * via AES, and any token received is persisted for later logout and ticket calls.
 */
package com.netease.urs.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.urs.event.OnURSCheckMobileExistListener;
import com.netease.urs.event.OnURSGetLoginIdListener;
import com.netease.urs.event.OnURSGetTicketListener;
import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.event.OnURSLogoutListener;
import com.netease.urs.event.OnURSMobileLoginListener;
import com.netease.urs.event.OnURSQueryMobileAccountStateListener;
import com.netease.urs.event.OnURSRequireSmsCodeListener;
import com.netease.urs.model.MobileUserInfo;
import com.netease.urs.request.AbstractRequester;
import com.netease.urs.request.BaseResponse;
import com.netease.urs.request.CheckMobileExistRequest;
import com.netease.urs.request.ExchageMobLoginTokenRequest;
import com.netease.urs.request.GetAccessTokenRequest;
import com.netease.urs.request.GetTicketRequest;
import com.netease.urs.request.GetTokenRequest;
import com.netease.urs.request.IResponseListener;
import com.netease.urs.request.InitMobAppRequest;
import com.netease.urs.request.MobilePwdLoginRequest;
import com.netease.urs.request.QueryMobileAccountStateRequest;
import com.netease.urs.request.RemoveTokenRequest;
import com.netease.urs.request.RequireSmsCodeRequest;
import com.netease.urs.request.SafeGetTokenRequest;
import com.netease.urs.request.URSRequestData;
import com.netease.urs.request.VerifySmsCodeRequest;
import com.netease.urs.util.AES;
import com.netease.urs.util.DeviceInfo;
import com.netease.urs.util.Preference;
import com.netease.urs.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Context and one Preference for the whole process, and its methods report results to
 * listener objects instead of returning them, since requests finish later in a callback.
 */
public class URSAuth {
    /**
     * Created eagerly and handed out by getInstance; the private constructor leaves this as the
     * only instance.
     */
    private static URSAuth instance = new URSAuth();

    /**
     * Static and read only by setTestIP, so setTest(true) must come before setTestIP for the
     * override to apply.
     */
    private static boolean testMode = false;

    private Context context = null;
    /**
     * Stays null until initMobApp runs; any method that reads or writes the cache before then
     * throws a NullPointerException.
     */
    private Preference preference = null;
    /**
     * Written by ensureInitialized and by its asynchronous callback; ensureInitialized's return
     * value is read from it.
     */
    private boolean productIdReady = false;

    private URSAuth() {
    }

    /**
     * Splits on "&", then splits each pair only at its first "=", so "id=7&key=a=b&flag" becomes
     * {id=7, key=a=b, flag=""}. A repeated name keeps its last value, and input that Tools.isEmpty
     * treats as empty yields an empty map.
     */
    private HashMap<String, String> parseQuery(String params) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (!Tools.isEmpty(params)) {
            String[] arrNameValuePair = params.split("&");
            for (int i = 0; i < arrNameValuePair.length; i++) {
                String nameValuePair = arrNameValuePair[i];
                String keyValue[] = nameValuePair.split("=", 2);
                result.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        return result;
    }

    /**
     * Exchanges third-party login tokens for a service token. A JSON reply with retCode 200 has
     * its "result" field decrypted into a JSON object with username and token; the token is cached
     * before onLoginSuccess, which receives an empty third argument.
     */
    private void exchangeMobLoginToken(final String target , final String accessToken, final String refreshToken, final String openId, final OnURSLoginListener listener) {
        final ExchageMobLoginTokenRequest requester = new ExchageMobLoginTokenRequest( target ,accessToken,refreshToken,openId);
        requester.StartRequest(new IResponseListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onRequestComplete(BaseResponse resp) {

                if (resp.getOriginalString()!=null){
                    try {
                        final JSONObject data=new JSONObject(resp.getOriginalString());
						// getInt throws JSONException when retCode is missing or not numeric,
						// which lands in the parse-failure branch below.
						int result=data.getInt("retCode");
                        if (result == 200) {
                            final String secStr = data.getString("result");
                            // decrypt returns "" when decryption fails, and new JSONObject("")
                            // throws JSONException, so a bad key is reported as ERR_JSON_PARSE
                            // rather than as a decrypt error.
                            final String decry = decrypt(secStr);
                            final JSONObject json = new JSONObject(decry);
                            final String name = json.getString("username");
                            final String token = json.getString("token");
                            saveURSToken(token);
                            if (listener != null) {
                                listener.onLoginSuccess(token, name, "");
                            }
                        } else {
                            if (listener != null) {
                                // The failure message joins the raw reply, the request URL and the
                                // description with semicolons.
                                listener.onLoginFailed(result, resp.getOriginalString() + ";" + resp.getRequestUrl() + ";" + resp.getRetDesc());
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        if (listener!=null){
                            listener.onLoginFailed(BaseResponse.ERR_JSON_PARSE, "json解析失败");
                        }
                    }
                }else{
                    if (listener!=null){
                        // This branch runs only when there is no raw reply, so the message built
                        // here starts with "null".
                        listener.onLoginFailed(resp.getRetCode(),resp.getOriginalString() + ";" + resp.getRequestUrl() + ";" + resp.getRetDesc());
                    }
                }
            }
        });
    }

    /**
     * Needs both the cached id and the "id2" key. If either is missing, it registers the app first
     * and then calls itself again, so the listener sees one outcome either way. The params map is
     * modified in place.
     */
    private void doLogin(final HashMap<String, String> params, final boolean safe, final OnURSLoginListener listener) {

        // Bad arguments throw synchronously to the caller instead of going through the listener.
        if (params == null || Tools.isEmpty(params.get("username")) || Tools.isEmpty(params.get("password"))) {
            throw new RuntimeException("参数中必须含有username password");
        }

        String id=getCachedID();
        String product = preference.getValue(Preference.URS_PRODUCT);
        String product_version = preference.getValue(Preference.URS_PRODUCT_VER);
        // Both values are checked because the safe branch uses "id2" as the decryption key and
        // every branch sends the id.
        if (Tools.isEmpty(id) || Tools.isEmpty(preference.getValue("id2"))) {
            final InitMobAppRequest requester = new InitMobAppRequest(product, product_version);
            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    // 201 is the success code for these text replies, whose description holds
                    // lines and whose third line is the query string with id and key.
                    if (resp.getRetCode() == 201) {
                        if (!Tools.isEmpty(resp.getRetDesc())) {
                            String[] arr = resp.getRetDesc().split("\n");
                            if (arr != null && arr.length >= 3) {
                                HashMap<String, String> msgMap = parseQuery(arr[2]);
                                String id=msgMap.get("id");
                                preference.saveID(id);
                                preference.save("id2", msgMap.get("key")); // 申请的密钥

                            }
                        }

                        // Only the id is rechecked here; when it was stored, the recursive call
                        // reaches the token request with the freshly cached values.
                        if (!Tools.isEmpty(getCachedID())) {
                            doLogin(params, safe, listener);
                        } else {
                            if (listener != null) {
                                listener.onLoginFailed(-1, "获取产品id失败");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoginFailed(resp.getRetCode(), "获取产品id失败");
                        }
                    }
                }
            });
        } else{
            // Writes into the caller's map, so a map passed to safeLogin(HashMap, ...) afterwards
            // contains id and needmainaccount as well.
            params.put("id", id);
            params.put("needmainaccount","1");

            final AbstractRequester requester;
            // The safe request is given the "id2" key, and its reply carries an encrypted "result"
            // entry rather than a plain token.
            if (safe) {
                requester = new SafeGetTokenRequest(params);
                ((SafeGetTokenRequest)requester).setKey(preference.getValue("id2"));
            } else {
                requester = new GetTokenRequest(params);
            }

            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    if (resp.getRetCode() == 201) {
                        // token and name stay empty when the description is empty or has fewer
                        // than three lines, and success is still reported with those empty values.
                        String token = "";
                        String name = "";
                        if (!Tools.isEmpty(resp.getRetDesc())) {

                            String[] arr = resp.getRetDesc().split("\n");

                            if (arr != null && arr.length >= 3) {
                                if (safe) {
                                    // The decrypted text is itself a query string, for example
                                    // "token=t1&username=u1", and it replaces the response
                                    // description, so the listener receives the plaintext as its
                                    // third argument.
                                    HashMap<String, String> map = parseQuery(arr[2]);
                                    try {
                                        byte[] keyBytes = AES.toByte(preference.getValue("id2"));
                                        byte[] result = AES.toByte(map.get("result"));
                                        String decry = new String(AES.decrypt(keyBytes, result));

                                        resp.setRetDesc(decry);
                                        map = parseQuery(decry);
                                        token = map.get("token");
                                        name = map.get("username");
                                        preference.saveToken(token);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (listener != null) {
                                            // retCode is 201 on this path, so the failure code
                                            // passed is -201, which separates a decrypt failure
                                            // from a server error code.
                                            listener.onLoginFailed(- resp.getRetCode(), "decrypt error");
                                        }
                                        // Returning here skips the onLoginSuccess call after the
                                        // branch, so the listener gets exactly one callback.
                                        return;
                                    }
                                } else {
                                    HashMap<String, String> map = parseQuery(arr[2]);
                                    token = map.get("token");
                                    name = map.get("username");
                                    preference.saveToken(token);
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onLoginSuccess(token, name, resp.getRetDesc());
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoginFailed(resp.getRetCode(), resp.getRetDesc());
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the id and "id2" are both already cached. Otherwise it starts
     * registration and returns false, so callers report failure and the user has to retry after
     * the callback has stored the values.
     */
    private boolean ensureInitialized() {
        // Preset to true for the cached case; the branch below overwrites it when registration is
        // needed.
        productIdReady = true;
        if (Tools.isEmpty(getCachedID()) || Tools.isEmpty(preference.getValue("id2"))) { // 没有初始化产品信息
            // The id and key arrive only after this returns, so this call reports failure.
            productIdReady = false;
            // Registration uses the product and version cached by initMobApp, not values passed by
            // the caller.
            String product = preference.getValue(Preference.URS_PRODUCT);
            String product_version = preference.getValue(Preference.URS_PRODUCT_VER);
            final InitMobAppRequest requester = new InitMobAppRequest(product, product_version);
            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    if (resp.getRetCode() == 201) {
                        if (!Tools.isEmpty(resp.getRetDesc())) {
                            String[] arr = resp.getRetDesc().split("\n");
                            if (arr != null && arr.length >= 3) {
                                HashMap<String, String> msgMap = parseQuery(arr[2]);
                                String id=msgMap.get("id");
                                preference.saveID(id);// 申请的id
                                preference.save("id2", msgMap.get("key")); // 申请的密钥
                            }
                        }

                        if (!Tools.isEmpty(getCachedID())) {
                            productIdReady = true;
                        } else {
                            productIdReady = false;
                        }
                    } else {
                        productIdReady = false;
                    }
                }
            });
        }
        return productIdReady;
    }

    /**
     * msg is decrypted with the "id2" key into an ampersand query string, which supplies the token
     * and the user flags. A worked case: ydAccount "abcdefghijklmn" gives the simple name
     * "abcdefghijk".
     */
    private MobileUserInfo parseMobileUserInfo(String msg) {
        String result = decrypt(msg);
        String[] data = result.split("&");
        Map<String, String> params = new HashMap<String, String>();
        for (String value : data) {
            // The limit of 2 keeps any "=" inside a value. A pair with no "=" leaves one element,
            // so param[1] throws, and the callers turn that into their generic -1 failure.
            String[] param = value.split("=", 2);
            params.put(param[0], param[1]);
        }

        String token = params.get("token");
        String ydAccount = params.get("ydAccount");
        String ssn = params.get("ssn");
        String flag_pass = params.get("flag_pass");
        String flag_secuEmail = params.get("flag_secuEmail");
        // The token is cached before the info object is built, even when the decrypted text lacked
        // a token entry.
        saveURSToken(token);

        MobileUserInfo info = new MobileUserInfo();
        info.setOriginalName(ssn);

        if (!TextUtils.isEmpty(ydAccount) && ydAccount.length() >= 11) {
            info.setSimpleName(ydAccount.substring(0, 11));
        }
        // Any flag_pass other than "0", including a missing one, marks the password as set;
        // flag_secuEmail counts only when it is exactly "1".
        if (!"0".equals(flag_pass)) {
            info.setHasSetPwd(true);
        }
        if ("1".equals(flag_secuEmail)) {
            info.setHasBindEmail(true);
        }
        return info;
    }


    /**
     * The reply is text with three lines: a numeric code, a message, and a payload containing
     * "result=" followed by encrypted data. On 201 the decrypted value is cut into access_token
     * and uid, which are passed to onLoginSuccess as token and name.
     */
    public void getAccessToken(final String token, final String username, final OnURSLoginListener listener) {
        final GetAccessTokenRequest request = new GetAccessTokenRequest(token,username);
        request.StartRequest(new IResponseListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onRequestComplete(BaseResponse resp) {

                if (resp.getOriginalString() != null) {
                    Log.i("zd", " urs getAccessToken() : " + resp.getOriginalString());
                    String[] arr = resp.getOriginalString().split("\n");
                    if (arr != null && arr.length == 3) {
                        int result = Integer.parseInt(arr[0]);
                        if (result == 201) {
                            String resultStr = arr[2];
                            String resultValue = decrypt(resultStr.substring(resultStr.indexOf("result=") + "result=".length()));
                            // uid is everything after the first "&uid=", so the decrypted text
                            // "access_token=abc&uid=42&x=1" yields uid "42&x=1".
                            String uid = resultValue.substring(resultValue.indexOf("&uid=") + "&uid=".length());
                            // access_token is taken as the text between "access_token=" and
                            // "&uid=", so it depends on access_token appearing before uid in the
                            // decrypted string.
                            String access_token = resultValue.substring(resultValue.indexOf("access_token=") + "access_token=".length(), resultValue.indexOf("&uid="));
                            if (listener != null) {
                                listener.onLoginSuccess(access_token, uid, "");
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoginFailed(result, arr[1]);
                            }
                        }
                    } else if (arr != null && arr.length == 2) {
                        if (listener != null) {
                            listener.onLoginFailed(Integer.parseInt(arr[0]), arr[1]);
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoginFailed(-1, null);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onLoginFailed(-1, null);
                    }
                }
            }
        });
    }

    /**
     * Returns the single eagerly created instance.
     */
    public static URSAuth getInstance() {
        return instance;
    }

    /**
     * Only refreshes the Context held by DeviceInfo; the Preference and the cached values are not
     * touched.
     */
    public void OnConnectivityAction(Context context) {
        DeviceInfo.getInstance().setContext(context);
    }

    /**
     * The JSON reply carries "result" as a string, plus a boolean "exist" on success (201).
     */
    public void checkMobileExist(final String mobile, final OnURSCheckMobileExistListener listener) {
        if (!ensureInitialized()) {
            if (listener != null) {
                listener.onCheckFailed(-1, "获取产品id失败");
            }
        } else {
            final CheckMobileExistRequest requester = new CheckMobileExistRequest(mobile);
            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    if (resp.getOriginalString() != null) {
                        try {
                            JSONObject obj = new JSONObject(resp.getOriginalString());
                            // A missing "result" gives "" from optString, so Integer.valueOf
                            // throws NumberFormatException, which the generic catch reports as -1.
                            int result = Integer.valueOf(obj.optString("result"));
                            String msg = obj.optString("msg");
                            if (result == 201) {
                                boolean exist = obj.optBoolean("exist");
                                if (listener != null) {
                                    listener.onCheckCompleted(exist);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onCheckFailed(result, msg);
                                }
                            }
                        } catch (JSONException e) {
                            if (listener != null) {
                                listener.onCheckFailed(BaseResponse.ERR_JSON_PARSE, "json解析失败");
                            }
                        } catch (Exception ex) {
                            if (listener != null) {
                                listener.onCheckFailed(-1, "获取失败");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onCheckFailed(resp.getRetCode(), resp.getRetDesc());
                        }
                    }
                }
            });
        }
    }

    /**
     * Key and ciphertext both go through AES.toByte. Any failure, including an absent key, returns
     * "", so callers cannot tell an empty plaintext from a failed decryption.
     */
    public String decrypt(String data) {
        String result = "";
        try {
            byte[] keyBytes = AES.toByte(preference.getValue("id2"));
            byte[] enBytes = AES.toByte(data);
            result = new String(AES.decrypt(keyBytes, enBytes));
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Clears the cached id; the "id2" key stays stored.
     */
    public void delCachedID() {
        preference.delID();
    }

    public void delCachedToken() {
        preference.delToken();
    }

    /**
     * Encrypts the UTF-8 bytes of data with the "id2" key and returns them through AES.toHex; a
     * null data or any AES error returns "".
     */
    public String encrypt(String data) {
        String result = "";
        try {
            byte[] keyBytes = AES.toByte(preference.getValue("id2"));
            result = AES.toHex(AES.encrypt(keyBytes, data.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Unlike doLogin, this checks only the cached id, not "id2", before choosing between
     * registering first and exchanging right away.
     */
    public void exchangeToken(final String target , final String accessToken, final String refreshToken, final String openId, final OnURSLoginListener listener) {

        // getInstance() returns this same object, so this reads the same Preference as the rest of
        // the class.
        String id = getInstance().getCachedID();

        if(TextUtils.isEmpty(id)) {
            String product = preference.getValue(Preference.URS_PRODUCT);
            String product_version = preference.getValue(Preference.URS_PRODUCT_VER);
            final InitMobAppRequest requester = new InitMobAppRequest(product, product_version);
            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    // On a 201 reply the exchange runs even if the description has fewer than
                    // three lines and nothing was saved.
                    if (resp.getRetCode() == 201 && !Tools.isEmpty(resp.getRetDesc())) {
                        String[] arr = resp.getRetDesc().split("\n");
                        if (arr != null && arr.length >= 3) {
                            HashMap<String, String> msgMap = parseQuery(arr[2]);
                            String id=msgMap.get("id");
                            preference.saveID(id);// 申请的id
                            preference.save("id2", msgMap.get("key")); // 申请的密钥
                        }

                        exchangeMobLoginToken(target , accessToken, refreshToken,openId,listener);

                    } else {
                        if (listener != null) {
                            // The failure message is null here, unlike the other registration
                            // failures in this class.
                            listener.onLoginFailed(resp.getRetCode(), null);
                        }
                    }
                }
            });
        }else {
            exchangeMobLoginToken(target , accessToken, refreshToken,openId ,listener);
        }
    }

    public String getCachedID() {
        return preference.getID();
    }

    public String getCachedToken() {
        return preference.getToken();
    }

    /**
     * Both the request and the decryption of the returned ticket use the "id2" key read at call
     * time.
     */
    public void getTicket(final String id, final String token, final OnURSGetTicketListener listener) {
        final GetTicketRequest requester = new GetTicketRequest(id, token, preference.getValue("id2"));
        requester.StartRequest(new IResponseListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onRequestComplete(BaseResponse resp) {

                if (resp.getOriginalString() != null) {
                    try {
                        JSONObject obj = new JSONObject(resp.getOriginalString());
                        // optInt defaults to -1, so a reply without retCode reports -1, the same
                        // code used when there is no reply at all.
                        int result = obj.optInt("retCode", -1);

                        if (result == 200) {
                            String ticket = obj.getString("ticket");
                            byte[] keyBytes = AES.toByte(preference.getValue("id2"));
                            byte[] enBytes = AES.toByte(ticket);
                            try {
                                String decry = new String(AES.decrypt(keyBytes, enBytes));
                                if (listener != null) {
                                    listener.onCompleted(200, decry);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    // -2 marks a ticket that came back with code 200 but could not
                                    // be decrypted.
                                    listener.onCompleted(-2, null);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onCompleted(result, null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onCompleted(BaseResponse.ERR_JSON_PARSE, null);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onCompleted(-1, null);
                    }
                }
            }
        });
    }

    /**
     * Returns the raw stored "id2" value used as the AES key throughout this class.
     */
    public String getURSKey() {
        return preference.getValue("id2");
    }

    /**
     * Must be called before any other instance method because it creates the Preference. When the
     * product differs from the cached one, the cached id and token are dropped, so the
     * registration below runs for the new product.
     */
    public void initMobApp(final Context context, final String product, final String productVer, final OnURSGetLoginIdListener listener) {

        this.context = context;
        preference = new Preference(this.context);
        DeviceInfo.getInstance().setContext(context);

        String cachedProd = preference.getValue(Preference.URS_PRODUCT);
        // The returned version is not used.
        preference.getValue(Preference.URS_PRODUCT_VER); // 获取缓存的版本号

        // The version is saved only inside this branch, so a new productVer for an unchanged
        // product leaves the old version cached for later registrations.
        if (!cachedProd.equals(product)){ // 比较新老产品是否一致
            delCachedID(); // 删除老的产品id信息,于老的产品Token信息
            delCachedToken();

            preference.save(Preference.URS_PRODUCT, product); // 保存本次产品
            preference.save(Preference.URS_PRODUCT_VER, productVer); // 保存产品版本号
        }

        // Only the id is checked; a cached id with no "id2" key goes straight to the cached-id
        // branch.
        if (Tools.isEmpty(preference.getID())) {
            final InitMobAppRequest requester = new InitMobAppRequest(product, productVer);
            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    // Set only when a listener exists, so the fallback below fires at most once
                    // and never for a null listener.
                    boolean noErrorHappened = false;

                    if (resp.getRetCode() == 201 && !Tools.isEmpty(resp.getRetDesc())) {
                        String[] arr = resp.getRetDesc().split("\n");

                        if (arr != null && arr.length >= 3) {
                            HashMap<String, String> msgMap = parseQuery(arr[2]);

							String id=msgMap.get("id");

							preference.saveID(id);// 申请的id

                            preference.save("id2", msgMap.get("key")); // 申请的密钥

                            // Success is reported even when the query string had no id entry, in
                            // which case the id passed is null.
                            if (listener != null) {
                                noErrorHappened = true;
                                listener.onCompleted(true, id);

                            }
                        }

                    }

                    if (!noErrorHappened) {
                        if (listener != null) {
                            listener.onCompleted(false, "");
                        }
                    }
                }
            });
        } else if (listener != null) { // 已有缓存的id
            // The cached id is reported without contacting the server.
            listener.onCompleted(true, preference.getID());
        }
    }

    /**
     * A 201 reply's msg is encrypted user info. Because parseMobileUserInfo runs only when a
     * listener is present, a call without a listener does not cache the token.
     */
    public void mobilePwdLogin(final String name, final String pwd, final OnURSMobileLoginListener listener) {
        if (!ensureInitialized()) {
            if (listener != null) {
                listener.onLoginFailed(-1, "获取产品id失败");
            }
        } else {
            final MobilePwdLoginRequest requester = new MobilePwdLoginRequest(name, pwd);
            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    if (resp.getOriginalString() != null) {
                        try {
                            JSONObject obj = new JSONObject(resp.getOriginalString());
                            int result = Integer.valueOf(obj.optString("result"));
                            String msg = obj.optString("msg");
                            if (result == 201) {
                                if (listener != null) {
                                    MobileUserInfo info = parseMobileUserInfo(msg);
                                    listener.onLoginSuccess(info);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onLoginFailed(result, msg);
                                }
                            }
                        } catch (JSONException e) {
                            if (listener != null) {
                                listener.onLoginFailed(BaseResponse.ERR_JSON_PARSE, "json解析失败");
                            }
                        } catch (Exception ex) {
                            if (listener != null) {
                                listener.onLoginFailed(-1, "获取失败");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoginFailed(resp.getRetCode(), resp.getRetDesc());
                        }
                    }
                }
            });
        }
    }

    /**
     * src is decrypted into a query string and its token is cached. The result is true whenever no
     * exception occurs, even if the token entry was absent and a null was saved.
     */
    public boolean parseToken(String src) {
        boolean result = false;
        try {
            byte[] keyBytes = AES.toByte(preference.getValue("id2"));
            byte[] enBytes = AES.toByte(src);
            String decry = new String(AES.decrypt(keyBytes, enBytes));

            HashMap<String, String> params = parseQuery(decry);
            String token = params.get("token");
            preference.saveToken(token);
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * On 201 the reply carries ydAccount, passSet and a nested JSON string under "secuEmail", for
     * example {"email":"","active":false}, which yields no bound email.
     */
    public void queryMobileAccountState(final OnURSQueryMobileAccountStateListener listener) {
        if (!ensureInitialized()) {
            if (listener != null) {
                listener.onQueryFailed(-1, "获取产品id失败");
            }
        } else {
            final QueryMobileAccountStateRequest requester = new QueryMobileAccountStateRequest();
            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    if (resp.getOriginalString() != null) {
                        try {
                            JSONObject obj = new JSONObject(resp.getOriginalString());
                            int result = Integer.valueOf(obj.optString("result"));
                            String msg = obj.optString("msg");
                            if (result == 201) {
                                MobileUserInfo info = new MobileUserInfo();
                                String ydAccount = obj.optString("ydAccount");
                                boolean passSet = obj.optBoolean("passSet");
                                // getString throws JSONException when secuEmail is missing, so the
                                // whole query is reported as ERR_JSON_PARSE.
                                String secuEmailstr = obj.getString("secuEmail");
                                JSONObject secuEmail = new JSONObject(secuEmailstr);
                                info.setOriginalName(ydAccount);
                                if (!TextUtils.isEmpty(ydAccount) && ydAccount.length() >= 11) {
                                    info.setSimpleName(ydAccount.substring(0, 11));
                                }
                                info.setHasSetPwd(passSet);
                                if (!TextUtils.isEmpty(secuEmail.getString("email"))) {
                                    info.setHasBindEmail(true);
                                    info.setSecEmail(secuEmail.getString("email"));
                                    // "active" is read only when the email is non-empty, and a
                                    // missing "active" there also ends in ERR_JSON_PARSE.
                                    if (secuEmail.getBoolean("active")) {
                                        info.setSecEmailActive(true);
                                    }
                                }
                                if (listener != null) {
                                    listener.onQuerySuccess(info);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onQueryFailed(result, msg);
                                }
                            }
                        } catch (JSONException e) {
                            if (listener != null) {
                                listener.onQueryFailed(BaseResponse.ERR_JSON_PARSE, "json解析失败");
                            }
                        } catch (Exception ex) {
                            if (listener != null) {
                                listener.onQueryFailed(-1, "获取失败");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onQueryFailed(resp.getRetCode(), resp.getRetDesc());
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs both a cached token and a cached id, and fails locally with -1 without a request if
     * either is empty. Success here is code 200, not 201, and the cached token is left in place
     * afterwards.
     */
    public void removeMobToken(final OnURSLogoutListener listener) {
        String token = getCachedToken();
        String id = getCachedID();
        if (Tools.isEmpty(token) || Tools.isEmpty(id)) {
            if (listener != null) {
                listener.onLogoutFailed(-1, null);
            }
            return;
        }
        final RemoveTokenRequest requester = new RemoveTokenRequest(token, id);
        requester.StartRequest(new IResponseListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onRequestComplete(BaseResponse resp) {

                if (resp.getRetCode() == 200) {
                    if (listener != null) {
						listener.onLogoutSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onLogoutFailed(resp.getRetCode(), resp.getRetDesc());
                    }
                }
            }
        });
    }

    /**
     * 201 means the code was sent. 411 passes the reply's "code" and "number" fields to
     * onRequireFailed, and every other result passes nulls for both.
     */
    public void requireSmsCode(final String mobile, final OnURSRequireSmsCodeListener listener) {
        if (!ensureInitialized()) {
            if (listener != null) {
                listener.onRequireFailed(- 1, "获取产品id失败", null, null);
            }
        } else {
            final RequireSmsCodeRequest requester = new RequireSmsCodeRequest(mobile);
            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    if (resp.getOriginalString() != null) {
                        try {
                            JSONObject obj = new JSONObject(resp.getOriginalString());
                            int result = Integer.valueOf(obj.optString("result"));
                            String msg = obj.optString("msg");
                            if (result == 201) {
                                if (listener != null) {
                                    listener.onRequireSuccess();
                                }
                            } else if (result ==411) {
                                String smsContent = obj.optString("code");
                                String smsNumber = obj.optString("number");
                                // This call is not guarded by a null check; with a null listener
                                // the exception is caught by the generic catch, whose own listener
                                // check then skips the callback.
                                listener.onRequireFailed(result, msg, smsContent, smsNumber);
                            }else{
                                if (listener != null) {
                                    listener.onRequireFailed(result, msg, null, null);
                                }
                            }
                        } catch (JSONException e) {
                            if (listener != null) {
                                listener.onRequireFailed(BaseResponse.ERR_JSON_PARSE, "json解析失败", null, null);

                            }
                        } catch (Exception ex) {
                            if (listener != null) {
                                listener.onRequireFailed(-1, "获取失败", null, null);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onRequireFailed(resp.getRetCode(), resp.getRetDesc(), null, null);

                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps the name and password in a fresh map and always takes doLogin's safe branch.
     */
    public void safeLogin(String name, String pwd, OnURSLoginListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", name);
        params.put("password", pwd);
        doLogin(params, true, listener);
    }

    /**
     * doLogin rejects a map without username or password by throwing, and it adds id and
     * needmainaccount to this map.
     */
    public void safeLogin(HashMap<String, String> params, OnURSLoginListener listener) {
        doLogin(params, true, listener);
    }

    public void saveURSToken(String token) {
        preference.saveToken(token);
    }

    /**
     * Replaces the static plain and secure domains together; an empty host leaves both unchanged.
     */
    public void setHost(String host) {
        if (!Tools.isEmpty(host)) {
            URSRequestData.DOMAIN       = "http://"+host;
            URSRequestData.DOMAIN_HTTPS = "https://" + host;
        }
    }

    public void setTest(boolean test) {
        testMode = test;
    }

    /**
     * Has effect only after setTest(true) and, unlike setHost, applies even when host is empty.
     */
    public void setTestIP(String host) {
        if (testMode) {
            URSRequestData.DOMAIN       ="http://" + host;
            URSRequestData.DOMAIN_HTTPS = "https://" + host;
        }
    }

    /**
     * Same reply handling as mobilePwdLogin, except that parseMobileUserInfo runs before the
     * listener check, so the token is cached even when no listener is given.
     */
    public void verifySmsCode(final String mobile, final String code, final OnURSMobileLoginListener listener) {
        if (!ensureInitialized()) { // 确保获取的到产品字符串,用于后面登陆操作
            if (listener != null) {
                listener.onLoginFailed(-1, "获取产品id失败");
            }
        } else {
            final VerifySmsCodeRequest requester = new VerifySmsCodeRequest(mobile, code);
            requester.StartRequest(new IResponseListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onRequestComplete(BaseResponse resp) {

                    if (resp.getOriginalString() != null) {
                        try {
                            JSONObject obj = new JSONObject(resp.getOriginalString());
                            int result = Integer.valueOf(obj.optString("result"));
                            String msg = obj.optString("msg");
                            if (result == 201) {
                                MobileUserInfo info = parseMobileUserInfo(msg);
                                if (listener != null) {
                                    listener.onLoginSuccess(info);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onLoginFailed(result, msg);
                                }
                            }
                        } catch (JSONException e) {
                            if (listener != null) {
                                listener.onLoginFailed(BaseResponse.ERR_JSON_PARSE, "json解析失败");
                            }
                        } catch (Exception ex) {
                            if (listener != null) {
                                listener.onLoginFailed(-1, "获取失败");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoginFailed(resp.getRetCode(), resp.getRetDesc());
                        }
                    }
                }
            });
        }
    }
}
