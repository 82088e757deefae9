/*
 * Runs one request off the main thread. doInBackground finds the response kept in the database for
 * this material, builds the form fields from the material, the login and any arguments, and posts
 * them. onPostExecute then runs on the main thread: it copies the coins from a valid answer into
 * the shared login and the given coins model, or ends the session when the server reports it
 * invalid.
 */
package com.torridor.Materials;

import android.content.Context;
import android.os.AsyncTask;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's response to a material (SUBMIT_RESPONSE): its progress, and for quizzes and surveys the
 * arguments (correct, incorrect, answers JSON, percent). Without arguments the response last kept on the device
 * for the material is sent. isStart only reports that the material was opened. The answer carries the coins:
 * {"coins_allocated" now, "earnCoins" for the material, "coins_collected" in all}.
 */
public class SubmitData extends AsyncTask<String, Void, String> {

    private Context mContext;
    private MeterialUtility mMeterialUtility;
    private String mUserId;
    private CoinsAllocatedModel mCoinsAllocatedModel;
    private DataBase mDataBase;
    /**
     * True sends status STARTED instead of SUBMITTED.
     */
    private boolean isStart;

    public SubmitData(Context context, MeterialUtility meterialUtility, String userId, CoinsAllocatedModel coinsAllocatedModel, DataBase dataBase) {
        this(context, meterialUtility, userId, coinsAllocatedModel, dataBase, false);
    }

    public SubmitData(Context context, MeterialUtility meterialUtility, String userId, CoinsAllocatedModel coinsAllocatedModel, DataBase dataBase, boolean isStart) {
        this.mContext = context;
        this.mMeterialUtility = meterialUtility;
        this.mUserId = userId;
        this.mCoinsAllocatedModel = coinsAllocatedModel;
        this.mDataBase = dataBase;
        this.isStart = isStart;
    }

    @Override
    protected String doInBackground(String... params) {
        // Starts from an empty response so the fields below always have a source when nothing is
        // kept. When several kept responses match the material, the last one wins.
        ReadResponseUtility saved = new ReadResponseUtility();
        for (ReadResponseUtility response : mDataBase.getResponseData()) {
            if (response.getMaterial_id().equals(mMeterialUtility.getMaterial_id())) {
                saved = response;
            }
        }
        // With fewer than four arguments, or none, correct and incorrect are sent empty, and the
        // answers and result come from the kept response.
        boolean withAnswers = params != null && params.length >= 4;
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        pairs.add(new BasicNameValuePair("device_type", "Android"));
        pairs.add(new BasicNameValuePair("user_id", mUserId));
        pairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        pairs.add(new BasicNameValuePair("push_token", "Android"));
        pairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        pairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
        pairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        pairs.add(new BasicNameValuePair("course_id", mMeterialUtility.getCourse_id()));
        pairs.add(new BasicNameValuePair("module_id", mMeterialUtility.getModule_id()));
        pairs.add(new BasicNameValuePair("material_id", mMeterialUtility.getMaterial_id()));
        pairs.add(new BasicNameValuePair("assign_material_id", mMeterialUtility.getAssign_material_id()));
        pairs.add(new BasicNameValuePair("material_type", mMeterialUtility.getMaterial_type()));
        pairs.add(new BasicNameValuePair("status", isStart ? "STARTED" : "SUBMITTED"));
        pairs.add(new BasicNameValuePair("seen_count", mMeterialUtility.getSeen_count()));
        pairs.add(new BasicNameValuePair("total_count", mMeterialUtility.getTotal_count()));
        // The completion percent last recorded on the material, for example by
        // WebServices.setProgressOfMaterial.
        pairs.add(new BasicNameValuePair("complete_per", mMeterialUtility.getCurrent_complete_per()));
        pairs.add(new BasicNameValuePair("correct_question", withAnswers ? params[0] : ""));
        pairs.add(new BasicNameValuePair("incorrect_question", withAnswers ? params[1] : ""));
        pairs.add(new BasicNameValuePair("quiz_response", withAnswers ? params[2] : saved.getQuiz_response()));
        pairs.add(new BasicNameValuePair("result", withAnswers ? params[3] : saved.getResult()));
        // Time taken always comes from the kept response, even when answers are passed in.
        pairs.add(new BasicNameValuePair("time_taken", saved.getTime_taken()));
        pairs.add(new BasicNameValuePair("start_time", mMeterialUtility.getMaterialStartTime()));
        pairs.add(new BasicNameValuePair("end_time", mMeterialUtility.getMaterialEndTime()));
        // Blocks this background thread until the server answers. callServices returns "" when the
        // server cannot be reached.
        return new WebServices().callServices(pairs, APIUtility.SUBMIT_RESPONSE);
    }

    @Override
    protected void onPostExecute(String response) {
        // isValid also refreshes WebServices.ERRORMSG and DEVICE_ERRORMSG, which the else branch
        // reads. An empty answer is never valid.
        if (new WebServices().isValid(response)) {
            try {
                JSONObject data = new JSONObject(response).getJSONObject("data");
                // Replaces the shown total with the server's figure, whereas
                // WebServices.updateTotalCoins adds to the local one.
                WebServices.mLoginUtility.setCoins_collected(data.optString("coins_collected"));
                if (mCoinsAllocatedModel != null) {
                    mCoinsAllocatedModel.setEarnCoins(data.optString("earnCoins"));
                    // Redeem becomes TRUE only when earnCoins parses to a positive integer. A
                    // missing or non-numeric value reads as 0 and gives FALSE.
                    mCoinsAllocatedModel.setRedeem(data.optInt("earnCoins") > 0 ? "TRUE" : "FALSE");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("INVALID_SESSION".equalsIgnoreCase(WebServices.DEVICE_ERRORMSG)) {
            Utils.callInvalidSession(mContext, APIUtility.SUBMIT_RESPONSE);
        }
    }
}
