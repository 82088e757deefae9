/*
 * Picks one of two modes from the boolean extra is_from_history, defaulting to the attempt list
 * when it is absent. Each mode shows its extra list through its own adapter in a vertical
 * RecyclerView. A missing or empty list leaves the RecyclerView without an adapter and shows a
 * mode-specific message instead. The quiz's MeterialUtility is needed in both modes: its title
 * heads the screen, and the attempt adapter also receives it.
 */
package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.adapters.EvaluationAdapter;
import com.torridor.newcode.adapters.VideoQuizHistoryAdapter;
import com.torridor.newcode.models.TrainerModel;
import com.torridor.newcode.models.VideoQuizAllResponseModel;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/**
 * Trainer evaluations of a video quiz. With "is_from_history" it shows one attempt's evaluations
 * (extra "res"); otherwise it lists the attempts (extra "res_list"), a tap opening the attempt
 * here again. Extra "meterial_utility" names the quiz.
 */
public class EvaluationActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starters must pass meterial_utility, because the next line dereferences it without a
        // check.
        MeterialUtility meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        ((TextView) findViewById(R.id.title)).setText(meterialUtility.getTitle());
        // tvNoDataFound is not declared in this class; it is an inherited field.
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (getIntent().getBooleanExtra("is_from_history", false)) {
            // The cast is unchecked, so this extra must hold an ArrayList of TrainerModel. An
            // absent extra gives null, and null and empty are both treated as not yet evaluated.
            ArrayList<TrainerModel> trainers = (ArrayList<TrainerModel>) getIntent().getSerializableExtra("res");
            if (trainers == null || trainers.isEmpty()) {
                tvNoDataFound.setText("This attempt is yet to be evaluated.");
                tvNoDataFound.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setAdapter(new EvaluationAdapter(trainers));
            }
        } else {
            // The same rule holds here: res_list must hold an ArrayList of
            // VideoQuizAllResponseModel, and null or empty shows the no-attempts message.
            ArrayList<VideoQuizAllResponseModel> attempts = (ArrayList<VideoQuizAllResponseModel>) getIntent().getSerializableExtra("res_list");
            if (attempts == null || attempts.isEmpty()) {
                tvNoDataFound.setText("No attempts yet.");
                tvNoDataFound.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setAdapter(new VideoQuizHistoryAdapter(attempts, meterialUtility));
            }
        }
    }
}
