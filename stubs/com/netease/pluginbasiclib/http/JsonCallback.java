package com.netease.pluginbasiclib.http;

import android.os.Handler;
import android.os.Looper;

import com.netease.pluginbasiclib.common.json.JsonSerializer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stand-in for the host's basic library: reads a JSON answer into the given class and delivers it
 * on the main looper. A body that can't be read arrives as null; a failed call or an HTTP error
 * status arrives at onFailure.
 */
public abstract class JsonCallback<T> implements Callback {

    private final Class<T> type;

    public JsonCallback(Class<T> type) {
        this.type = type;
    }

    public abstract void onSuccess(T result, Response response, Call call);

    public abstract void onFailure(Exception e, Call call);

    @Override
    public void onFailure(final Call call, final IOException e) {
        new Handler(Looper.getMainLooper()).post(() -> onFailure(e, call));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(final Call call, final Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        final T result = (T) JsonSerializer.getInstance().deserialize(response.body().string(), type);
        new Handler(Looper.getMainLooper()).post(() -> onSuccess(result, response, call));
    }
}
