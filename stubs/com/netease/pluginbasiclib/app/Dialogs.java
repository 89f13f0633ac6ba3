package com.netease.pluginbasiclib.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the host's basic library: the alert and loading dialogs the base screens show.
 */
final class Dialogs {

    private Dialogs() {
    }

    static void alert(Context context, String title, String message, String negative, DialogInterface.OnClickListener negativeListener,
                      String positive, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.setPositiveButton(positive, positiveListener).show();
    }

    /**
     * Shows a loading dialog with the text, closing the one given first.
     */
    static ProgressDialog loading(Context context, ProgressDialog shown, int resId) {
        dismiss(shown);
        return ProgressDialog.show(context, null, context.getString(resId));
    }

    static void dismiss(ProgressDialog shown) {
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }
}
