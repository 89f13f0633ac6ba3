package com.netease.pluginbasiclib.http.service;

import java.util.UUID;

/**
 * Stand-in for the host's basic library: the time and the one-off token sent against replays.
 */
public class NPMTimestamp {

    public static String getFixCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
