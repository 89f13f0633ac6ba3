package com.netease.evvilix.publicservice;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the host app's shared API: a bundle's handler of the URIs the UI bus carries.
 */
public interface UIRouter {

    boolean openUri(Uri uri, Bundle bundle);

    boolean openUri(String uri, Bundle bundle);

    boolean verifyUri(Uri uri);
}
