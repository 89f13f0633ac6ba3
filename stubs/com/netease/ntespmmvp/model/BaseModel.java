package com.netease.ntespmmvp.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's MVP library: a model keeps the callbacks it reports to.
 */
public class BaseModel<T> {

    private final List<T> callBacks = new CopyOnWriteArrayList<>();

    public void addCallBack(T callBack) {
        callBacks.add(callBack);
    }

    public List<T> getCallBacks() {
        return callBacks;
    }
}
