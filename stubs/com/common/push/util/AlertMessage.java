package com.common.push.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the host's message helper: shows the text as a toast.
 */
public class AlertMessage {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
