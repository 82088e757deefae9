/*
 * Checks two jobs of PlayerWebViewClient: serving files for requests to the intercept host, and
 * sending links out of the page to the system. A request is answered only after its path has been
 * registered with addInterceptPath, and only on that host; the same path on another host is left
 * to the WebView. The served body is read in full and compared as UTF-8 text. A link loaded in the
 * page is expected to be overridden and turned into an ACTION_VIEW intent with the same URL, which
 * Robolectric records as the next started activity.
 */
package com.longtailvideo.jwplayer.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerWebViewClientTest {

    /**
     * The path that is registered and requested; the test expects the client to serve this file's
     * exact text.
     */
    private static final String PATH = "com/longtailvideo/jwplayer/core/web/provider.js";

    @Test
    public void onlyRegisteredInterceptPathsAreServedAndLinksLeaveThePage() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        WebView view = new WebView(app);
        PlayerWebViewClient client = new PlayerWebViewClient(app, null);
        // Before registration the client returns null, which leaves the WebView to load the URL
        // itself.
        assertNull(client.shouldInterceptRequest(view, request("http://intercept.jw/" + PATH)));

        client.addInterceptPath(PATH);
        WebResourceResponse served = client.shouldInterceptRequest(view, request("http://intercept.jw/" + PATH));
        assertNotNull(served);
        assertEquals("UTF-8", served.getEncoding());
        assertEquals("window.jwProviderLoaded = true;\n", read(served.getData()));
        // Same path on another host: the path alone is not enough for the request to be served.
        assertNull(client.shouldInterceptRequest(view, request("http://localhost:8080/" + PATH)));

        // A return of true means the WebView does not load the link itself.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost:8080/about"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost:8080/about", opened.getDataString());
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, then decodes all the bytes at once as
     * UTF-8, so a multi-byte character split across two chunks is still decoded whole.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * A minimal GET request for a sub-resource with no headers; only getUrl carries test data.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
