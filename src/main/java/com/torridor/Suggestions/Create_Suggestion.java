/*
 * Collects a free-text subject and suggestion and posts them to the server as a "SUGGESTION"
 * entry. Two text boxes have live counters against 80 and 1000 characters. Submit rejects an empty
 * subject or body, checks connectivity, then sends the form on a worker thread through
 * WebServices.callServices. A UI-thread Handler closes the progress dialog and starts the
 * invalid-session flow, reports a failure, or thanks the user and finishes. Attachments are chosen in
 * ChooseMedia_Activity, and their id is read from the static Suggestion_Main_Activity.MEDIA_ID,
 * which this screen sets to "0" when it is empty.
 */
package com.torridor.Suggestions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Create_Suggestion extends BaseActivity {
    private ImageView back;
    private LinearLayout attach_ll;
    /**
     * The subject box feeds the request's "category" field, and the suggestion box its "message"
     * field.
     */
    private EditText sublect_txt, suggestion_txt;
    private TextView count_sub_txt, count_desc_txt;
    private Button btnSubmit;
    private WebServices webServices;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_suggestion);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        attach_ll = (LinearLayout) findViewById(R.id.attach_ll);
        sublect_txt = (EditText) findViewById(R.id.sublect_txt);
        suggestion_txt = (EditText) findViewById(R.id.suggestion_txt);
        count_sub_txt = (TextView) findViewById(R.id.count_sub_txt);
        count_desc_txt = (TextView) findViewById(R.id.count_desc_txt);
        webServices=new WebServices();
        attach_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Create_Suggestion.this, ChooseMedia_Activity.class);
                // Request code 200 is never checked. The chosen media reaches the request only
                // through the static MEDIA_ID.
                startActivityForResult(intent, 200);
            }
        });
        sublect_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Subject budget of 80 characters. With 12 characters typed, this shows "68
                // Characters Remaining". Nothing here stops typing past the budget.
                int temp = 80 - sublect_txt.getText().toString().length();
                count_sub_txt.setText(temp + " " + "Characters Remaining");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        suggestion_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Body budget of 1000 characters, recomputed from the whole field on each edit.
                // For example, 1000 minus 400 gives "600 Characters Remaining".
                int tem = 1000 - suggestion_txt.getText().toString().length();
                count_desc_txt.setText(tem + " " + "Characters Remaining");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed first, so fields holding only spaces fail the emptiness
                // checks. The subject is checked before the body.
                final String sub = sublect_txt.getText().toString().trim();
                final String sugg = suggestion_txt.getText().toString().trim();

                if (sub.equalsIgnoreCase("")) {
                    Toast.makeText(Create_Suggestion.this, "Please Enter Subject..", Toast.LENGTH_LONG).show();
                } else if (sugg.equalsIgnoreCase("")) {
                    Toast.makeText(Create_Suggestion.this, "Please Enter Suggestion..", Toast.LENGTH_LONG).show();
                } else {
                    if (WebServices.isNetworkAvailable(Create_Suggestion.this)) {
                        final ProgressDialog dialog = ProgressDialog.show(Create_Suggestion.this, "", "Please wait...");
                        dialog.setIndeterminateDrawable(getResources()
                                .getDrawable(R.drawable.progress_bar));
                        // Built on the UI thread inside the click callback, so its handleMessage
                        // can dismiss the dialog, toast and finish() safely after the worker
                        // thread posts.
                        final Handler handler = new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // An invalid session is detected from the shared static
                                // DEVICE_ERRORMSG. Otherwise message code 1 is reported as a
                                // failure and anything else as success.
                                if (WebServices.DEVICE_ERRORMSG.equalsIgnoreCase("INVALID_SESSION")) {
                                    Utils.callInvalidSession(Create_Suggestion.this, APIUtility.ADD_SUGGESTION_QUERY);
                                } else if (msg.what == 1) {
                                    Toast.makeText(Create_Suggestion.this, "Unable to submit suggestion. Please try again.", Toast.LENGTH_LONG).show();
                                } else {
                                    Suggestion_Main_Activity.MEDIA_ID = "";
                                    Toast.makeText(Create_Suggestion.this, "Suggestion submitted successfully. Thank You!", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        };
                        // Runs the blocking request off the UI thread. The only way back is the
                        // handler's empty message.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                List<NameValuePair> nameValuePairs;

                                // Writes "0" back into the shared static field, so a missing
                                // attachment is sent as "0". The field is cleared once the server
                                // has saved the suggestion, so the next form starts without an
                                // attachment.
                                if (Suggestion_Main_Activity.MEDIA_ID.equalsIgnoreCase("")) {
                                    Suggestion_Main_Activity.MEDIA_ID = "0";
                                }
                                nameValuePairs = new ArrayList<>();
                                nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
                                nameValuePairs.add(new BasicNameValuePair("device_type","Android"));
                                nameValuePairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
                                nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
                                nameValuePairs.add(new BasicNameValuePair("category", sub));
                                nameValuePairs.add(new BasicNameValuePair("push_token", "Android"));
                                nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
                                nameValuePairs.add(new BasicNameValuePair("message", sugg));
                                nameValuePairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
                                // "SUGGESTION" is what separates this request from the query
                                // screen's "QUERY" on the same ADD_SUGGESTION_QUERY endpoint.
                                nameValuePairs.add(new BasicNameValuePair("type", "SUGGESTION"));
                                nameValuePairs.add(new BasicNameValuePair("media_id", Suggestion_Main_Activity.MEDIA_ID));
                                nameValuePairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));

                                // Waits on this worker thread for the server. The response string
                                // is then logged and validated.
                                String response = webServices.callServices(nameValuePairs, APIUtility.ADD_SUGGESTION_QUERY);
                                Log.d(" Response:", response.toString());
                                if (!webServices.isValid(response)) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        };
                        thread.start();
                    } else {
                        Toast.makeText(Create_Suggestion.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only prints the static MEDIA_ID on return from the media picker. The result intent is
        // not used.
        System.out.println("====="+Suggestion_Main_Activity.MEDIA_ID);
    }
}
