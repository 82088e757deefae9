/*
 * Lets a logged-in user change the password: attemptLogin validates the two fields, and
 * UserLoginTask sends the request in the background to APIUtility.NEW_CHANGE_PASSWORD. On success
 * the password stored in DataBase is updated, a change-password event goes through the MixPanel
 * manager, and the screen closes. The loginscreen extra switches on a login mode in which the old
 * password comes from the old_pwd extra and is locked, and leaving the screen clears
 * SplashActivity.mPref. setStatusbarColor and setToolbarColor tint the bars from the colors of the
 * logged-in user's branch or organization.
 */
package com.torridor.home;

import android.app.ProgressDialog;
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
import com.torridor.newcode.utils.APIUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewChangePass_Activity extends AppCompatActivity {

    // UI references.
    @BindView(R.id.old_pass_edit_text)
    EditText old_pass_edit_text;
    @BindView(R.id.new_pass_edit_text)
    EditText new_pass_edit_text;
    @BindView(R.id.reset_pass_button)
    Button reset_pass_button;
    @BindView(R.id.go_back)
    TextView go_back;

    private ProgressDialog mDialog;
    private View mLoginFormView;
    private View mProgressView;
    private DataBase dataBase;
    private WebServices webServices;
    private Handler handler;
    @BindView(R.id.changepass_txt)
    TextView changepass_txt;
    /**
     * Non-null only while a request is running; attemptLogin returns early so repeated taps cannot
     * start a second request, and onPostExecute resets it.
     */
    private UserLoginTask mAuthTask = null;
    private ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_changepassword);
        setStatusbarColor();
        setToolbarColor();
        ButterKnife.bind(this);
        back = (ImageView) findViewById(R.id.back);
        toolbar_title.setText("Change Password");
        dataBase = DataBase.getInstance(NewChangePass_Activity.this);
        webServices = new WebServices();
        // pass stays empty unless the old_pwd extra holds a non-empty value, and it is used only
        // in login mode below.
        String pass = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("old_pwd"))) {
            pass = getIntent().getStringExtra("old_pwd");
        }


        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every caller must pass the loginscreen extra, since its value is dereferenced
                // directly; in login mode all values in SplashActivity.mPref are cleared before
                // the screen closes.
                if (getIntent().getStringExtra("loginscreen").equalsIgnoreCase("login")) {
                    SharedPreferences.Editor editor = SplashActivity.mPref.edit();
                    editor.clear();
                    editor.commit();
                }
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("loginscreen").equalsIgnoreCase("login")) {
                    SharedPreferences.Editor editor = SplashActivity.mPref.edit();
                    editor.clear();
                    editor.commit();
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

        // In login mode the old password is filled in and disabled so the user types only the new
        // one, and changepass_txt is shown.
        if (getIntent().getStringExtra("loginscreen").equalsIgnoreCase("login")) {
            old_pass_edit_text.setText(pass);
            old_pass_edit_text.setEnabled(false);
            changepass_txt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates the password fields and, if they are valid and the network is
     * available, starts the password change task. Otherwise a toast is shown.
     */
    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }

        // Reset errors.
        old_pass_edit_text.setError(null);
        new_pass_edit_text.setError(null);

        // Store values at the time of the attempt.
        String oldpass = old_pass_edit_text.getText().toString();
        String newpass = new_pass_edit_text.getText().toString();

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(oldpass)) {
            Toast.makeText(NewChangePass_Activity.this, "Please enter New Password", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(newpass)) {
            Toast.makeText(NewChangePass_Activity.this, "Please enter Confirm Password", Toast.LENGTH_LONG).show();
            return;
        } else if (newpass.length() < 6) {
            Toast.makeText(NewChangePass_Activity.this, "The Password should be at least 6 characters long!", Toast.LENGTH_LONG).show();
            return;
        } else if (oldpass.equals(newpass)) {
            Toast.makeText(NewChangePass_Activity.this, "New Password should be different from Old Password", Toast.LENGTH_LONG).show();
            return;
        } else {
            // Without a network only a toast appears and mAuthTask stays null, so the user can try
            // again.
            if (WebServices.isNetworkAvailable(this)) {
                mAuthTask = new UserLoginTask(oldpass, newpass);
                mAuthTask.execute((Void) null);
            } else {
                Toast.makeText(NewChangePass_Activity.this, "No connectivity! Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true for every item, so any menu item counts as handled, but only the home item
     * closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    /**
     * Asynchronous task that sends the password change request to the server.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String mOldpass;
        private final String mNewpass;
        /**
         * Created in the constructor on the UI thread, shown in onPreExecute and dismissed in
         * onPostExecute.
         */
        private ProgressDialog progressDialog = null;

        UserLoginTask(String oldpass, String newpass) {
            mOldpass = oldpass;
            mNewpass = newpass;
            progressDialog = new ProgressDialog(NewChangePass_Activity.this);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));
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
            // The form combines the typed passwords with the device id and session from APIUtility
            // and the user id from WebServices.mLoginUtility, which must be non-null when the task
            // runs.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // key
            nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            //Old password
            nameValuePairs.add(new BasicNameValuePair("old_password", mOldpass));
            //New password
            nameValuePairs.add(new BasicNameValuePair("new_password", mNewpass));
            //Device Token for push notification
            nameValuePairs.add(new BasicNameValuePair("push_token", "Android"));
            //Device type for device
            nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
            //Unique device id
            nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            //Session
            nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            //Session
            nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            //User id
            nameValuePairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
            // getLogin posts the pairs to the change-password endpoint, and changePassword turns
            // the response text into the success flag used by onPostExecute.
            String response = webServices.getLogin(nameValuePairs, APIUtility.NEW_CHANGE_PASSWORD);
            Log.d(" Response:", response.toString());
            return webServices.changePassword(response);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Reset before anything else so a new attempt is allowed whatever the outcome.
            mAuthTask = null;

            if (progressDialog !=null){
                progressDialog.dismiss();
            }

            // Updating the local password for the logged-in email keeps the stored credentials in
            // step with the server before the screen closes.
            if (success) {
                dataBase.UpdatePassword(WebServices.mLoginUtility.getEmail(), mNewpass);
                APIUtility.getMixPanelManager(NewChangePass_Activity.this).changepassword(NewChangePass_Activity.this, WebServices.mLoginUtility.getEmail(), "", "");
                finish();
            }
            // Shown on both success and failure, with whatever WebServices.ERRORMSG holds at this
            // point.
            Toast.makeText(NewChangePass_Activity.this, WebServices.ERRORMSG, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The branch color wins over the organization color, but only when an organization color is
     * set; setStatusBarColor needs API 21 or later, and a color string that Color.parseColor
     * rejects is caught and leaves the default color.
     */
    private void setStatusbarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1())) {
                        window.setStatusBarColor(Color.parseColor(WebServices.mLoginUtility.getBranch_color1()));
                    } else {
                        window.setStatusBarColor(Color.parseColor(WebServices.mLoginUtility.getOrganization_color1()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Installs the toolbar as the action bar with its navigation click mapped to onBackPressed,
     * then applies the same branch-over-organization color rule as the status bar.
     */
    public void setToolbarColor() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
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
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1())) {
                    toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(WebServices.mLoginUtility.getBranch_color1())));
                } else {
                    toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(WebServices.mLoginUtility.getOrganization_color1())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
