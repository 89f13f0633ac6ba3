package org.osgi.framework;

/**
 * Stand-in for the host's plug-in framework: what registering a service hands back.
 */
public class ServiceRegistration {

    private final ServiceReference reference;

    ServiceRegistration(ServiceReference reference) {
        this.reference = reference;
    }

    public ServiceReference getReference() {
        return reference;
    }
}
