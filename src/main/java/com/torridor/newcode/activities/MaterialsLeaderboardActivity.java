/*
 * Shows a vertical list of assessment materials as a leaderboard screen. The layout is inflated
 * and the views are looked up and configured, then the list from
 * FlowingCourseUtils.getAllAssessmentMaterials() is handed to a MaterialsLeaderboardAdapter, and
 * the back view closes the screen.
 */
package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.adapters.MaterialsLeaderboardAdapter;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class MaterialsLeaderboardActivity extends BaseActivity {
    private RecyclerView mRvLeaderboard;
    private TextView mTvTitle;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_leaderboard);
        // findViews must run before initData, because initData writes to mTvTitle and
        // mRvLeaderboard and would hit null fields otherwise.
        findViews();
        initData();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mTvTitle.setText("Leaderboards");
        meterialUtilityArrayList= FlowingCourseUtils.getAllAssessmentMaterials();
        MaterialsLeaderboardAdapter adapter=new MaterialsLeaderboardAdapter(meterialUtilityArrayList);
        mRvLeaderboard.setAdapter(adapter);
    }

    private void findViews() {
        mTvTitle=findViewById(R.id.title);
        mRvLeaderboard=findViewById(R.id.rv_leaderboards);
        mRvLeaderboard.setLayoutManager(new LinearLayoutManager(this));
        // The header's search icon is hidden on this screen, while the back view stays active.
        findViewById(R.id.search_img).setVisibility(View.GONE);
    }
}
