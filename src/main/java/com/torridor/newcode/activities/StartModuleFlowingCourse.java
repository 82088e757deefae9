/*
 * Shows a transition step before a module: a message naming the finished module, if there is one,
 * and a button with the next module's name. Tapping that button opens ModuleActivity with the
 * position, mod_id and is_link extras passed through unchanged. Either button then closes this
 * screen.
 */
package com.torridor.newcode.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.utility.ModulesUtility;

/**
 * Between two modules of a flowing course: names the module just left and offers the next one.
 */
public class StartModuleFlowingCourse extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.go_back)
    Button goButton;
    @BindView(R.id.moduleTxtView)
    Button moduleTxtView;
    @BindView(R.id.startInsTxtView)
    TextView startInsTxtView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_module_flowing_course);
        ButterKnife.bind(this);
        // next_module is required, since its name is read below without a null check; last_module
        // is optional.
        ModulesUtility nextModule = (ModulesUtility) getIntent().getSerializableExtra("next_module");
        ModulesUtility lastModule = (ModulesUtility) getIntent().getSerializableExtra("last_module");
        if (lastModule != null) {
            startInsTxtView.setText("You have reached the end of \"" + lastModule.getModule_name() + "\".\nTap below to start the next module.");
        } else {
            startInsTxtView.setText("Tap below to start the module.");
        }
        moduleTxtView.setText(nextModule.getModule_name());
        moduleTxtView.setOnClickListener(this);
        goButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.moduleTxtView) {
            Intent intent = new Intent(this, ModuleActivity.class);
            // A missing position extra defaults to 0, which ModuleActivity reads as the first
            // course in HomeActivity's list.
            intent.putExtra("position", getIntent().getIntExtra("position", 0));
            intent.putExtra("mod_id", getIntent().getStringExtra("mod_id"));
            intent.putExtra("is_link", getIntent().getBooleanExtra("is_link", false));
            startActivity(intent);
        }
        // Runs for both buttons: go_back simply closes this screen, and the module button leaves
        // no copy of it behind.
        finish();
    }
}
