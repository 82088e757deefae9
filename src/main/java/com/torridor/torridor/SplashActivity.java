package com.torridor.torridor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.OnBoardingActivity;
import com.torridor.newcode.utils.APIUtility;

/**
 * Launcher. Opens "prefdata" and goes on with the deep link it was started with ("sms_url"): to
 * HomeActivity when a signed-in session is stored and its cached login can be read back, otherwise
 * to the onboarding (which passes on to LoginActivity).
 */
public class SplashActivity extends AppCompatActivity {

    public static SharedPreferences mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPref = getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        APIUtility.DEVICEID = deviceId == null ? "" : deviceId;
        String smsUrl = getIntent().getData() != null ? getIntent().getData().toString() : "";

        Intent intent;
        if (restoreSession()) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("loginscreen", "");
        } else {
            intent = new Intent(this, OnBoardingActivity.class);
        }
        intent.putExtra("sms_url", smsUrl);
        startActivity(intent);
        finish();
    }

    /**
     * The login answer kept at sign-in refills WebServices.mLoginUtility and the organisation
     * settings; the stored token is the session.
     */
    private boolean restoreSession() {
        String sessionToken = mPref.getString("session_token", "");
        String loginResponse = mPref.getString("login_response", "");
        if (TextUtils.isEmpty(sessionToken) || TextUtils.isEmpty(loginResponse) || !new WebServices().parseLoginData(loginResponse)) {
            return false;
        }
        APIUtility.SESSION = sessionToken;
        return true;
    }
}
