package com.sydator.common;

import android.util.Log;

/**
 * Stand-in for the host's hot-patch loader: a bundle's patch is the class the patch build wrote
 * into it; without one there is nothing to load. Each load is logged under the tag "PatchManager".
 */
public class PatchManager {

    private static final PatchManager instance = new PatchManager();

    public static PatchManager getInstance() {
        return instance;
    }

    public void loadPatch(ClassLoader loader, String packageName, String patchId, String patchInfoClass) {
        try {
            loader.loadClass(patchInfoClass);
            Log.i("PatchManager", packageName + " " + patchId + " patch found");
        } catch (ClassNotFoundException e) {
            Log.i("PatchManager", packageName + " " + patchId + " no patch");
        }
    }
}
