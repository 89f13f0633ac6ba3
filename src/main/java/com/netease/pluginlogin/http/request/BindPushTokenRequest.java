/*
 * Registers the device's push token with the server by adding query parameters to a GET URL
 * builder. All parameters are added only when the session has both a non-empty login id and a
 * non-empty token. Otherwise the builder is left as it was, and the URL carries no query
 * parameters at all.
 */
package com.netease.pluginlogin.http.request;

import android.text.TextUtils;

import com.netease.pluginbasiclib.common.context.NPMRepository;
import com.netease.pluginbasiclib.common.util.KeyManager;
import com.netease.pluginbasiclib.http.RequestBuilder;
import com.netease.pluginlogin.d.UserSession;
import com.netease.pluginlogin.framework.PluginRuntime;
import com.netease.pushcenter.host.PushCenterManager;

import okhttp3.HttpUrl;

public class BindPushTokenRequest extends RequestBuilder {
    @Override
    public String getPath() {
        return "http://service.example/interfaces/common/regAppDevice.do";
    }

    public void get(HttpUrl.Builder builder) {
        String loginId = UserSession.getInstance().getLoginId();
        String loginToken = UserSession.getInstance().getToken();
        // The push token is looked up for the host apk context's own package name.
        String pushToken = PushCenterManager.getInstance().
                getPushToken(PluginRuntime.getApkContext(), PluginRuntime.getApkContext().getPackageName());
        // The key is fetched before the login check, so it is read even when nothing gets added.
        String key = KeyManager.getInstance().getAesKey();

        if(!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginToken)){
            // Device fields come from NPMRepository's device info. pushType is 4 when
            // PushCenterManager reports Xiaomi, otherwise 3. params carries the AES key string
            // exactly as KeyManager returns it, whereas the encrypting builders put ciphertext in
            // params.
            builder.addQueryParameter("login_id", loginId)
                    .addQueryParameter("login_token", loginToken)
                    .addQueryParameter("uniqueId", NPMRepository.getDeviceInfo().getDeviceId())
                    .addQueryParameter("pushToken", pushToken)
                    .addQueryParameter("systemName", NPMRepository.getDeviceInfo().getModelVersion())
                    .addQueryParameter("systemVersion", NPMRepository.getDeviceInfo().getRealseVersion())
                    .addQueryParameter("deviceType", NPMRepository.getMobileType())
                    .addQueryParameter("productVersion", NPMRepository.getVersion())
                    .addQueryParameter("channel", NPMRepository.getChannel())
                    .addQueryParameter("pushType", PushCenterManager.getInstance().isXiaomi() ? "4" : "3")
                    .addQueryParameter("product", NPMRepository.getPushProductId())
                    .addQueryParameter("params",key);
        }
    }
}
