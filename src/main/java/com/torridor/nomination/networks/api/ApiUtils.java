/*
 * Turns a server response into an ErrorModel when its "status" object has "success" equal to
 * "false" in any case. It returns null for empty text, invalid JSON, a missing status, or any
 * other success value.
 */
package com.torridor.nomination.networks.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public  class ApiUtils
{

    public static ErrorModel getErrorObject(String response){
        if(!TextUtils.isEmpty(response)){
            try {
                JSONObject jsonObject = new JSONObject(response);
                if(jsonObject!=null){
                    JSONObject jsonStatusObject = jsonObject.optJSONObject("status");
                    // getString throws when "success" is absent, and the catch below then yields
                    // null; a missing errorkey or errormsg becomes "".
                    if(jsonStatusObject!=null && jsonStatusObject.getString("success").equalsIgnoreCase("false")){
                        ErrorModel errorModel = new ErrorModel(jsonStatusObject.optString("errorkey"),jsonStatusObject.optString("errormsg"));
                        return errorModel;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
