/*
 * Reads the material, the resume flag and the saved response from the extras, fills the intro
 * fields from the material and wires up the buttons. Each of the three launch buttons goes through
 * startQuiz, which passes the same extras plus the title on to the chosen screen and then
 * finishes. Because of that finish, Back from the quiz does not return here. onResume runs the
 * auto-logout check each time the screen returns.
 */
package com.torridor.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.quiz.activities.LearningActivity;
import com.torridor.newquiz.activities.NewQuizActivity;
import com.torridor.utility.MeterialUtility;

/**
 * Quiz intro: title, description, instructions, question count and time. Start opens the section
 * list when the quiz shows its sections, otherwise the quiz player; Learn opens the learning-mode
 * pager and Play the drag-the-ball game on the same questions. Each closes this screen.
 */
public class AboutQuiz_Activity extends BaseActivity {

    /**
     * Required extra; onCreate uses it without a null check, so every caller must pass it.
     */
    private MeterialUtility meterialUtility;
    /**
     * Passed on unchanged; the quiz player treats empty or "no" as a fresh start.
     */
    private String resume;
    /**
     * Saved answers used when resuming; passed on unchanged.
     */
    private String res_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_quiz);
        Bundle bundle = getIntent().getExtras();
        meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_utility");
        resume = bundle.getString("resume");
        res_data = bundle.getString("res_data");

        ((TextView) findViewById(R.id.title)).setText(Html.fromHtml(meterialUtility.getTitle()));
        ((TextView) findViewById(R.id.about_txt)).setText(Html.fromHtml(TextUtils.isEmpty(meterialUtility.getDescription()) ? "" : meterialUtility.getDescription()));
        ((TextView) findViewById(R.id.desc_ques_txt)).setText(Html.fromHtml(TextUtils.isEmpty(meterialUtility.getInstruction()) ? "" : meterialUtility.getInstruction()));
        ((TextView) findViewById(R.id.totalques_txt)).setText(meterialUtility.getNo_of_question());
        ((TextView) findViewById(R.id.total_time_txt)).setText(meterialUtility.getAlloted_time() + " min");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.start_ques_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Yes", in any case, sends the user to the section list first; any other value,
                // including null, goes straight to MainActivity.
                boolean showSections = "Yes".equalsIgnoreCase(meterialUtility.getShow_vertical());
                startQuiz(showSections ? VerticalQuizStartActivity.class : MainActivity.class);
            }
        });
        // Learn and Play are the quiz's own; the video quiz's intro shares this layout without them
        findViewById(R.id.learn_play_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.learn_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuiz(LearningActivity.class);
            }
        });
        findViewById(R.id.play_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuiz(NewQuizActivity.class);
            }
        });
    }

    private void startQuiz(Class<?> screen) {
        Intent intent = new Intent(AboutQuiz_Activity.this, screen);
        Bundle extras = new Bundle();
        // The key has a capital U here, unlike the incoming "meterial_utility", and MainActivity
        // reads this spelling.
        extras.putSerializable("meterial_Utility", meterialUtility);
        extras.putString("resume", resume);
        extras.putString("res_data", res_data);
        extras.putString("name", meterialUtility.getTitle());
        intent.putExtras(extras);
        startActivity(intent);
        // Finishing right after the launch means Back from the next screen skips this intro.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only when it is created.
        AutoLogout.autoLogout(this);
    }
}
