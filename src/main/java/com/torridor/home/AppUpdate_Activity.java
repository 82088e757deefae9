/*
 * Screen that asks the user to update the app. The "Not now" button is hidden when the
 * organization's optional-update flag is "NO", ignoring case. When tapped, it records the current
 * time under "update_msg_time" in SplashActivity's preferences and closes the screen. "Update"
 * opens the store listing through a market URI and falls back to a web URL when no app handles
 * that scheme. The back key is swallowed, so only "Not now" closes the screen.
 */
package com.torridor.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torridor.R;
import com.torridor.torridor.SplashActivity;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;

public class AppUpdate_Activity extends BaseActivity {

    Button update_btn, btnNotNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appupdate);

        update_btn = (Button) findViewById(R.id.update_btn);
        btnNotNow = (Button) findViewById(R.id.btn_not_now);

        // The flag must be non-null; "NO", "no" and "No" all hide the dismiss button.
        if (APIUtility.organizationModel.getIsForceUpdateOptionally().equalsIgnoreCase("NO")) {
            btnNotNow.setVisibility(View.GONE);
        }

        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the preferences are not open, the timestamp is skipped but the screen still
                // closes.
                if (SplashActivity.mPref != null) {
                    SharedPreferences.Editor editor = SplashActivity.mPref.edit();
                    editor.putLong("update_msg_time", System.currentTimeMillis());
                    editor.apply();
                }

                finish();
            }
        });

        update_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName()
                // from
                // Context
                // or
                // Activity
                // object
                try {
                    final Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack once the user leaves
                    // it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intent);
                } catch (final ActivityNotFoundException anfe) {
                    // Reached when no installed activity handles the market scheme; the same
                    // package id goes into the web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));

                }
            }
        });

    }

    /**
     * Empty body with no call to super, so pressing back does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

}
