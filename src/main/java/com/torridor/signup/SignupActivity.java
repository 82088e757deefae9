/*
 * Collects the account details from the form, checks them and posts them as form pairs to the
 * signup endpoint. ButterKnife fills the view fields in onCreate before anything reads them. A tap
 * on the sign-up button runs the checks in a fixed order and stops at the first failure with a
 * toast. Only after every check passes, and only when a network is present, does it start the
 * request behind a progress dialog. A reply the server accepts and one it rejects both close the
 * screen with the server's message, while a transport error leaves the form open.
 */
package com.torridor.signup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.signup.model.SignupModel;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A screen that creates a new account.
 */
public class SignupActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each annotated field is assigned by the generated binding class during ButterKnife.bind, so
     * these fields stay null until onCreate has bound them.
     */
    @BindView(R.id.toolbar_title)
    TextView tooolBarTitle;

    @BindView(R.id.nameEditView)
    EditText nameEditView;

    @BindView(R.id.emailEdittext)
    EditText emailEdittext;

    @BindView(R.id.cmpyEdittext)
    EditText cmpyEdittext;

    @BindView(R.id.mobileEdittext)
    EditText mobileEdittext;

    @BindView(R.id.cityeEdittext)
    EditText cityeEdittext;

    @BindView(R.id.otherEdittext)
    EditText otherEdittext;

    @BindView(R.id.signUpButton)
    Button signUpButton;

    @BindView(R.id.radioGrp)
    RadioGroup radioGrp;

    @BindView(R.id.firstRadioBTn)
    RadioButton firstRadioBTn;

    @BindView(R.id.secondtRadioBTn)
    RadioButton secondtRadioBTn;

    private WebServices webServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);

        // Must run before the two setup calls below, because they use bound fields.
        ButterKnife.bind(this);

        setDataIntoViews();
        setListenerIntoViews();

    }

    private void setListenerIntoViews() {

        signUpButton.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setDataIntoViews() {

        // Kept in a field because the request callback uses it to parse the server reply.
        webServices = new WebServices();
        tooolBarTitle.setText(R.string.create_account_str);

    }


    /**
     * Only the sign-up button registers this activity as its listener.
     */
    @Override
    public void onClick(View view) {

        attemptSignUp();

    }

    private void attemptSignUp() {

        // Stays empty when no radio button is checked.
        String qaulification = "";
        String name = nameEditView.getText().toString();
        String email = emailEdittext.getText().toString();
        // Country and reason are sent as fixed values.
        String companyName = cmpyEdittext.getText().toString();
        String mobile = mobileEdittext.getText().toString();
        String country = "test";
        String city = cityeEdittext.getText().toString();
        String reason = "test";
        String other = otherEdittext.getText().toString();

        // The checks run in this order: name, email present, email format, then city. Company,
        // mobile and other are optional and are sent as typed, even when empty.
        if (TextUtils.isEmpty(name)) {

            Toast.makeText(SignupActivity.this, "Please enter a Name", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(email)) {

            Toast.makeText(SignupActivity.this, "Please enter Email", Toast.LENGTH_LONG).show();
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(SignupActivity.this, "Please enter right Email", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(city)) {
            Toast.makeText(SignupActivity.this, "Please enter City", Toast.LENGTH_LONG).show();
            return;
        }

        // With nothing checked the group returns -1, findViewById then returns null, and the null
        // check below leaves the qualification empty.
        RadioButton radioButton = (RadioButton) findViewById(radioGrp.getCheckedRadioButtonId());

        if (radioButton != null && radioButton.isChecked()) {
            qaulification = radioButton.getText().toString();
        }

        // With no network the form stays as entered and only a short toast is shown.
        boolean isInternetPresent = WebServices.isNetworkAvailable(this);

        if (isInternetPresent) {

            final ProgressDialog pDialog = ProgressDialog.show(SignupActivity.this, "",
                    "Please wait...");
            // Each pair becomes one form field of the request. The device id and session come from
            // values stored on APIUtility.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("firstname", name));
            nameValuePairs.add(new BasicNameValuePair("company_name", companyName));
            nameValuePairs.add(new BasicNameValuePair("country", country));
            nameValuePairs.add(new BasicNameValuePair("reason", reason));
            nameValuePairs.add(new BasicNameValuePair("mobile_no", mobile));
            nameValuePairs.add(new BasicNameValuePair("city", city));
            nameValuePairs.add(new BasicNameValuePair("qualification", qaulification));
            nameValuePairs.add(new BasicNameValuePair("other", other));
            nameValuePairs.add(new BasicNameValuePair("push_token", ""));
            nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
            nameValuePairs.add(new BasicNameValuePair("usersourse", "Android"));
            nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            nameValuePairs.add(new BasicNameValuePair("organization_id", "21"));
            nameValuePairs.add(new BasicNameValuePair("branch_id", Constants.BRANCH_ID));

            // The request runs asynchronously through execute, and the dialog stays up until one
            // of the callbacks dismisses it.
            new GenericApiCall(SignupActivity.this, APIUtility.SIGNUP, nameValuePairs,
                    new BaseApiCall.OnApiCallCompleteListener() {
                        @Override
                        public void onSuccess(Object obj) {

                            String result = (String) obj;

                            // The reply is parsed before checking it, so the model's message is
                            // available in both branches.
                            final SignupModel model = webServices.isSignupData(result);

                            if (webServices.isValid(result)) {

                                if (pDialog != null) {
                                    // Dismissing a dialog while its activity is finishing would
                                    // fail, so the dismiss is skipped in that case.
                                    if (!SignupActivity.this.isFinishing()) {
                                        pDialog.dismiss();
                                    }
                                }

                                finish();

                                Toast.makeText(SignupActivity.this, model.getMsg(), Toast.LENGTH_LONG).show();

                            } else {
                                if (pDialog != null) {
                                    if (!SignupActivity.this.isFinishing()) {
                                        pDialog.dismiss();
                                    }
                                }

                                // A rejected signup also closes the screen, so the user returns to
                                // the previous screen with the server's message.
                                finish();
                                Toast.makeText(SignupActivity.this, model.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(ErrorModel errorModel) {
                            Toast.makeText(SignupActivity.this, errorModel.getErrorDescription(), Toast.LENGTH_LONG).show();
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                        }
                    }).execute();
        } else {

            Toast.makeText(SignupActivity.this, "Can't proceed. No internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

}
