package com.netease.pluginbasiclib.http;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Stand-in for the host's basic library: describes one request to the app's service server. A
 * body from post() makes it a POST; otherwise it is a GET with the parameters get() adds.
 */
public abstract class RequestBuilder {

    public abstract String getPath();

    public RequestBody post() {
        return null;
    }

    public void get(HttpUrl.Builder builder) {
    }
}
