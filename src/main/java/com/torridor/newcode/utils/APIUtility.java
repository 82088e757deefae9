/*
 * Holds the endpoint urls, the static session values that request builders read, a Mixpanel
 * accessor and file helpers. The file helpers work under the app's external files folder, in a
 * subfolder per user id, so WebServices.mLoginUtility must be set before they run. DownloadFIle is
 * the only instance method; it fetches on a worker thread and reports back on the main thread
 * through a Handler.
 */
package com.torridor.newcode.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torridor.WebServices.WebServices;
import com.torridor.discussions.UploadListener;
import com.torridor.mixpanalManager.AppConstants;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.utility.OrganizationModel;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Backend endpoints (BASE_URL + name; the base comes from the "torridor.base_url" system property), the session
 * values of the signed-in user and file helpers.
 */
public class APIUtility {

    /**
     * Read once at class load; without the property, the endpoints point at localhost port 8080.
     */
    public static final String BASE_URL = System.getProperty("torridor.base_url", "http://localhost:8080/webservice/");

    /**
     * Each url is fixed when the class loads, so a later change of the property has no effect.
     */
    public static final String LOGIN = BASE_URL + "login";
    public static final String GET_SESSION_TIME = BASE_URL + "get_session_time";
    public static final String GET_COURSE_DATA = BASE_URL + "get_course_data";
    public static final String SUBMIT_RESPONSE = BASE_URL + "submit_response";
    public static final String SUBMIT_RATING = BASE_URL + "submit_rating";
    public static final String ADD_FAVORITES = BASE_URL + "add_favorites";
    public static final String REMOVE_FAVORITES = BASE_URL + "remove_favorites";
    public static final String GET_ALL_FAVORITES = BASE_URL + "get_all_favorites";
    public static final String READ_NOTIFICATION = BASE_URL + "read_notification";
    public static final String GETMYPROFILE = BASE_URL + "getmyprofile";
    public static final String CHANGE_PASSWORD = BASE_URL + "change_password";
    public static final String NEW_CHANGE_PASSWORD = BASE_URL + "new_change_password";
    public static final String SIGNUP = BASE_URL + "signup";
    public static final String QUIZ_DETAILS = BASE_URL + "quiz_details";
    public static final String VIDEO_QUIZ_DETAILS = BASE_URL + "video_quiz_details";
    public static final String SURVEY_DETAILS = BASE_URL + "survey_details";
    public static final String CONTENTINSHORTS_DETAILS = BASE_URL + "contentinshorts_details";
    public static final String FLASHCARD_DETAILS = BASE_URL + "flashcard_details";
    public static final String IMAGE_FLASHCARD_DETAILS = BASE_URL + "image_flashcard_details";
    public static final String GET_All_HOSPITALS = BASE_URL + "get_all_hospitals";
    public static final String GET_LEADERBOARD = BASE_URL + "get_leaderboard";
    public static final String GETSPECIFICQUIZHISTORY2 = BASE_URL + "getspecificquizhistory2";
    public static final String GET_SPECIFIC_RESPONSE = BASE_URL + "get_specific_response";
    public static final String GET_VIDEO_QUIZ_RESPONSE = BASE_URL + "get_video_quiz_response";
    public static final String GET_CERTIFICATE = BASE_URL + "get_certificate";
    public static final String SUBMIT_ATTENDANCE = BASE_URL + "submit_attendance";
    public static final String GETALBUMS = BASE_URL + "getalbums";
    public static final String CREATEALBUM = BASE_URL + "createalbum";
    public static final String GETALLGROUP = BASE_URL + "getallgroup";
    public static final String GETALLGROUPMEMBERS = BASE_URL + "getallgroupmembers";
    public static final String CREATE_GROUP = BASE_URL + "create_group";
    public static final String ADD_GROUP_MEMBER = BASE_URL + "add_group_member";
    public static final String ADD_SUGGESTION_QUERY = BASE_URL + "add_suggestion_query";
    public static final String GET_SUGGESTION_QUERY = BASE_URL + "get_suggestion_query";
    public static final String UPLOAD_FILE = BASE_URL + "upload_file";
    public static final String GET_ASSIGNED_COMPETENCY = BASE_URL + "get_assigned_competency";

    /**
     * Empty until set elsewhere; signed requests send SESSION as "session_token" and DEVICEID as
     * "device_uuid".
     */
    public static String SESSION = "";
    public static String DEVICEID = "";
    /** Role that may create discussion groups. */
    public static String ROLE_ID = "2";
    public static boolean showFlowingCourse = true;
    public static OrganizationModel organizationModel;

    public static MixPanelManager getMixPanelManager(Context context) {
        // The Mixpanel instance is created once, with the application context, the first time this
        // is called.
        if (AppConstants.mixpanelAPI == null) {
            AppConstants.mixpanelAPI = MixpanelAPI.getInstance(context.getApplicationContext(), AppConstants.MIXPANEL_TOKEN);
        }
        return MixPanelManager.getInstance();
    }

    /** "<external files>/.BHARTIDB/<user_id>/<fileName>", created (with its folder) when missing. */
    public static File getFileFromURL(Context context, String fileName) throws IOException {
        File folder = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        if (!file.exists()) {
            // An empty file is created when missing, so on success the returned file exists.
            file.createNewFile();
        }
        return file;
    }

    public static boolean isDeletedFileFromURL(Context context, String fileName) throws IOException {
        File file = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id(), fileName);
        // False when the file does not exist or could not be deleted.
        return file.exists() && file.delete();
    }

    /** Copies a file, or a folder with everything in it, to the target. */
    public static void copyDirectory(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.exists()) {
                target.mkdirs();
            }
            // Recurses for each child, so a whole tree is copied, and target folders are made as
            // needed.
            for (String child : source.list()) {
                copyDirectory(new File(source, child), new File(target, child));
            }
        } else {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Nothing to hide when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Downloads the url into ".BHARTIDB/<user_id>/Downloaded/<name>" off the main thread, then reports on the main
     * thread: complete(0, local path, name) or error(message).
     */
    public void DownloadFIle(Context context, final String url, final String name, final UploadListener listener) {
        final File folder = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/Downloaded/");
        // Shown on the calling thread, so the context must be able to show a dialog there.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Downloading...");
        // Bound to the main looper, so the dialog and the listener are touched only on the main
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final File file = new File(folder, name);
                String error = null;
                try {
                    folder.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // Any code but 200 is an error naming that code: a 404 gives "Download
                        // failed (404)".
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            error = "Download failed (" + connection.getResponseCode() + ")";
                        } else {
                            InputStream in = connection.getInputStream();
                            try {
                                OutputStream out = new FileOutputStream(file);
                                try {
                                    copy(in, out);
                                } finally {
                                    out.close();
                                }
                            } finally {
                                in.close();
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // Any I/O failure, including opening the connection, gives one generic
                    // message.
                    error = "Unable to download the file";
                }
                // Copied into a final local so the Runnable can read it.
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (message == null) {
                            listener.complete(0, file.getAbsolutePath(), name);
                        } else {
                            // A failed download removes whatever part of the file was written.
                            file.delete();
                            listener.error(message);
                        }
                    }
                });
            }
        }.start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8192-byte chunks until read returns -1; the streams are left open for the
        // caller to close.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
