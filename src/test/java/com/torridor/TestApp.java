package com.torridor;

import android.app.Application;

import com.torridor.stubserver.StubServer;

/**
 * The application Robolectric creates for the tests and the start command (robolectric.properties): before
 * any app code runs it starts the backend stand-in once on a free port and points the app's base URL
 * setting at it.
 */
public class TestApp extends Application {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("torridor.base_url", server.getBaseUrl());
        }
        return server;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        server();
    }
}
