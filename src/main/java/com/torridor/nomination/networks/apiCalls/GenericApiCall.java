/*
 * Runs one web-service request and hands the outcome to an OnApiCallCompleteListener.
 * doInBackground sends the name-value pairs to baseUrl, keeps the raw reply in response, and asks
 * parseError for an error model. onPostExecute then reads those same fields, so it relies on
 * doInBackground having run first. Assigned-competency replies are also saved to the database and
 * parsed before delivery; all other replies reach onSuccess as raw text.
 */
package com.torridor.nomination.networks.apiCalls;

import android.content.Context;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.api.JsonParsingUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class GenericApiCall extends BaseApiCall {
    private Context context;
    private final WebServices webServices;
    private ArrayList<NameValuePair> nameValuePairArrayList;
    /**
     * Raw reply from doInBackground, read again in onPostExecute for delivery to the listener.
     */
    private String response;
    private String baseUrl;
    /**
     * Set only on the failure path, so it stays null after a successful call.
     */
    private ErrorModel errorModel;
    private OnApiCallCompleteListener listener;

    public GenericApiCall(Context context, String baseUrl, ArrayList<NameValuePair> nameValuePairArrayList, OnApiCallCompleteListener listener) {
        this.nameValuePairArrayList = nameValuePairArrayList;
        this.listener = listener;
        this.context=context;
        this.baseUrl = baseUrl;
        webServices = new WebServices();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        WebServices webServices1 = new WebServices();

        response = webServices1.callServices(nameValuePairArrayList, baseUrl);
        // A null result from parseError counts as success; any non-null model takes the failure
        // branch.
        ErrorModel errorModel1 = parseError(response);
        if (errorModel1 == null) {
            // Cached rows are keyed by the logged-in user's id from WebServices.mLoginUtility.
            if (baseUrl.equalsIgnoreCase(APIUtility.GET_ASSIGNED_COMPETENCY)) {
                // save response to database
                DataBase.getInstance(context).addTrainingData(WebServices.mLoginUtility.getUser_id(),response);
            }
            // This flag becomes the argument passed to onPostExecute.
            return true;
        } else {
            errorModel = errorModel1;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sucess) {
        super.onPostExecute(sucess);
        if (sucess) {
            // Unlike doInBackground, the URL must match here exactly, including case, or a cached
            // competency response would reach the listener unparsed.
            switch (baseUrl.equals(APIUtility.GET_ASSIGNED_COMPETENCY) ? 1 : 0) {
                case 1:
                    listener.onSuccess(JsonParsingUtils.getAssignCompetency(response));
                    break;
                default:
                    listener.onSuccess(response);
                    break;
            }
        } else {
            // The listener gets only the stored error model on failure, never the reply text.
            listener.onError(errorModel);
        }
    }
}
