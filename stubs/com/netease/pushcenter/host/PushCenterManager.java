package com.netease.pushcenter.host;

import android.content.Context;
import android.os.Build;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's push service: the push token of each package, made on first use.
 */
public class PushCenterManager {

    private static final PushCenterManager instance = new PushCenterManager();

    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static PushCenterManager getInstance() {
        return instance;
    }

    public String getPushToken(Context context, String packageName) {
        return tokens.computeIfAbsent(packageName, name -> UUID.randomUUID().toString());
    }

    public boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
