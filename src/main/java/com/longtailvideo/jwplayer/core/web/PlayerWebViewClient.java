/*
 * Customizes the player WebView. When the page finishes loading, it runs script that reads the web
 * player's license key and version into InitializationHandler and declares the playerInstance
 * global, then notifies each registered page listener. Requests whose URL starts with the
 * intercept prefix are answered from local resources through ResourceLoader, but only when the
 * remaining path was registered with addInterceptPath. Both the old string overload and the
 * request overload do this interception. Every navigation the page attempts is cancelled in the
 * WebView and handed to a window open handler instead.
 */
package com.longtailvideo.jwplayer.core.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.longtailvideo.jwplayer.core.handlers.DefaultWindowOpenHandler;
import com.longtailvideo.jwplayer.events.listeners.WindowOpenHandler;
import com.longtailvideo.jwplayer.page.PageHandler;
import com.longtailvideo.jwplayer.utils.ResourceLoader;
import com.longtailvideo.jwplayer.utils.WebViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PlayerWebViewClient extends WebViewClient {
    /**
     * Stays null until the first navigation creates a DefaultWindowOpenHandler; assign it
     * beforehand to use a different handler.
     */
    public WindowOpenHandler windowOpenHandler;
    /**
     * Copy-on-write, so listeners can be added while onPageFinished iterates. The constructor adds
     * its listener without a null check, and the loop skips null entries.
     */
    public CopyOnWriteArraySet<PageListener> pageListeners;

    /**
     * Paths relative to the intercept prefix. Only these are served locally; any other intercept
     * URL falls through to normal loading.
     */
    private HashSet<String> interceptedPaths = new HashSet<>();
    private Context context;

    public PlayerWebViewClient(Context context, PageHandler pageListener) {
        this.context = context;
        pageListeners = new CopyOnWriteArraySet<>();
        pageListeners.add(pageListener);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // A missing key expiration is passed on as -1. The playerInstance declared here is the
        // global that BufferChangeTrigger and AdPlayback call trigger on.
        WebViewUtils.runJavascript(view, "" +
                "var licenseInfo = {};" +
                "licenseInfo.key = new jwplayer.utils.key(jwplayer.key);" +
                "licenseInfo.edition = licenseInfo.key.edition();" +
                "licenseInfo.token = licenseInfo.key.token();" +
                "licenseInfo.expiration = licenseInfo.key.expiration();" +
                "licenseInfo.expiration = licenseInfo.expiration == null ? -1 : licenseInfo.expiration.getTime();" +
                "InitializationHandler.storeKeyInformation(licenseInfo.edition, licenseInfo.token, licenseInfo.expiration);" +
                "InitializationHandler.storeWebplayerVersion(jwplayer.version);" +
                "var playerInstance = jwplayer(\"container\");" +
                "");
        for (PageListener listener : pageListeners) {
            if (listener != null) {
                listener.onPageReady(view);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Only older versions intercept here; from Lollipop on, the request overload below handles
        // interception.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WebResourceResponse res = buildInterceptResponse(url);
            if (res != null) {
                return res;
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    @Nullable
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse res = buildInterceptResponse(request.getUrl().toString());
        if (res != null) {
            return res;
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is handed to the window open handler
        if (windowOpenHandler == null) {
            windowOpenHandler = new DefaultWindowOpenHandler(context);
        }

        windowOpenHandler.openWindow(url);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base behaviour, which cancels the load, is kept; the failing URL is only logged.
        super.onReceivedSslError(view, handler, error);
        Log.e("JWPlayerSDK", "SSL Certificate error retrieving: " + error.getUrl());
    }

    @Nullable
    private WebResourceResponse buildInterceptResponse(String url) {
        if (url.startsWith("http://intercept.jw/")) {
            // Removes the 20-character prefix, so a URL ending in that prefix plus js/a.js looks
            // up the path js/a.js.
            String path = url.substring(20);
            if (interceptedPaths.contains(path)) {
                try {
                    InputStream stream = ResourceLoader.open(context, path);
                    if (stream != null) {
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        // The MIME type comes from the URL's file extension; an unknown extension
                        // falls back to a generic binary type.
                        String type = mime.getMimeTypeFromExtension(mime.getFileExtensionFromUrl(url));
                        if (type == null) {
                            type = "application/octet-stream";
                        }

                        // The open stream is passed to the WebView to read and is not closed here.
                        return new WebResourceResponse(type, "UTF-8", stream);
                    }

                } catch (IOException | URISyntaxException exc) {
                    exc.printStackTrace();
                }
            }

        }

        // Null means not intercepted, so both callers fall back to the base class.
        return null;
    }

    public final void addInterceptPath(String path) {
        interceptedPaths.add(path);
    }

    public interface PageListener {
        void onPageReady(WebView view);
    }
}
