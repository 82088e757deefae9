// Stand-in for the JW Player SDK's internal WebViewUtils (jwplayer-core, not served): runs script in the player page.
package com.longtailvideo.jwplayer.utils;

import android.webkit.WebView;

public final class WebViewUtils {

    public static void runJavascript(WebView view, String script) {
        view.evaluateJavascript(script, null);
    }
}
