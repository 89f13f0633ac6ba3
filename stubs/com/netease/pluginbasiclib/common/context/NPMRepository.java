package com.netease.pluginbasiclib.common.context;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for the host's basic library: the app-wide values the host sets at start-up (context,
 * passport product id, version, channel, push product) and the device's description.
 */
public class NPMRepository {

    private static Context context;
    private static String ursProductId;
    private static String version;
    private static String channel;
    private static String pushProductId;

    public static void setup(Context context, String ursProductId, String version, String channel, String pushProductId) {
        NPMRepository.context = context;
        NPMRepository.ursProductId = ursProductId;
        NPMRepository.version = version;
        NPMRepository.channel = channel;
        NPMRepository.pushProductId = pushProductId;
    }

    public static Context getContext() {
        return context;
    }

    public static String getUrsProductId() {
        return ursProductId;
    }

    public static String getVersion() {
        return version;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPushProductId() {
        return pushProductId;
    }

    public static String getMobileType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public static class DeviceInfo {

        public String getDeviceId() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        public String getModelVersion() {
            return Build.MODEL;
        }

        public String getRealseVersion() {
            return Build.VERSION.RELEASE;
        }
    }
}
