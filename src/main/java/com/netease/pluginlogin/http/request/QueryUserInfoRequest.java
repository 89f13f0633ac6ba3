/*
 * Posts the session login id and token as a plain, unencrypted form body to the user-info
 * endpoint.
 */
package com.netease.pluginlogin.http.request;

import com.netease.pluginbasiclib.http.RequestBuilder;
import com.netease.pluginlogin.d.UserSession;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class QueryUserInfoRequest extends RequestBuilder {
  @Override
  public String getPath() {
    return "http://qz.service.example/fa/user";
  }

  @Override
  public RequestBody post() {
    FormBody.Builder formBodyBuilder = new FormBody.Builder();
    // Unlike the GET requests, these fields are added without any check for empty values.
    formBodyBuilder.add("login_id", UserSession.getInstance().getLoginId());
    formBodyBuilder.add("login_token", UserSession.getInstance().getToken());
    return formBodyBuilder.build();
  }
}
