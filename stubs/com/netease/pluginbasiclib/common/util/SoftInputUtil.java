package com.netease.pluginbasiclib.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the host's basic library: hides the soft keyboard shown for a view's window.
 */
public class SoftInputUtil {

    private final Context context;
    private final View view;

    public SoftInputUtil(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void collapseSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
