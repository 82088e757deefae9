/*
 * Lets a signed-in user mark attendance for a chosen date and post it to the attendance endpoint.
 * The screen shows the name and location passed in the launching Intent and the login's branch,
 * and collects a date, a working location from a radio group and a free-text note. onCreate binds
 * the views and routes every click to onClick, which dispatches by view id. The date listener
 * writes into the shared calendar, and updateLabel copies the formatted date into dateSelect.
 * submitApiCall then reads dateSelect, selection, the note and the login details into one request.
 */
package com.torridor.newcode.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AttendenceActivity extends GetLocationActivity implements View.OnClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.locBtn)
    Button locBtn;
    @BindView(R.id.dateBtn)
    Button dateBtn;
    @BindView(R.id.branBtn)
    Button branBtn;
    @BindView(R.id.subBTN)
    Button subBTN;
    @BindView(R.id.noteEditText)
    EditText noteEditText;
    @BindView(R.id.radGrp)
    RadioGroup radGrp;

    MixPanelManager mixPanelManager;
    WebServices webServices;
    String note;
    String branch;
    /**
     * dateSelect holds the yyyy-MM-dd string written by updateLabel. selection holds the label of
     * the checked radio button and stays null if no button was checked when submitting.
     */
    String dateSelect, selection;
    /**
     * Starts at the current time, so the date picker first opens on today; onDateSet later
     * overwrites only year, month and day.
     */
    Calendar calendar;
    boolean status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendence_layout);
        // Binding must happen before any bound field is touched, otherwise the listener setup
        // below would dereference null views.
        ButterKnife.bind(this);
        calendar = Calendar.getInstance();
        webServices = new WebServices();

        back.setOnClickListener(this);
        back.setOnClickListener(this);
        subBTN.setOnClickListener(this);
        dateBtn.setOnClickListener(this);
        locBtn.setOnClickListener(this);

        title.setText(getIntent().getStringExtra("name"));
        locBtn.setText(getIntent().getStringExtra("location"));
        branBtn.setText(WebServices.mLoginUtility.getBranch_name().toString());
        // Captures only the initial text; submitApiCall re-reads the field so the value actually
        // sent is the latest one.
        note = noteEditText.getText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen re-applies the auto-logout check.
        AutoLogout.autoLogout(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.subBTN) {

            if (branBtn.getText() != null) {

                if (radGrp.getCheckedRadioButtonId() != -1) {
                    int selectId = radGrp.getCheckedRadioButtonId();

                    // Turns the checked id into a child index and back into the RadioButton, whose
                    // visible label text becomes the working_location value.
                    View one = radGrp.findViewById(selectId);
                    int radioId = radGrp.indexOfChild(one);

                    RadioButton radioButton = (RadioButton) radGrp.getChildAt(radioId);
                    selection = (String) radioButton.getText();
                }
            }

            // Submission is blocked only while the button still reads exactly "Select Date" (case
            // ignored). updateLabel replaces that text once a date is picked, so this is the check
            // that a date was chosen.
            if (!dateBtn.getText().toString().equalsIgnoreCase("Select Date")) {
                if (WebServices.isNetworkAvailable(this)) {
                    submitApiCall();
                } else {
                    Toast.makeText(this, "Can't proceed. No internet connection.", Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(this, "Please select one time date for attendance", Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == R.id.dateBtn) {
            // Calendar.MONTH is zero-based, which is the same convention DatePickerDialog expects,
            // so no offset is applied.
            new DatePickerDialog(this, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v.getId() == R.id.locBtn) {
            // Open the attendance location in a maps viewer
            String uri = "http://maps.google.com/maps?q=loc:" + getIntent().getStringExtra("lat_log");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(mapIntent);
        }

    }

    private void updateLabel() {
        try {
            String myFormat = "yyyy-MM-dd";
            // Locale.US keeps the digits ASCII whatever the device locale is. A zero-based month
            // of 2 from the picker prints as "03".
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            dateBtn.setText(sdf.format(calendar.getTime()));
            // Reading the value back from the button keeps dateSelect and the visible label
            // identical.
            dateSelect = dateBtn.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear arrives zero-based, matching Calendar.MONTH, so it can be stored
            // directly.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();

        }

    };


    private void submitApiCall() {
        // Shown before the request starts; dismissed by the reply.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...");
        note = noteEditText.getText().toString();
        final ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        nameValuePairList.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        nameValuePairList.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
        nameValuePairList.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        nameValuePairList.add(new BasicNameValuePair("push_token", "Android"));
        nameValuePairList.add(new BasicNameValuePair("device_type", "Android"));
        nameValuePairList.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        nameValuePairList.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        // Joins the lat_log and location extras with a comma into a single field.
        nameValuePairList.add(new BasicNameValuePair("location", getIntent().getStringExtra("lat_log") + "," + getIntent().getStringExtra("location")));
        nameValuePairList.add(new BasicNameValuePair("date", dateSelect));
        nameValuePairList.add(new BasicNameValuePair("note", note));
        nameValuePairList.add(new BasicNameValuePair("branch", WebServices.mLoginUtility.getBranch_name()));
        // Sent as null when no radio button was checked at submit time.
        nameValuePairList.add(new BasicNameValuePair("working_location", selection));
        nameValuePairList.add(new BasicNameValuePair("employee_id", WebServices.mLoginUtility.getEmployee_id()));

        GenericApiCall genericApiCall = new GenericApiCall(this, APIUtility.SUBMIT_ATTENDANCE, nameValuePairList, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object object) {

                // The response is cast to String and passed to isValid. The success handling below
                // runs only if that check passes.
                String str = (String) object;
                boolean validLogin = webServices.isValid(str);

                if (validLogin) {
                    try {

                        // A mark the server refuses (already marked for the date) comes to onError.
                        if (dialog != null && dialog.isShowing()) {
                            DialogUtils.showDialog(AttendenceActivity.this, "Thank you, Your attendance is successfully marked.!!");
                            dialog.dismiss();
                            noteEditText.getText().clear();

                        } else {
                            DialogUtils.showDialog(AttendenceActivity.this, "Your attendance already marked,Please select new date");
                            dialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while showing the result closes the whole screen rather than
                        // leaving it in a half-updated state.
                        finish();
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(AttendenceActivity.this, "Unable to mark attendance. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dialog.dismiss();
                DialogUtils.showDialog(AttendenceActivity.this, errorModel.getErrorDescription());
            }
        });
        // Starts the request. Results arrive later through the listener above, so this method
        // returns before the response is known.
        genericApiCall.execute();
    }


}
