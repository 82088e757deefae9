/*
 * Builds the assessment screen once in onCreate from FlowingCourseUtils.getAllAssessmentMaterials.
 * It shows a no-data label when that list is empty and hands the list to a MaterialAdapter with
 * its second argument set to true. Each resume runs the auto-logout check and redraws the rows
 * from the same list, without loading it again.
 */
package com.torridor.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.adapters.MaterialAdapter;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

import butterknife.ButterKnife;

/** Every quiz and video quiz assigned in the user's courses, in one list; a row opens its material. */
public class AssessmentListActivity extends BaseActivity {

    TextView toolTitle;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_assessment_list);
        ButterKnife.bind(this);
        toolTitle.setText("Assessments");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<MeterialUtility> assessments = FlowingCourseUtils.getAllAssessmentMaterials();
        // An empty list still gets an adapter below, so the label sits over a list with no rows.
        findViewById(R.id.tv_no_data).setVisibility(assessments.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MaterialAdapter(assessments, true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AutoLogout.autoLogout(this);
        // The adapter is set in onCreate, which always runs before onResume, so getAdapter is not
        // null here.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
