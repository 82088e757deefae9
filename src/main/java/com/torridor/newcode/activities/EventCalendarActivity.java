/*
 * Loads the user's trainings once per creation, and only when a network is available, by posting
 * user, session and organisation fields to GET_ASSIGNED_COMPETENCY through GenericApiCall. On
 * success the TrainingModel list is copied into EventModels. Those events feed both an
 * EventCalendarFragment placed in the calendar container and an EventListAdapter in the list below
 * it. On error, or with no network, the no-data label is shown. An invalid session goes to
 * Utils.callInvalidSession instead of a toast.
 */
package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.adapters.EventListAdapter;
import com.torridor.newcode.fragments.EventCalendarFragment;
import com.torridor.newcode.models.EventModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.models.TrainingModel;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Course type EVENT: the user's trainings (get_assigned_competency) as events on a month calendar
 * and in a list below it; a calendar cell opens the event's module, a list row its details.
 */
public class EventCalendarActivity extends BaseActivity {

    /**
     * Shown when the request starts and hidden in both callbacks.
     */
    private View progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_calendar);
        progressBar = findViewById(R.id.progressBar);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only onCreate starts a load, so offline the screen keeps the no-data label until it is
        // opened again.
        if (WebServices.isNetworkAvailable(this)) {
            loadEvents();
        } else {
            tvNoDataFound.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AutoLogout.autoLogout(this);
    }

    private void loadEvents() {
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        // The request reads the signed-in user's ids from WebServices.mLoginUtility and the
        // session token and device id from APIUtility. These must be set before this screen opens.
        pairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        pairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        pairs.add(new BasicNameValuePair("device_type", "Android"));
        pairs.add(new BasicNameValuePair("push_token", "Android"));
        pairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        pairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
        pairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        new GenericApiCall(this, APIUtility.GET_ASSIGNED_COMPETENCY, pairs, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object object) {
                progressBar.setVisibility(View.GONE);
                // The result is cast unchecked to a list of TrainingModel, so the call for this
                // endpoint must deliver that type.
                showEvents(toEvents((ArrayList<TrainingModel>) object));
            }

            @Override
            public void onError(ErrorModel errorModel) {
                progressBar.setVisibility(View.GONE);
                tvNoDataFound.setVisibility(View.VISIBLE);
                // The literal is the receiver, so a null error key does not throw; it falls
                // through to the toast branch.
                if ("INVALID_SESSION".equalsIgnoreCase(errorModel.getErrorKey())) {
                    Utils.callInvalidSession(EventCalendarActivity.this, APIUtility.GET_ASSIGNED_COMPETENCY);
                } else {
                    Toast.makeText(EventCalendarActivity.this, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * One event per training in the same order, and an empty list gives an empty list. Only name,
     * dates, start time, status and module id are copied; the trainer name is not.
     */
    private static ArrayList<EventModel> toEvents(ArrayList<TrainingModel> trainings) {
        ArrayList<EventModel> events = new ArrayList<>();
        for (TrainingModel training : trainings) {
            EventModel event = new EventModel();
            event.setName(training.getTrainingName());
            event.setStartDate(training.getStartDate());
            event.setEndDate(training.getEndDate());
            event.setStartTime(training.getStartTime());
            event.setStatus(training.getTrainingStatus());
            event.setModuleId(training.getModuleId());
            events.add(event);
        }
        return events;
    }

    private void showEvents(ArrayList<EventModel> events) {
        // The response can arrive after the user has left. A fragment transaction on a finishing
        // activity is skipped.
        if (isFinishing()) {
            return;
        }
        // replace, not add, so another load swaps the calendar rather than stacking a second one.
        // commitAllowingStateLoss lets the commit run even after state was saved, but the change
        // is lost if the activity is then recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.calendar_container, EventCalendarFragment.newInstance(events)).commitAllowingStateLoss();
        tvNoDataFound.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        // The list is set up only here, after data arrives, so until then the RecyclerView has no
        // adapter.
        RecyclerView rvEvents = (RecyclerView) findViewById(R.id.rv_events);
        rvEvents.setLayoutManager(new LinearLayoutManager(this));
        rvEvents.setAdapter(new EventListAdapter(events));
    }
}
