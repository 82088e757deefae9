/*
 * Reads and checks the two fields, then runs UserLoginTask off the main thread, which sends the
 * credentials and device id and lets WebServices parse the reply. Only one task runs at a time:
 * mAuthTask is set when a task starts and cleared in onPostExecute. On success the token, email,
 * password, raw reply and a start time are stored, and the raw reply decides between
 * ChangePass_Activity and HomeActivity.
 */
package com.torridor.torridor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.home.ChangePass_Activity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.signup.SignupActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with email and password. On success the session is kept in "prefdata" and the user
 * goes home, or first to set a new password when the account asks for one.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etEmail, etPassword;
    private UserLoginTask mAuthTask;
    private String sms_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // When SplashActivity has not set mPref in this process, the same "prefdata" file is
        // opened here.
        if (SplashActivity.mPref == null) {
            SplashActivity.mPref = getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        }
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, and an empty string keeps the later device_uuid parameter
        // non-null.
        APIUtility.DEVICEID = deviceId == null ? "" : deviceId;
        // When the sms_url extra is present it is kept and forwarded to HomeActivity after
        // sign-in; otherwise it stays empty.
        if (getIntent().getStringExtra("sms_url") != null) {
            sms_url = getIntent().getStringExtra("sms_url");
        }
        etEmail = (EditText) findViewById(R.id.et_email);
        etPassword = (EditText) findViewById(R.id.et_password);
        // Prefills the email saved at the last successful sign-in, or leaves the field empty on
        // first use.
        etEmail.setText(SplashActivity.mPref.getString("id", ""));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_signup).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_signup:
                startActivity(new Intent(this, SignupActivity.class));
                break;
        }
    }

    private void attemptLogin() {
        // While a task is running, a second tap returns here instead of sending another login
        // request.
        if (mAuthTask != null) {
            return;
        }
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "Please enter your Email", Toast.LENGTH_LONG).show();
            etEmail.requestFocus();
            return;
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Please enter your Password", Toast.LENGTH_LONG).show();
            etPassword.requestFocus();
            return;
        }
        // Network is checked before the task is created, so with no connection mAuthTask stays
        // null and the user can try again.
        if (WebServices.isNetworkAvailable(this)) {
            APIUtility.hideKeyboard(this);
            mAuthTask = new UserLoginTask(email, password);
            mAuthTask.execute((Void) null);
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The sign-in answer's "data"."change_password" is "yes" when the account must set a new
     * password before going on.
     */
    private boolean isPasswordChangeRequired(String response) {
        try {
            // Any JSON error, including a missing "data" object, counts as no change needed.
            // optString gives "" for an absent key, so that case is also false.
            return new JSONObject(response).getJSONObject("data").optString("change_password").equalsIgnoreCase("yes");
        } catch (JSONException e) {
            return false;
        }
    }

    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String mEmail;
        private final String mPassword;
        private final WebServices webServices = new WebServices();
        private final ProgressDialog progressDialog;
        private String response;

        UserLoginTask(String email, String password) {
            mEmail = email;
            mPassword = password;
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            ArrayList<NameValuePair> loginpair = new ArrayList<>();
            loginpair.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            loginpair.add(new BasicNameValuePair("email", mEmail));
            loginpair.add(new BasicNameValuePair("password", mPassword));
            loginpair.add(new BasicNameValuePair("device_type", "Android"));
            loginpair.add(new BasicNameValuePair("push_token", "Android"));
            loginpair.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            // The raw reply is kept in response because onPostExecute stores it and reads
            // change_password from it.
            response = webServices.getLogin(loginpair, APIUtility.LOGIN);
            return webServices.parseLoginData(response);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Cleared first so that a failed attempt can be retried with another tap.
            mAuthTask = null;
            progressDialog.dismiss();
            if (!success) {
                // Shows the static WebServices.ERRORMSG when it holds text, otherwise a generic
                // message.
                Toast.makeText(LoginActivity.this, TextUtils.isEmpty(WebServices.ERRORMSG) ? "Unable to sign in. Please try again." : WebServices.ERRORMSG, Toast.LENGTH_LONG).show();
                return;
            }
            SharedPreferences.Editor editor = SplashActivity.mPref.edit();
            // The token is saved together with the raw reply so SplashActivity.restoreSession can
            // rebuild the signed-in state on the next launch.
            editor.putString("session_token", APIUtility.SESSION);
            editor.putString("id", mEmail);
            editor.putString("pass", mPassword);
            editor.putString("login_response", response);
            // Records the time of this sign-in as day/month/year with a 24-hour clock, in the
            // device's default time zone.
            editor.putString("startTime", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
            // commit writes synchronously, so the stored session exists before the next screen
            // starts.
            editor.commit();
            APIUtility.getMixPanelManager(LoginActivity.this).sendConnectionMixpanel(LoginActivity.this, mEmail, "Login Successful");

            Intent intent;
            if (isPasswordChangeRequired(response)) {
                intent = new Intent(LoginActivity.this, ChangePass_Activity.class);
                intent.putExtra("loginscreen", "login");
                intent.putExtra("old_pwd", mPassword);
            } else {
                intent = new Intent(LoginActivity.this, HomeActivity.class);
                intent.putExtra("loginscreen", "login");
                intent.putExtra("sms_url", sms_url);
            }
            startActivity(intent);
            // Finishing removes the login screen, so Back from the next screen does not return
            // here.
            finish();
        }
    }
}
