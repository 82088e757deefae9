/*
 * Forwards the module position carried by a received broadcast to the context the receiver was
 * built with. That context must implement DownloadModuleObserver, since the constructor casts it.
 */
package com.torridor.newcode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadModuleReceiver extends BroadcastReceiver {

    public static final String KEY_MOD_POS = "mod_pos";
    public static final String ACTION_DOWNLOAD_CHANGE = "ACTION_DOWNLOAD_CHANGE";

    private DownloadModuleObserver mObserver;

    public DownloadModuleReceiver(Context context) {
        mObserver = (DownloadModuleObserver) context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (mObserver != null && intent != null) {
            // A missing KEY_MOD_POS extra reads as 0, the same as position 0.
            mObserver.onDownloadingSuccess(intent.getIntExtra(KEY_MOD_POS, 0));
        }

    }

    public interface DownloadModuleObserver {
        void onDownloadingSuccess(int module_pos);
    }
}
