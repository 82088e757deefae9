/*
 * Change-password screen. onCreate colors the status bar and toolbar from the logged-in user's
 * branch or organization colors, binds the views, and, in the login flow (extra "loginscreen"
 * equal to "login"), fills in the old password and locks it. The reset button validates the three
 * fields in a fixed order, then starts UserLoginTask when the network is up. The task sends the
 * change request in the background and, on success, updates the local database and, in the login
 * flow, opens HomeActivity and saves the new password. mAuthTask allows only one request at a
 * time.
 */
package com.torridor.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.SplashActivity;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePass_Activity extends AppCompatActivity {

    @BindView(R.id.old_pass_edit_text)
    EditText old_pass_edit_text;
    @BindView(R.id.new_pass_edit_text)
    EditText new_pass_edit_text;
    @BindView(R.id.confirm_pass_edit_text)
    EditText confirm_pass_edit_text;
    @BindView(R.id.reset_pass_button)
    Button reset_pass_button;
    @BindView(R.id.go_back)
    TextView go_back;
    private ImageView back;
    @BindView(R.id.changepass_txt)
    TextView changepass_txt;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Non-null while a request is in flight; attemptLogin returns early so repeated taps start no
     * second request, and onPostExecute sets it back to null.
     */
    private UserLoginTask mAuthTask = null;
    private Handler handler;
    private View mProgressView, mLoginFormView;
    private DataBase dataBase;
    private WebServices webServices;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword);

        // setToolbarColor finds the toolbar itself, so it can run before ButterKnife.bind, but
        // bind must come before toolbar_title is used below.
        setStatusbarColor();
        setToolbarColor();
        ButterKnife.bind(this);
        back = (ImageView) findViewById(R.id.back);
        toolbar_title.setText("Change Password");


        dataBase = DataBase.getInstance(this);
        webServices = new WebServices();


        String old_pw;
        // A missing or empty "old_pwd" extra becomes "".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("old_pwd"))) {
            old_pw = getIntent().getStringExtra("old_pwd");
        } else
            old_pw = "";


        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The launching intent must carry a non-null "loginscreen" extra, because
                // equalsIgnoreCase is called on it. In the login flow, every SharedPreferences
                // entry is cleared with a synchronous commit before the screen closes.
                if (getIntent().getStringExtra("loginscreen").equalsIgnoreCase("login")) {
                    SharedPreferences.Editor e = SplashActivity.mPref.edit();
                    e.clear();
                    e.commit();
                }
                finish();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getIntent().getStringExtra("loginscreen").equalsIgnoreCase("login")) {
                    SharedPreferences.Editor e = SplashActivity.mPref.edit();
                    e.clear();
                    e.commit();
                }
                finish();
            }
        });


        reset_pass_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });


        // In the login flow, the old password comes from the intent and cannot be edited, and the
        // explanatory text is shown.
        if (getIntent().getStringExtra("loginscreen").equalsIgnoreCase("login")) {
            old_pass_edit_text.setText(old_pw);
            old_pass_edit_text.setEnabled(false);
            changepass_txt.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // The toolbar home item closes the screen; every item reports as handled.
        switch (menu.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }

        // Reset errors.
        old_pass_edit_text.setError(null);
        new_pass_edit_text.setError(null);
        String oldpass = old_pass_edit_text.getText().toString();
        String newpass = new_pass_edit_text.getText().toString();
        String confirm_pass = confirm_pass_edit_text.getText().toString();


        // Checks stop at the first failure, with one Toast each. For example, old "secret1", new
        // "secret1" and confirm "secret1" pass the empty and length checks and then fail on "same
        // as the Old Password"; new "abc12" fails the 6-character check first.
        if (TextUtils.isEmpty(oldpass)) {
            Toast.makeText(this, "Please enter Old Password",
                    Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(newpass)) {
            Toast.makeText(this, "Please enter New Password",
                    Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(confirm_pass)) {
            Toast.makeText(this, "Please enter Confirm Password",
                    Toast.LENGTH_LONG).show();
            return;
        }

        else if ("21".equalsIgnoreCase("19") && Constants.BRANCH_ID.equalsIgnoreCase("26")) {
            if (newpass.length() < 12) {
                Toast.makeText(this, "The Password should be at least 12 characters long. It must contain min. 1 upper case, 1 lower case and 1 numeric character!",
                        Toast.LENGTH_LONG).show();
                return;
            }
        } else if (newpass.length() < 6) {
            Toast.makeText(this, "The Password should be at least 6 characters long!",
                    Toast.LENGTH_LONG).show();
            return;
        } else if (oldpass.equals(newpass)) {
            Toast.makeText(this, "New Password cannot be same as the Old Password",
                    Toast.LENGTH_LONG).show();
            return;
        } else if (!newpass.equals(confirm_pass)) {
            Toast.makeText(this, "Confirm Password should be same as the New Password",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Without connectivity, no task is created, so mAuthTask stays null and the user can
        // retry.
        if (WebServices.isNetworkAvailable(ChangePass_Activity.this)) {
            mAuthTask = new UserLoginTask(oldpass, newpass);
            mAuthTask.execute((Void) null);
        } else {
            Toast.makeText(this, "No connectivity! Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }


    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground makes the blocking request
     * off it, and onPostExecute handles the result back on the UI thread.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String mOldpass;
        private final String mNewpass;
        private ProgressDialog progressDialog;

        UserLoginTask(String old, String newpwd) {
            mOldpass = old;
            mNewpass = newpwd;
            // The dialog is built in the constructor with the activity as context, so the task
            // must be created on the UI thread.
            progressDialog = new ProgressDialog(ChangePass_Activity.this);
            progressDialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_bar));
            progressDialog.setMessage("Please wait...");
            progressDialog.setTitle("");

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Form fields for the request; user_id is read from WebServices.mLoginUtility, which
            // must already hold the logged-in user.
            List<NameValuePair> loginpair = new ArrayList<NameValuePair>();
            loginpair.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            loginpair.add(new BasicNameValuePair("old_password", mOldpass));
            loginpair.add(new BasicNameValuePair("new_password", mNewpass));
            loginpair.add(new BasicNameValuePair("push_token", "Android"));
            loginpair.add(new BasicNameValuePair("device_type", "Android"));
            loginpair.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            loginpair.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            loginpair.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            loginpair.add(new BasicNameValuePair("organization_id", "21"));
            loginpair.add(new BasicNameValuePair("branch_id", Constants.BRANCH_ID));
            loginpair.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));

            // getLogin sends the pairs to the change-password endpoint and returns the raw
            // response text; changePassword then turns that text into the success flag.
            String str = webServices.getLogin(loginpair, APIUtility.CHANGE_PASSWORD);
            Log.d(" Response:", str.toString());

            return webServices.changePassword(str);

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared first, so the user can try again after either outcome.
            mAuthTask = null;
            if (progressDialog != null)
                progressDialog.dismiss();


            if (success) {
                // Keeps the locally stored password for this email in step with the new one.
                dataBase.UpdatePassword(WebServices.mLoginUtility.getEmail(), mNewpass);

                APIUtility.getMixPanelManager(ChangePass_Activity.this).changepassword(ChangePass_Activity.this, WebServices.mLoginUtility.getEmail(), mOldpass, mNewpass);
                if (getIntent().getStringExtra("loginscreen").equalsIgnoreCase("login")) {
                    // Login flow only: goes on to HomeActivity with an empty "sms_url" extra and
                    // stores the new password under "pass".
                    Intent in = new Intent(ChangePass_Activity.this, HomeActivity.class);
                    in.putExtra("loginscreen", "login");
                    in.putExtra("sms_url", "");
                    startActivity(in);
                    SharedPreferences.Editor e = SplashActivity.mPref.edit();
                    e.putString("pass", mNewpass);
                    e.commit();
                }

                finish();
            }
            // Shows whatever message WebServices.ERRORMSG holds after the request.
            Toast.makeText(ChangePass_Activity.this, WebServices.ERRORMSG, Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On Lollipop and above, sets the status bar color, but only when an organization color
     * exists; the branch color wins when present. A string such as "#1A2B3C" is parsed, and any
     * exception from a bad color string is caught and printed.
     */
    private void setStatusbarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {

                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1()))
                        window.setStatusBarColor(Color.parseColor(WebServices.mLoginUtility.getBranch_color1()));
                    else
                        window.setStatusBarColor(Color.parseColor(WebServices.mLoginUtility.getOrganization_color1()));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the toolbar the action bar with the up arrow off, routes its navigation click to
     * onBackPressed, and applies the same branch-over-organization color rule as the status bar.
     */
    public void setToolbarColor() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        try {
            if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1()))
                    toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(WebServices.mLoginUtility.getBranch_color1())));
                else
                    toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(WebServices.mLoginUtility.getOrganization_color1())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
