/*
 * Builds an AES-encrypted form body. The session login id is sent in plain as login_id. The
 * caller's parameters, with the session token appended as login_token, are serialized,
 * AES-encrypted under a key chosen by this request's path, and sent hex-encoded as the single
 * params field.
 */
package com.netease.pluginlogin.http;

import android.text.TextUtils;

import com.sydator.ldhttprequest.LDHttpRequest;
import com.sydator.service.basic.LDCryptService;
import com.sydator.service.basic.LDDigestService;
import com.netease.pluginbasiclib.common.util.KeyManager;
import com.netease.pluginbasiclib.http.RequestBuilder;
import com.netease.pluginlogin.d.UserSession;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.FormBody;

public abstract class AESEncryptRequestBuilder extends RequestBuilder {
    protected FormBody.Builder addEncryptedParam(Map<String, String> paramList) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        String loginId=UserSession.getInstance().getLoginId();
        // An empty or null login id is sent as an empty login_id value rather than being left out.
        formBodyBuilder.add("login_id",TextUtils.isEmpty(loginId)?"":loginId);
        String token = UserSession.getInstance().getToken();

        String paramStr = LDHttpRequest.params2String(paramList) + "&login_token=" + token;
        // The key is stored as hex text and is decoded to raw bytes before encryption.
        String keyStr = KeyManager.getInstance().getEncryptionKey(getPath());
        String paramResult = "";
        try {
            byte[] encryptData = LDCryptService.AESEncrypt(LDDigestService.base16Decode(keyStr), paramStr.getBytes(
                    "utf-8"));
            paramResult = LDDigestService.base16Encode(encryptData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If encryption throws, params is still added, holding an empty string, and the request is
        // not aborted.
        formBodyBuilder.add("params", paramResult);
        return formBodyBuilder;
    }
}
