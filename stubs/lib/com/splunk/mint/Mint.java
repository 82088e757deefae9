// Stand-in for Splunk Mint (com.splunk.mint:mint, not served), a crash-reporting service: starts a local session that logs uncaught crashes to logcat and sends nothing anywhere.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {

    private static String sApiKey;

    public static synchronized void initAndStartSession(Context context, String apiKey) {
        if (sApiKey != null) {
            return;
        }
        sApiKey = apiKey;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e("Mint", "Crash in " + thread.getName() + " (session " + sApiKey + ")", error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
