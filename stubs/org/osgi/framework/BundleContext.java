package org.osgi.framework;

import android.content.Context;

import java.util.Dictionary;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's plug-in framework: a bundle's view of the framework. Services are kept
 * by class name in one registry that every context of a framework shares; the APK context is the
 * Android context the bundle runs in.
 */
public class BundleContext {

    private final Map<String, ServiceReference> services;
    private final Context apkContext;
    private final Bundle bundle;

    /**
     * A context sharing the service registry of the given framework context (null: a new registry).
     */
    public BundleContext(BundleContext framework, Context apkContext, Bundle bundle) {
        this.services = framework == null ? new ConcurrentHashMap<String, ServiceReference>() : framework.services;
        this.apkContext = apkContext;
        this.bundle = bundle;
    }

    public Context getAPKContext() {
        return apkContext;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * A later registration under the same name replaces the earlier one.
     */
    public ServiceRegistration registerService(String name, Object service, Dictionary<String, ?> properties) {
        ServiceReference reference = new ServiceReference(service);
        services.put(name, reference);
        return new ServiceRegistration(reference);
    }

    public ServiceReference getServiceReference(String name) {
        return services.get(name);
    }

    public Object getService(ServiceReference reference) {
        if (reference == null) {
            return null;
        }
        reference.uses++;
        return reference.service;
    }

    /**
     * Releases one use of the service; false when it was not in use.
     */
    public boolean ungetService(ServiceReference reference) {
        if (reference == null || reference.uses == 0) {
            return false;
        }
        reference.uses--;
        return true;
    }
}
