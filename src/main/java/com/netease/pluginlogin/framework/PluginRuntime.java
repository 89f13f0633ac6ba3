/*
 * Holds the plugin's process-wide references: the bundle context, its APK context and host
 * services found through ServiceLookup. setup fills them all from a bundle context and, given
 * null, clears only the two contexts, leaving cached services in place. Each service getter
 * repeats the lookup whenever its cached value is null, and startActivityByName uses the host's
 * StartActivityService to launch an activity of this bundle by class name.
 */
package com.netease.pluginlogin.framework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.evvilix.publicservice.EVVILIXService;
import com.netease.evvilix.publicservice.UIBusService;
import com.netease.plugin.circle.service.CircleAvatarService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.spark.apkplug.service.StartActivityService;

public class PluginRuntime {

    private static BundleContext bundleContext;
    private static Context apkContext;
    private static EVVILIXService evviLixService;
    private static UIBusService uiBusService;
    private static CircleAvatarService circleAvatarService;

    public static void setup(BundleContext context) {

        if (context != null) {
            bundleContext = context;
            apkContext = context.getAPKContext();
            // Lookups go through the system bundle context, not the passed one, and may yield null
            // if a service is not registered yet; the getters below then retry.
            evviLixService = (EVVILIXService) ServiceLookup.lookupService(EVVILIXService.class.getName());
            uiBusService = (UIBusService) ServiceLookup.lookupService(UIBusService.class.getName());
            circleAvatarService = (CircleAvatarService) ServiceLookup.lookupService(CircleAvatarService.class.getName());

        } else {
            bundleContext = null;
            apkContext = null;
        }

    }

    public static BundleContext getBundleContext() {
        return bundleContext;
    }

    public static Context getApkContext() {
        return apkContext;
    }

    public static EVVILIXService getEvviLixService() {
        if (evviLixService == null) {
            evviLixService = (EVVILIXService) ServiceLookup.lookupService(EVVILIXService.class.getName());
        }
        return evviLixService;
    }

    public static UIBusService getUiBusService() {
        if (uiBusService == null) {
            uiBusService = (UIBusService) ServiceLookup.lookupService(UIBusService.class.getName());
        }
        return uiBusService;
    }

    public static CircleAvatarService getCircleAvatarService() {
        if (circleAvatarService == null) {
            circleAvatarService = (CircleAvatarService) ServiceLookup.lookupService(CircleAvatarService.class.getName());
        }
        return circleAvatarService;
    }

    /**
     * Returns null when no bundle context is set up or the service is not registered; the
     * reference is released right after getService and the object is still returned.
     */
    public static StartActivityService getStartActivityService() {
        if (getBundleContext() != null) {
            ServiceReference ref = getBundleContext().getServiceReference(StartActivityService.class.getName());
            if (ref != null) {
                StartActivityService service = (StartActivityService) getBundleContext().getService(ref);
                getBundleContext().ungetService(ref);
                return service;
            }
        }
        return null;
    }

    public static void startActivityByName(Intent intent, String activityName) {

        // An empty name does nothing and a null intent is replaced; the bundle context must be set
        // up, since its bundle supplies the package name used to qualify the class.
        if (!TextUtils.isEmpty(activityName)) {
            if (intent == null) {
                intent = new Intent();
            }
            String pakName = getBundleContext().getBundle().getPackageName();
            intent.setClassName(pakName, activityName);
            StartActivityService serv = getStartActivityService();
            if (serv != null) {
                // Without a StartActivityService the launch is skipped silently.
                serv.StartActivity(pakName, intent);
            }
        }
    }

}
