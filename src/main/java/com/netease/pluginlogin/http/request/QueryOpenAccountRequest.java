/*
 * Posts an AES-encrypted open-account query. The session login id and token are placed in a map,
 * and addEncryptedParam serializes, encrypts and hex-encodes that map into params, then returns
 * the form builder with login_id in plain alongside it.
 */
package com.netease.pluginlogin.http.request;

import com.netease.pluginlogin.d.UserSession;
import com.netease.pluginlogin.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class QueryOpenAccountRequest extends AESEncryptRequestBuilder {
  private String mPartnerId;
  public QueryOpenAccountRequest(String partnerId) {
    this.mPartnerId = partnerId;
  }

  @Override
  public String getPath() {
    return "http://service.example/interfaces/mobapp/trade/account/integration/queryOpenAccount.do";
  }

  @Override
  public RequestBody post() {
    Map<String, String> params = new HashMap<>();
    params.put("login_id", UserSession.getInstance().getLoginId());
    params.put("login_token", UserSession.getInstance().getToken());
    // The encrypted text holds login_id and login_token from this map, followed by the login_token
    // that addEncryptedParam appends itself.
    FormBody.Builder formBodyBuilder = addEncryptedParam(params);
    return formBodyBuilder.build();
  }
}
