package com.torridor;

import android.app.Application;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.stubserver.StubServer;
import com.torridor.torridor.SplashActivity;
import com.torridor.utility.DialogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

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

    /**
     * Forgets what the app keeps in static fields, as a new process would: prefs handle, session, user, courses, dialog, database.
     * The earlier calls still under way finish first, so that none of them lands in the new process.
     */
    public static void freshProcess() throws Exception {
        Screens.drain();
        SplashActivity.mPref = null;
        APIUtility.SESSION = "";
        WebServices.mLoginUtility = null;
        HomeActivity.courseUtilities = new ArrayList<>();
        HomeActivity.mReadResponse = new ArrayList<>();
        DialogUtils.dialog = null;
        Field db = DataBase.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        server();
    }
}
