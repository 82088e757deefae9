/*
 * Shows the score after a quiz. The quiz answers come from the static WebServices.questionUtility,
 * the material comes from the launching intent, and the user's details come from
 * WebServices.mLoginUtility. onCreate grades the answers first and then fills the screen from that
 * grading. The leave buttons go through onBackPressed, which may open a rating dialog before
 * finishing. Two other links open the answers screen or start the leaderboard call.
 */
package com.torridor.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.CustomView.AutoLogout;
import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.quiz.SubmitQuizResponse;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.MeterialUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

import butterknife.ButterKnife;

/**
 * Score screen after a quiz: the quiz in WebServices.questionUtility is graded again for display
 * (donut, counts, time, pass remark) with the user's details; the answers and the leaderboard open
 * from here. Leaving asks for a rating when the material wants one.
 */
public class ResultActivity extends BaseActivity implements RatingListener {

    TextView quiz_name_txt, your_score_txt, tvtime, tvbacktochapter, tvname, tvremarks, quit_txt, tvseeleaderboard, show_marks_txt;
    TextView nameTxtView, idTxtView, emailTxtView, subTxtView, timeTxtView;
    LinearLayout tvviewanswer_ll, linear, linear4, linear5;
    Custom_Progress donutProgress;

    protected MeterialUtility meterialUtility;
    protected SubmitQuizResponse quizResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The launching screen must put the material under the key "meterial_Utility", because
        // showResult, the click listeners and onBackPressed all read this field.
        meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_Utility");
        // The grader takes its question list from the static questionUtility, so that list must
        // already hold the user's answers when this screen starts.
        quizResult = new SubmitQuizResponse(this, meterialUtility, WebServices.questionUtility.getData_utils());
        // grade() must run before showResult, which reads the percentage and the correct, wrong
        // and unanswered counts from this result object.
        quizResult.grade();
        showResult();
        setListeners();
    }

    /**
     * Subclasses may return another layout, but it must contain every view this class uses.
     */
    protected int getLayoutId() {
        return R.layout.activity_quiz_result;
    }

    private void showResult() {
        int percentage = quizResult.getPercentage();
        quiz_name_txt.setText(Html.fromHtml(meterialUtility.getTitle()));
        donutProgress.setStartingDegree(270);
        donutProgress.setProgress(percentage);
        your_score_txt.setText(percentage + "%");
        show_marks_txt.setText(quizResult.getCorrectCount() + " correct, " + quizResult.getWrongCount() + " wrong, "
                + quizResult.getNotAnswered() + " unanswered");
        // The "time_taken" extra is read as seconds; when it is absent, the formatted value of 0
        // is shown.
        tvtime.setText("Time taken " + Utils.convertSecondsToHMmSs(getIntent().getLongExtra("time_taken", 0)));
        // The score block is hidden only for an explicit "no", so any other value, including null,
        // shows it. The answers and leaderboard links, by contrast, appear only for an explicit
        // "yes".
        linear4.setVisibility("no".equalsIgnoreCase(meterialUtility.getShow_score()) ? View.GONE : View.VISIBLE);
        tvviewanswer_ll.setVisibility("yes".equalsIgnoreCase(meterialUtility.getIs_result_published()) ? View.VISIBLE : View.GONE);
        tvseeleaderboard.setVisibility("yes".equalsIgnoreCase(meterialUtility.getShow_leaderboard()) ? View.VISIBLE : View.GONE);
        nameTxtView.setText("Name: " + WebServices.mLoginUtility.getFirstname());
        idTxtView.setText("Employee ID: " + WebServices.mLoginUtility.getEmployee_id());
        emailTxtView.setText("Email: " + WebServices.mLoginUtility.getEmail());
        subTxtView.setText("Subject: " + Html.fromHtml(meterialUtility.getTitle()));
        // The submission time is the device clock at the moment the screen is built, in 12-hour
        // form with AM/PM.
        timeTxtView.setText("Submitted: " + new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new Date()));
        showDetails(percentage);
    }

    /**
     * Subclasses can override this to show other remarks. If the pass mark string is missing or
     * unparsable, the caught exception leaves the mark at 0. Any mark of 0 or below gives the
     * neutral thank-you text. Because the check is >=, a mark of "60" passes a score of 60 and
     * fails a score of 59.
     */
    protected void showDetails(int percentage) {
        tvname.setText("Hi " + WebServices.mLoginUtility.getFirstname() + "!");
        float passing = 0;
        try {
            passing = Float.parseFloat(WebServices.questionUtility.getPassing_percentage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (passing <= 0) {
            tvremarks.setText("Thank you for taking the quiz.");
        } else if (percentage >= passing) {
            tvremarks.setText("Congratulations! You have passed the quiz.");
        } else {
            tvremarks.setText("You needed " + WebServices.questionUtility.getPassing_percentage() + "% to pass. Better luck next time.");
        }
    }

    private void setListeners() {
        // Both leave buttons share this listener, so they go through onBackPressed and its rating
        // check instead of finishing directly.
        View.OnClickListener leave = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        tvbacktochapter.setOnClickListener(leave);
        quit_txt.setOnClickListener(leave);
        tvviewanswer_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answers screen gets only the test pattern as an extra; the questions are in
                // the static questionUtility.
                Intent intent = new Intent(ResultActivity.this, ResultAssignment.class);
                intent.putExtra("test_pattern", meterialUtility.getTest_pattern());
                startActivity(intent);
            }
        });
        tvseeleaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new WebServices instance and the database singleton are passed to ApiCallUtils
                // along with the material.
                ApiCallUtils.leaderboardApiCall(ResultActivity.this, new WebServices(), DataBase.getInstance(ResultActivity.this), meterialUtility);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The rating dialog opens only when the material asks for one ("Yes" in any case), the
        // device is online and no rating number is stored yet. Otherwise the screen simply
        // finishes. The dialog is given this activity as its RatingListener, and onRatingBack is
        // the route by which the screen closes.
        if ("Yes".equalsIgnoreCase(meterialUtility.getShow_rating()) && WebServices.isNetworkAvailable(this)
                && TextUtils.isEmpty(meterialUtility.getRateNum())) {
            CustomDialog customDialog = new CustomDialog();
            customDialog.setParamCustomDialog(this, meterialUtility.getMaterial_id(), true, this);
            customDialog.show(getSupportFragmentManager(), "");
        } else {
            finish();
        }
    }

    @Override
    public void onRatingBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The auto-logout check runs on every resume, including the return from the answers
        // screen.
        AutoLogout.autoLogout(this);
    }
}
