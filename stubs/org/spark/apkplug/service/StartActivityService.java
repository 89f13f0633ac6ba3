package org.spark.apkplug.service;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the host's plug-in framework: the service that starts a bundle's activity on the
 * bundle's APK context.
 */
public class StartActivityService {

    private final Context apkContext;

    public StartActivityService(Context apkContext) {
        this.apkContext = apkContext;
    }

    public void StartActivity(String packageName, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        apkContext.startActivity(intent);
    }
}
