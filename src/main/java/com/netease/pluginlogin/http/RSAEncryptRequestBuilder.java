/*
 * Adds session, anti-replay and key-exchange fields to the caller's map, then copies every entry
 * of that map into a new form body. A timestamp, a replay token and the OS type are always added.
 * A KeyManager-generated AES key, formatted as key=<value>, is RSA-encrypted and sent as params
 * only when a key can be looked up under the given pub_key name.
 */
package com.netease.pluginlogin.http;

import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginbasiclib.common.util.KeyManager;
import com.netease.pluginbasiclib.common.util.RSAUtil;
import com.netease.pluginbasiclib.http.RequestBuilder;
import com.netease.pluginbasiclib.http.service.NPMTimestamp;
import com.netease.pluginlogin.d.UserSession;
import com.netease.urs.auth.URSAuth;

import java.util.Map;

import okhttp3.FormBody;

public abstract class RSAEncryptRequestBuilder extends RequestBuilder {

    /**
     * 在params中加入加密相关信息
     */
    protected FormBody.Builder addEncryptedParam(Map<String, String> paramList, String pub_key) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        NPMUser user = UserSession.getInstance().getUser();
        //已经登录不为空，才添加login_id与token
        if (user != null && user.isLoginStatus()) {
            // The credentials come from the URSAuth cache, even though the logged-in check uses
            // the UserSession user.
            paramList.put("login_id", URSAuth.getInstance().getCachedID());
            paramList.put("login_token", URSAuth.getInstance().getCachedToken());
        }
        // The timestamp and replayToken are new on each call, so the same map yields a different
        // body each time.
        paramList.put("timestamp", NPMTimestamp.getFixCurrentTime());
        paramList.put("replayToken", NPMTimestamp.getUUID());
        paramList.put("mobile_os_type","ANDROID");

        String encryptedData = "";
        String keyStr = KeyManager.getInstance().getEncryptionKey(pub_key);
        // With no key found, params is left out entirely; if RSA encryption throws, params is sent
        // empty.
        if (keyStr != null) {
            String paramStr = "key=" + KeyManager.getInstance().generateAesKey();
            try {
                encryptedData = RSAUtil.encryptByPublicKey(paramStr.getBytes(), keyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            paramList.put("params", encryptedData);
        }
        // The caller's map is changed in place, so it still holds the added fields after this
        // returns.
        for (Map.Entry<String, String> entry : paramList.entrySet()) {
            formBodyBuilder.add(entry.getKey(), entry.getValue());
        }
        return formBodyBuilder;
    }
}
