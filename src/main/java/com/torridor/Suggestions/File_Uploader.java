/*
 * The constructor stores the upload details, optionally shows a horizontal progress dialog and
 * starts the task at once. doInBackground builds a multipart entity whose write callback publishes
 * a percentage, streams it through HttpURLConnection, and returns the reply text or null.
 * onProgressUpdate moves the dialog's bar. onPostExecute dismisses the dialog and reports to the
 * listener through error or complete.
 */
package com.torridor.Suggestions;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.torridor.WebServices.WebServices;
import com.torridor.discussions.AndroidMultiPartEntity;
import com.torridor.discussions.UploadListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.ApiUtils;
import com.torridor.nomination.networks.api.ErrorModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Uploads one file as a multipart POST to the given url (part "file" plus the login fields,
 * file_type, file_name and file_size) and reports the reply's data.media_id to the listener.
 * The upload starts as soon as the object is made.
 */
public class File_Uploader extends AsyncTask<Void, Integer, String> {

    private Context mContext;
    private String mPath, mUrl, mName, mType;
    /**
     * Expected size in bytes. It is sent as file_size and also used as the divisor of the progress
     * percentage.
     */
    private long mSize;
    private UploadListener mListener;
    private ProgressDialog mDialog;

    public File_Uploader(Context context, String path, String url, String name, long size, String type, boolean showProgress, UploadListener listener) {
        mContext = context;
        mPath = path;
        mUrl = url;
        mName = name;
        mSize = size;
        mType = type;
        mListener = listener;
        // The object must be made on the main thread, since the dialog is shown and execute() is
        // called from here.
        if (showProgress) {
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Uploading " + name);
            mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDialog.setMax(100);
            mDialog.setCancelable(false);
            mDialog.show();
        }
        // execute runs in the constructor, so callers must not call it again: an AsyncTask runs
        // only once.
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, new AndroidMultiPartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // A size of zero or less skips progress reporting rather than dividing by
                    // zero. Example: 512,000 of 2,048,000 bytes gives 25. The cap at 100 matters
                    // because the bytes counted include the text parts and boundaries as well as
                    // the file.
                    if (mSize > 0) {
                        publishProgress((int) Math.min(100, num * 100 / mSize));
                    }
                }
            });
            // Parts go into the body in the order they are added here.
            entity.addPart("file", new FileBody(new File(mPath)));
            entity.addPart("api_key", new StringBody("YOUR_API_KEY"));
            entity.addPart("user_id", new StringBody(WebServices.mLoginUtility.getUser_id()));
            entity.addPart("session_token", new StringBody(APIUtility.SESSION));
            entity.addPart("device_type", new StringBody("Android"));
            entity.addPart("push_token", new StringBody("Android"));
            entity.addPart("device_uuid", new StringBody(APIUtility.DEVICEID));
            entity.addPart("organization_id", new StringBody(WebServices.mLoginUtility.getOrganization_id()));
            entity.addPart("branch_id", new StringBody(WebServices.mLoginUtility.getBranch_id()));
            entity.addPart("file_type", new StringBody(mType));
            entity.addPart("file_name", new StringBody(mName));
            entity.addPart("file_size", new StringBody(String.valueOf(mSize)));

            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            // With a known length the body streams without being buffered whole in memory. An
            // unknown length (-1) falls back to chunked transfer in 4 KB chunks.
            long length = entity.getContentLength();
            if (length >= 0) {
                connection.setFixedLengthStreamingMode(length);
            } else {
                connection.setChunkedStreamingMode(4096);
            }
            // The outer finally disconnects even when writing or reading throws.
            try {
                OutputStream out = connection.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }

                // Statuses of 400 and above are read from the error stream, so the server's error
                // JSON still reaches onPostExecute.
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                StringBuilder response = new StringBuilder();
                // Lines are joined without separators, which leaves a JSON reply parseable.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    reader.close();
                }
                return response.toString();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mDialog != null) {
            mDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The isShowing check avoids dismissing a dialog that is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (response == null) {
            mListener.error("Can't upload. Please try again.");
            return;
        }
        // An error object in the reply is handled before any look for data.
        ErrorModel errorModel = ApiUtils.getErrorObject(response);
        if (errorModel != null) {
            // An invalid session also ends the session, and the listener still receives the
            // server's description.
            if ("INVALID_SESSION".equalsIgnoreCase(errorModel.getErrorKey())) {
                Utils.callInvalidSession(mContext, APIUtility.UPLOAD_FILE);
            }
            mListener.error(errorModel.getErrorDescription());
            return;
        }
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            // A missing "data" or a non-integer media_id throws and falls to the catch, which
            // gives the generic error instead.
            mListener.complete(data.getInt("media_id"), mName, response);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.error("Can't upload. Please try again.");
        }
    }
}
