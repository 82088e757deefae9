/*
 * Lists the user's notifications from the shared WebServices.notificationUtilityArrayList and
 * replaces the list with a message when it is empty. The adapter reads that same list. An observer
 * on the adapter re-runs showNoData whenever the adapter reports a full data change, so the empty
 * state follows later changes. The clear-all button acts only with a network connection and hands
 * the adapter to Utils.deleteAllNotification.
 */
package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.adapters.NotificationAdapter;
import com.torridor.newcode.utils.Utils;

/**
 * The user's notifications, newest first as the server sent them; "clear all" marks them read.
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_clear_all)
    AppCompatButton clearTextView;
    @BindView(R.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_no_data_found)
    TextView tvNoDataFound;

    private NotificationAdapter notificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        toolBarTitle.setText("Notifications");
        back.setOnClickListener(this);
        clearTextView.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationAdapter = new NotificationAdapter(this, WebServices.notificationUtilityArrayList, mixPanelManager);
        // Only onChanged is overridden, so this reacts to notifyDataSetChanged. Item-range
        // notifications such as notifyItemRemoved do not re-check the empty state.
        notificationAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showNoData();
            }
        });
        recyclerView.setAdapter(notificationAdapter);
        // An initial check is needed because the observer fires only on later changes.
        showNoData();
    }

    private void showNoData() {
        if (WebServices.notificationUtilityArrayList.isEmpty()) {
            tvNoDataFound.setVisibility(View.VISIBLE);
            tvNoDataFound.setText("No notifications");
            recyclerView.setVisibility(View.GONE);
            // Clear all is hidden together with the list, as there is nothing to clear.
            clearTextView.setVisibility(View.GONE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            clearTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_clear_all:
                if (WebServices.isNetworkAvailable(this)) {
                    Utils.deleteAllNotification(this, notificationAdapter);
                } else {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
