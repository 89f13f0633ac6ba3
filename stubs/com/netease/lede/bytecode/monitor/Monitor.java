package com.netease.lede.bytecode.monitor;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Stand-in for the host's user-action monitor, whose calls a build step writes into handlers: it
 * shows toasts, consumes no click and hands views back unchanged.
 */
public class Monitor {

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static boolean onViewClick(View view) {
        return false;
    }

    public static void onViewClickEnd(View view) {
    }

    public static boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    public static void onItemClickEnd(AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
    }

    public static void onDialogClickEnd(DialogInterface dialog, int which) {
    }

    public static View onFragmentViewCreated(View view, Object fragment, String name, Object a, Object b, Object c) {
        return view;
    }
}
