package org.osgi.framework;

/**
 * Stand-in for the host's plug-in framework (an OSGi flavour): the start class of a bundle, which
 * the host calls when it starts and stops the bundle.
 */
public interface BundleActivator {

    void onStart(BundleContext context);

    void onStop(BundleContext context);
}
