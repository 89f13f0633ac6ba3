package com.netease.pluginbasiclib.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for the host's basic library: runs a RequestBuilder through okhttp. The setting
 * mapHost sends the requests for one host to another base URL (scheme, host and port).
 */
public class HttpHelper {

    private static final HttpHelper instance = new HttpHelper();

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, HttpUrl> hostMap = new ConcurrentHashMap<>();

    public static HttpHelper getInstance() {
        return instance;
    }

    public void mapHost(String host, String baseUrl) {
        hostMap.put(host, HttpUrl.get(baseUrl));
    }

    public Call newCall(RequestBuilder builder) {
        HttpUrl.Builder url = HttpUrl.get(builder.getPath()).newBuilder();
        HttpUrl target = hostMap.get(HttpUrl.get(builder.getPath()).host());
        if (target != null) {
            url.scheme(target.scheme()).host(target.host()).port(target.port());
        }
        Request.Builder request = new Request.Builder();
        RequestBody body = builder.post();
        if (body != null) {
            request.post(body);
        } else {
            builder.get(url);
        }
        return client.newCall(request.url(url.build()).build());
    }
}
