/*
 * Fetches the user's assigned trainings from the server and shows them in two tabs, a list and a
 * calendar, both built from the same list. onCreate wires the views and calls loadTrainings only
 * when a network is available, otherwise it shows the empty message. loadTrainings hides the
 * content behind a progress view, posts the user, session, device and organization parameters
 * through GenericApiCall, and on success passes the parsed TrainingModel list to showTrainings,
 * which builds the pager and ties it to the tab bar. Errors show the empty message and either
 * start the invalid-session flow or toast the server's description.
 */
package com.torridor.nomination.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.socialkms.adapters.ViewPagerAdapter;
import com.torridor.nomination.fragments.CalendarFragment;
import com.torridor.nomination.fragments.TrainingListFragment;
import com.torridor.nomination.models.TrainingModel;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** The trainings the user is nominated for (get_assigned_competency), as a list and a calendar. */
public class TrainingActivity extends BaseActivity {

    /**
     * The content and the progress view swap visibility: content is hidden while a request runs
     * and shown only once there are trainings to display.
     */
    private View mainLayout, rlProgress;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, TrainingActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        mainLayout = findViewById(R.id.main_layout);
        rlProgress = findViewById(R.id.rl_progress);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (WebServices.isNetworkAvailable(this)) {
            loadTrainings();
        } else {
            tvNoDataFound.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadTrainings() {
        mainLayout.setVisibility(View.GONE);
        rlProgress.setVisibility(View.VISIBLE);
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        pairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        pairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        pairs.add(new BasicNameValuePair("device_type", "Android"));
        pairs.add(new BasicNameValuePair("push_token", "Android"));
        pairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        pairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
        pairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        // The listener gets either the parsed list or an ErrorModel; both paths hide the progress
        // view first.
        new GenericApiCall(this, APIUtility.GET_ASSIGNED_COMPETENCY, pairs, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object object) {
                rlProgress.setVisibility(View.GONE);
                // The cast expects this endpoint's result to be a TrainingModel list; an empty
                // list shows the no-data text and leaves the content hidden.
                ArrayList<TrainingModel> trainings = (ArrayList<TrainingModel>) object;
                if (trainings.isEmpty()) {
                    tvNoDataFound.setVisibility(View.VISIBLE);
                } else {
                    showTrainings(trainings);
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                rlProgress.setVisibility(View.GONE);
                tvNoDataFound.setVisibility(View.VISIBLE);
                // An INVALID_SESSION key, compared ignoring case, goes to the shared session
                // handler along with the endpoint constant; any other error shows its description.
                if ("INVALID_SESSION".equalsIgnoreCase(errorModel.getErrorKey())) {
                    Utils.callInvalidSession(TrainingActivity.this, APIUtility.GET_ASSIGNED_COMPETENCY);
                } else {
                    Toast.makeText(TrainingActivity.this, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    private void showTrainings(ArrayList<TrainingModel> trainings) {
        // The response can arrive after the user has left, so fragments are not built on a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        mainLayout.setVisibility(View.VISIBLE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Both fragments get the same list, and the adapter's page order must match the tab order
        // added below, since pager and tabs are linked by index.
        adapter.addFragment(new TrainingListFragment().getInstance(trainings), "List");
        adapter.addFragment(new CalendarFragment().getInstance(trainings), "Calendar");
        viewPager.setAdapter(adapter);
        tabLayout.addTab(tabLayout.newTab().setText("List"));
        tabLayout.addTab(tabLayout.newTab().setText("Calendar"));
        // These two listeners keep tab selection and pager swipes in step in both directions.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
