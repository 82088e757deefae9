/*
 * Each of the three variants builds an AlertDialog and passes it to show. show first dismisses any
 * dialog still open, so at most one is tracked, then makes the new one non-cancelable and shows
 * it.
 */
package com.torridor.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Message dialogs: a plain notice, an OK/Cancel question and a Yes/No question. The one on screen
 * is kept in {@link #dialog} so the screen can close it when it stops.
 */
public class DialogUtils {

    public static Dialog dialog;

    public static void showDialog(Context context, String message) {
        show(new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null));
    }

    public static void showDialog(Context context, String message, Runnable ok) {
        show(new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", runner(ok))
                .setNegativeButton("Cancel", null));
    }

    public static void showDialog(Context context, String message, Runnable yes, Runnable no) {
        show(new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Yes", runner(yes))
                .setNegativeButton("No", runner(no)));
    }

    private static DialogInterface.OnClickListener runner(final Runnable runnable) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The shared reference is cleared before the action runs, so an action that opens
                // a new dialog keeps that new reference instead of having it reset here.
                dialog = null;
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    private static void show(AlertDialog.Builder builder) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The plain notice's OK button has no listener, so the dialog field keeps pointing to that
        // notice after it closes, until the next show replaces it.
        dialog = builder.setCancelable(false).create();
        dialog.show();
    }
}
