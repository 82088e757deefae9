/*
 * Runs a quiz in learning mode over the question list held by the base class, one page per
 * question. The Check button is enabled only while an option is chosen. Pressing it grades the
 * visible page and shows a prompt sheet that cannot be cancelled. The sheet's button either moves
 * to the next page or, after the last page, grades and saves the whole attempt and opens
 * ResultActivity. startTime and endTime bracket the session so the result can report how long it
 * took.
 */
package com.torridor.newcode.quiz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.newcode.quiz.SubmitQuizResponse;
import com.torridor.newcode.quiz.activities.base.LearningBaseActivity;
import com.torridor.newcode.quiz.adapter.QuizViewPagerAdapter;
import com.torridor.newcode.quiz.fragments.PromptBottomSheet;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.ResultActivity;

/**
 * Learning mode of a quiz: one question page at a time in its template. Check tells at once
 * whether the answer is right, the prompt's button moves on, and the last one submits the attempt
 * and opens the result.
 */
public class LearningActivity extends LearningBaseActivity {

    /**
     * Enabled only while the current page has a chosen option; each page change turns it off
     * again.
     */
    private Button btnCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learning;
    }

    @Override
    public QuizViewPagerAdapter getAdapter() {
        return new QuizViewPagerAdapter(getSupportFragmentManager(), list);
    }

    @Override
    public void init() {
        super.init();
        btnCheck = (Button) findViewById(R.id.btnCheck);
        // Timing starts here, so the reported time covers every page from the first.
        startTime = System.currentTimeMillis();
        btnCheck.setOnClickListener(this);
        btnCheck.setOnTouchListener(this);
        btnCheck.setEnabled(false);
    }

    @Override
    public void onOptionSelected() {
        btnCheck.setEnabled(true);
    }

    @Override
    public void onNothingSelected() {
        btnCheck.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Grades only the visible page: compareAns gets the question's getTemp() value and the
        // question, and its true or false goes to the sheet as "prompt" 1 or 0.
        Data_util question = list.get(fillViewPager.getCurrentItem());
        Bundle bundle = new Bundle();
        bundle.putInt("prompt", compareAns(question.getTemp(), question) ? 1 : 0);
        promptBottomSheet = new PromptBottomSheet();
        promptBottomSheet.setArguments(bundle);
        // Not cancelable, so the sheet's own button, which leads to onButtonClicked, is the way
        // on.
        promptBottomSheet.setCancelable(false);
        promptBottomSheet.show(getSupportFragmentManager(), "prompt");
    }

    @Override
    public void onButtonClicked(int prompt) {
        promptBottomSheet.dismiss();
        // With 5 questions, leaving index 3 gives 4 and shows the next page; leaving index 4 gives
        // 5, which is not below 5, so the attempt is submitted.
        int next = fillViewPager.getCurrentItem() + 1;
        if (next < list.size()) {
            fillViewPager.setCurrentItem(next);
            return;
        }
        endTime = System.currentTimeMillis();
        quizResponse = new SubmitQuizResponse(this, meterialUtility, list);
        quizResponse.grade();
        int coins = quizResponse.save(meterialUtility.getCoinsAllocatedModel());
        if (coins > 0) {
            Toast.makeText(this, getString(R.string.you_have_been_earned) + coins + getString(R.string.coins), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("meterial_Utility", meterialUtility);
        // Whole seconds by long division: 95,400 ms becomes 95.
        intent.putExtra("time_taken", (endTime - startTime) / 1000);
        startActivity(intent);
        // Finished so that Back from the result does not reopen the quiz.
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        btnCheck.setEnabled(false);
        fragmentModel = getFragmentInstance(adapter.getItem(position), position);
        findViewById(android.R.id.content).setBackground(ContextCompat.getDrawable(this, fragmentModel.getDrawable()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
