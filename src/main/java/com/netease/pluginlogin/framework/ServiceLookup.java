/*
 * Finds a service by class name in the framework's system bundle context, returning the service
 * object or null when no reference is registered under that name.
 */
package com.netease.pluginlogin.framework;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.spark.apkplug.framework.FrameworkFactory;

public class ServiceLookup {

    public static Object lookupService(String name) {
        Object object = null;
        BundleContext bundleContext = FrameworkFactory.getInstance().getFramework().getSystemBundleContext();
        ServiceReference reference = bundleContext.getServiceReference(name);
        if (reference != null) {
            object = bundleContext.getService(reference);
        }
        return object;
    }


}
