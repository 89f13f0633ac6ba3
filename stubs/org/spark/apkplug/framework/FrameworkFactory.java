package org.spark.apkplug.framework;

import org.osgi.framework.BundleContext;

/**
 * Stand-in for the host's plug-in framework: the one running framework, whose system bundle
 * context is the service registry the host registers its services in.
 */
public class FrameworkFactory {

    private static final FrameworkFactory instance = new FrameworkFactory();

    private final Framework framework = new Framework();

    public static FrameworkFactory getInstance() {
        return instance;
    }

    public Framework getFramework() {
        return framework;
    }

    public static class Framework {

        private final BundleContext systemBundleContext = new BundleContext(null, null, null);

        public BundleContext getSystemBundleContext() {
            return systemBundleContext;
        }
    }
}
