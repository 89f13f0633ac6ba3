package org.osgi.framework;

import java.util.Dictionary;

/**
 * Stand-in for the host's plug-in framework: an installed bundle, with the package name, version
 * and manifest headers the host read from it.
 */
public class Bundle {

    private final String packageName;
    private final String version;
    private final Dictionary<String, String> headers;

    public Bundle(String packageName, String version, Dictionary<String, String> headers) {
        this.packageName = packageName;
        this.version = version;
        this.headers = headers;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public Dictionary<String, String> getHeaders() {
        return headers;
    }
}
