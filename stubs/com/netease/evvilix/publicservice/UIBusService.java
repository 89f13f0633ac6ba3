package com.netease.evvilix.publicservice;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's UI bus: a URI goes to the first registered router that verifies it;
 * any other URI is what the host would show in its web view, so it is recorded as a web page opened.
 */
public class UIBusService {

    private final List<UIRouter> routers = new CopyOnWriteArrayList<>();
    private final List<String> openedWebPages = new ArrayList<>();

    public void register(UIRouter router) {
        routers.add(router);
    }

    public void unregister(UIRouter router) {
        routers.remove(router);
    }

    public boolean openUri(String uri, Bundle bundle) {
        for (UIRouter router : routers) {
            if (router.verifyUri(Uri.parse(uri))) {
                return router.openUri(uri, bundle);
            }
        }
        Log.i("UIBusService", "web page " + uri);
        openedWebPages.add(uri);
        return true;
    }

    public List<String> getOpenedWebPages() {
        return openedWebPages;
    }
}
