/*
 * Sets up a group screen from intent extras and the member list already held in
 * WebServices.groupmembersUtilses, then places a Show_All_Members fragment in the members
 * container. The count is read once at creation, so it reflects the list as it stood when the
 * screen opened. Each resume runs the auto-logout check.
 */
package com.torridor.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;

/**
 * A discussion group (extras "name", "courseid", "groupid"): its name and member count (the users
 * AllGroupsActivity's GETALLGROUPMEMBERS marked as members), and those members listed with search.
 */
public class DiscussionActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
        int count = WebServices.groupmembersUtilses.size();
        ((TextView) findViewById(R.id.tv_members_count)).setText(count + (count == 1 ? " member" : " members"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation the fragment manager restores the fragment itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.members_container, new Show_All_Members()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AutoLogout.autoLogout(this);
    }
}
