/*
 * Works in three steps. onPreExecute may show a dialog. doInBackground fetches the course text, or
 * reads the cached copy, and parses it into fields. onPostExecute then applies those fields on the
 * main thread and reports the outcome. The fields carry state from the background step to the
 * main-thread step; isInvalidSession is set in the background and picks the failure branch
 * afterwards.
 */
package com.torridor.newcode.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the user's course data ("course") from the backend, or from the copy kept in the database when offline,
 * into HomeActivity.courseUtilities and HomeActivity.mReadResponse. Cached details of materials that changed on
 * the server are dropped. Online, the user's profile (rank, coins, top five) is refreshed too. A context
 * implementing CourseDataListener is told when the lists are ready.
 */
public class FatchDataAsyncTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Implemented by the context given to the constructor, if at all; called once per run, with
     * false on failure too.
     */
    public interface CourseDataListener {
        void onCourseDataLoaded(boolean success);
    }

    private Context mContext;
    private boolean showProgress;
    private ProgressDialog mDialog;
    private WebServices mWebServices = new WebServices();
    private DataBase mDataBase;
    private ArrayList<CourseUtility> mCourses;
    private ArrayList<ReadResponseUtility> mReadResponse;
    private boolean isInvalidSession;

    public FatchDataAsyncTask(Context context, boolean showProgress) {
        this.mContext = context;
        this.showProgress = showProgress;
        this.mDataBase = DataBase.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            mDialog = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The signed-in user must be set before the task runs; the id keys both the request and
        // the cached copy.
        String userId = WebServices.mLoginUtility.getUser_id();
        String response = "";
        if (WebServices.isNetworkAvailable(mContext)) {
            ArrayList<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            pairs.add(new BasicNameValuePair("device_type", "Android"));
            pairs.add(new BasicNameValuePair("user_id", userId));
            pairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            pairs.add(new BasicNameValuePair("push_token", "Android"));
            pairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            pairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
            pairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
            // Offline, response stays "", which fails isValid and falls through to the cache.
            response = mWebServices.callServices(pairs, APIUtility.GET_COURSE_DATA);
            if (mWebServices.isValid(response)) {
                // The profile is fetched only after a valid course answer; its result only updates
                // what isProfileData stores.
                mWebServices.isProfileData(mContext, mWebServices.callServices(pairs, APIUtility.GETMYPROFILE));
            }
        }
        if (mWebServices.isValid(response)) {
            // A valid answer replaces the cached copy for this user, so the next offline start
            // sees it.
            mDataBase.addCourseData(userId, response);
        } else {
            // Read before the cache, so an expired session fails the run even when a cached copy
            // exists.
            isInvalidSession = "INVALID_SESSION".equalsIgnoreCase(WebServices.DEVICE_ERRORMSG);
            response = mDataBase.getCourseData(userId);
            if (isInvalidSession || !mWebServices.isValid(response)) {
                return false;
            }
        }
        // Reached with either a fresh answer or a valid cached one.
        mCourses = mWebServices.parseCourseData(response);
        mReadResponse = mWebServices.parseReadResponse(response);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The dialog exists only when showProgress was true, and it is dismissed only while the
        // activity is not finishing.
        if (mDialog != null && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            mDialog.dismiss();
        }
        if (success) {
            for (CourseUtility course : mCourses) {
                for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                    for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                        // Each new material is looked up among the materials already known, and
                        // Utils.deleteFile gets both the old and new copies together with the
                        // database.
                        MeterialUtility old = FlowingCourseUtils.getMaterialByMaterialId(material.getMaterial_id());
                        if (old != null) {
                            Utils.deleteFile(mContext, old, material, mDataBase);
                        }
                    }
                }
            }
            // The parsed lists replace the shared static lists only after that pass.
            HomeActivity.courseUtilities = mCourses;
            HomeActivity.mReadResponse = mReadResponse;
            for (ReadResponseUtility response : mReadResponse) {
                mDataBase.addResponseData(WebServices.mLoginUtility.getUser_id(), response);
            }
        } else if (isInvalidSession) {
            // Expired session: the common invalid-session flow runs with the course url.
            Utils.callInvalidSession(mContext, APIUtility.GET_COURSE_DATA);
        } else {
            Toast.makeText(mContext, WebServices.ERRORMSG.isEmpty() ? "Unable to load the courses." : WebServices.ERRORMSG, Toast.LENGTH_LONG).show();
        }
        if (mContext instanceof CourseDataListener) {
            ((CourseDataListener) mContext).onCourseDataLoaded(success);
        }
    }
}
