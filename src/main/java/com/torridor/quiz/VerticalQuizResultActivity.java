/*
 * Fills in each section's question and correct counts from the shared quiz state and lists the
 * sections in a RecyclerView. It plugs into the base result screen through the getLayoutId and
 * showDetails hooks.
 */
package com.torridor.quiz;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.quiz.adapter.VerticalQuizResultAdapter;
import com.torridor.quiz.model.Vertical;

import java.util.ArrayList;

/** Score screen of a quiz with sections: instead of the pass remark it shows a score table per section. */
public class VerticalQuizResultActivity extends ResultActivity {

    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vertical_quiz_result;
    }

    @Override
    protected void showDetails(int percentage) {
        ArrayList<Vertical> verticals = WebServices.questionUtility.getVerticalList();
        for (Vertical vertical : verticals) {
            int total = 0;
            int correct = 0;
            // Each section rescans every question, matching by section name and ignoring case. A
            // question whose section matches no name is counted nowhere, and a section with no
            // questions shows 0 of 0.
            for (Data_util data_util : WebServices.questionUtility.getData_utils()) {
                if (vertical.getName().equalsIgnoreCase(data_util.getVertical())) {
                    total++;
                    if (data_util.isCorrect()) {
                        correct++;
                    }
                }
            }
            vertical.setTotalNumQuiz(total);
            vertical.setCorrectScore(correct);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VerticalQuizResultAdapter(this, verticals));
    }
}
