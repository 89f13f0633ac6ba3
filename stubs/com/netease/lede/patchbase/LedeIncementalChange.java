package com.netease.lede.patchbase;

/**
 * Stand-in for the host's hot-patch system: a loaded patch, asked per method id whether it takes
 * the call over. The host hands one in only when a patch is loaded.
 */
public interface LedeIncementalChange {

    boolean isNeedPatch(Object target, int methodId, Object[] args);

    Object accessDispatch(Object target, int methodId, Object[] args);
}
