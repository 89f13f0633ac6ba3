package org.osgi.framework;

/**
 * Stand-in for the host's plug-in framework: a registered service and how many users hold it.
 */
public class ServiceReference {

    final Object service;
    int uses;

    ServiceReference(Object service) {
        this.service = service;
    }
}
