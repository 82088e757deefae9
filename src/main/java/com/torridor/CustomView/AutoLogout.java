/*
 * Reads the session start stamp from the static SplashActivity.mPref and parses it with a
 * day-first pattern. It then compares the time since that stamp with the minute count in
 * APIUtility.organizationModel, which must already be loaded by sign-in.
 */
package com.torridor.CustomView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.torridor.SplashActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ends the session when the organisation's auto-logout minutes have passed since the session was
 * started or last extended ("prefdata"/"startTime").
 */
public class AutoLogout {

    public static void autoLogout(Activity activity) {
        // mPref is a static field shared across screens. Opening the same "prefdata" file here
        // lets the check run even when no screen has set it yet.
        if (SplashActivity.mPref == null) {
            SplashActivity.mPref = activity.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        }
        String startTime = SplashActivity.mPref.getString("startTime", "");
        // With no stamp stored there is nothing to measure, so the session is left alone.
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        try {
            Date start = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(startTime);
            long minutes = Long.parseLong(APIUtility.organizationModel.getAutoLogoutTime());
            // A setting of zero or below turns the check off. Example: 30 minutes is 1,800,000 ms,
            // so a stamp 31 minutes old ends the session and one 29 minutes old does not.
            if (minutes > 0 && System.currentTimeMillis() - start.getTime() >= minutes * 60 * 1000) {
                // The stamp is removed before the session ends, so a later call returns early
                // instead of ending the session a second time.
                SplashActivity.mPref.edit().remove("startTime").apply();
                Utils.callInvalidSession(activity, "Session expired from app side");
            }
        } catch (ParseException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
