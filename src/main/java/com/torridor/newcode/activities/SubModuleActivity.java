/*
 * Shows the sub-module layout. The RecyclerView and Toolbar fields are marked for ButterKnife
 * binding by id, and onCreate only sets the content view.
 */
package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.torridor.R;

public class SubModuleActivity extends BaseActivity {
    @BindView(R.id.rv_sub_modules)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_module);
    }
}
