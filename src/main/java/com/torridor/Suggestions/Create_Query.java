/*
 * Collects a query from the user and posts it to the server as a "QUERY" entry. The category list
 * comes from the organization's comma-separated query categories and fills a spinner. A text box
 * holds the message, with a live remaining-character counter. On submit, the category and message
 * are checked for emptiness, and a worker thread sends the form through WebServices.callServices.
 * A Handler bound to the UI thread then dismisses the progress dialog and starts the
 * invalid-session flow, reports a failure, or thanks the user and closes. The attachment link opens
 * ChooseMedia_Activity, and the media id sent is read from the static
 * Suggestion_Main_Activity.MEDIA_ID when the form is submitted.
 */
package com.torridor.Suggestions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class Create_Query extends BaseActivity {
    private Spinner query_spinner;
    LayoutInflater mInflater;
    Spinner_Adapter adapter;
    private LinearLayout attach_ll;
    /**
     * Category text at the spinner's current position. It stays "" until the spinner reports a
     * selection, and the submit check treats "" as a missing subject.
     */
    String Selected_Item = "";
    private EditText desc_edt;
    private TextView count_desc_txt;
    private ImageView back;
    private Button mBtnSubmit;
    private WebServices webServices;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_query);
        query_spinner = (Spinner) findViewById(R.id.query_spinner);
        attach_ll = (LinearLayout) findViewById(R.id.attach_ll);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final ArrayList<String> arrayList = new ArrayList<>();

        // TextUtils.isEmpty is true for both null and "", so an organization with no categories
        // leaves the list empty. The spinner then has nothing to select, and every submit stops at
        // the "Please Enter Subject" toast.
        if (!TextUtils.isEmpty(APIUtility.organizationModel.getQueryCategory())) {
            // Items are split on commas without trimming: "Billing, Leave" gives "Billing" and "
            // Leave". The leading space is removed only later, by trim() at submit.
            String[] arr = APIUtility.organizationModel.getQueryCategory().split(",");
            for (int i = 0; i < arr.length; i++) {
                arrayList.add(arr[i]);
            }
        }

        webServices=new WebServices();

        // The adapter and the selection listener share this same list, so the position the spinner
        // reports indexes the right category text.
        adapter = new Spinner_Adapter(arrayList);
        query_spinner.setAdapter(adapter);
        query_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads from arrayList by position instead of asking the adapter, because the
                // adapter's getItem returns null.
                Selected_Item = arrayList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        attach_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Create_Query.this, ChooseMedia_Activity.class);
                // Request code 200 is not checked on return. The attachment reaches the request
                // only through the static MEDIA_ID.
                startActivityForResult(intent, 200);
            }
        });
        back = (ImageView) findViewById(R.id.back);
        desc_edt = (EditText) findViewById(R.id.desc_edt);
        count_desc_txt = (TextView) findViewById(R.id.count_desc_txt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        desc_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts against a 1000-character budget from the field's full current text. With
                // 25 characters typed, this shows "975 Characters Remaining". The counter only
                // displays the number and does not block further input.
                int temp = 1000 - desc_edt.getText().toString().length();
                count_desc_txt.setText(temp + " " + "Characters Remaining");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subject and message are trimmed before the checks, so whitespace-only input
                // counts as empty. The subject is checked first, so only one toast appears per
                // tap.
                final String sub = Selected_Item.toString().trim();
                final String sugg = desc_edt.getText().toString().trim();

                if (sub.equalsIgnoreCase("")) {
                    Toast.makeText(Create_Query.this, "Please Enter Subject..", Toast.LENGTH_LONG).show();
                } else if (sugg.equalsIgnoreCase("")) {
                    Toast.makeText(Create_Query.this, "Please Enter Suggestion..", Toast.LENGTH_LONG).show();
                } else {
                    if (WebServices.isNetworkAvailable(Create_Query.this)) {
                        // Shown before the thread starts and dismissed only in handleMessage, so
                        // it covers the whole network round trip.
                        final ProgressDialog dialog = ProgressDialog.show(Create_Query.this, "", "Please wait...");
                        dialog.setIndeterminateDrawable(getResources()
                                .getDrawable(R.drawable.progress_bar));
                        // Created inside a click callback, which runs on the UI thread, so this
                        // Handler binds to the main looper. handleMessage can therefore touch the
                        // dialog, show toasts and call finish() while the request runs on another
                        // thread.
                        final Handler handler = new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The shared static WebServices.DEVICE_ERRORMSG is checked for
                                // INVALID_SESSION first. Otherwise msg.what 1 shows a failure toast
                                // and keeps the screen open, and msg.what 0 shows the success toast
                                // and closes the screen.
                                if (WebServices.DEVICE_ERRORMSG.equalsIgnoreCase("INVALID_SESSION")) {
                                    Utils.callInvalidSession(Create_Query.this, APIUtility.ADD_SUGGESTION_QUERY);
                                } else if (msg.what == 1) {
                                    Toast.makeText(Create_Query.this, "Query could not be submitted. Please try again.", Toast.LENGTH_LONG).show();
                                } else {
                                    Suggestion_Main_Activity.MEDIA_ID = "";
                                    Toast.makeText(Create_Query.this, "Query submitted successfully. Thank You!", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        };
                        // Keeps the blocking callServices request off the UI thread. The result
                        // comes back only through the handler.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                List<NameValuePair> nameValuePairs;
                                nameValuePairs = new ArrayList<>();
                                nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
                                nameValuePairs.add(new BasicNameValuePair("device_type","Android"));
                                // User, branch and organization ids are read from the static login
                                // state in WebServices.mLoginUtility when the thread runs.
                                nameValuePairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
                                nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
                                // The spinner's category travels in the "category" field, and the
                                // text box in "message". The form otherwise matches the suggestion
                                // form except for "type".
                                nameValuePairs.add(new BasicNameValuePair("category",sub));
                                nameValuePairs.add(new BasicNameValuePair("push_token", "Android"));
                                nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
                                nameValuePairs.add(new BasicNameValuePair("message", sugg));
                                nameValuePairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
                                nameValuePairs.add(new BasicNameValuePair("type", "QUERY"));
                                // MEDIA_ID is sent exactly as it stands, so an empty string is
                                // sent when nothing was attached.
                                nameValuePairs.add(new BasicNameValuePair("media_id", Suggestion_Main_Activity.MEDIA_ID));
                                nameValuePairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
                                // Blocks this worker thread until the server answers. The log line
                                // below dereferences the returned string.
                                String response = webServices.callServices(nameValuePairs, APIUtility.ADD_SUGGESTION_QUERY);
                                Log.d(" Response:", response.toString());
                                // isValid chooses between messages 1 and 0, and handleMessage
                                // reads msg.what to tell failure from success.
                                if (!webServices.isValid(response)) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        };
                        thread.start();
                    } else {
                        Toast.makeText(Create_Query.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only logs the current static MEDIA_ID. The result intent and codes are not read.
        System.out.println("====="+Suggestion_Main_Activity.MEDIA_ID);
    }

    /**
     * Spinner adapter over the category strings. BaseAdapter's drop-down view falls back to
     * getView, so the closed spinner and its list use the same row layout.
     */
    private class Spinner_Adapter extends BaseAdapter {
        ArrayList<String> mStrings = new ArrayList<>();

        public Spinner_Adapter(ArrayList<String> mStrings) {
            this.mStrings = mStrings;
        }

        @Override
        public int getCount() {
            return mStrings.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call, and the recycled view argument is not reused.
            View v = mInflater.inflate(R.layout.query_spinner_row, null);
            TextView txt = (TextView) v.findViewById(R.id.query_spinner_row_txt);
            txt.setText(mStrings.get(i));
            return v;
        }
    }
}
