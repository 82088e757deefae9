package com.torridor.newcode.capsule.activities;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/** Base of the capsule screens and the profile dashboard: each names its own toolbar title. */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract String getToolbarTitle();

    protected void setUpToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getToolbarTitle());
        }
    }
}
