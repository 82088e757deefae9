/*
 * Scores the quiz answers held in WebServices.questionUtility and shows the result after a past
 * quiz attempt. onCreate makes one pass over every question, summing the available marks, the
 * marks earned and the counts of correct and incorrect answers. It then turns the earned share
 * into a whole-number percentage for the donut progress view. Two click handlers either open
 * ResultAssignment to review the answers or simply close the screen.
 */
package com.torridor.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuizUtils;
import com.torridor.quiz.ResultAssignment;

import java.util.ArrayList;

public class HistoryQuizResultActivity extends BaseActivity {

    @BindView(R.id.donut_progress)
    Custom_Progress donutProgress;
    @BindView(R.id.tvduration)
    TextView tvduration;
    @BindView(R.id.tvbacktochapter)
    TextView tvbacktochapter;
    @BindView(R.id.total_marks_txt)
    TextView total_marks_txt;
    @BindView(R.id.tvname)
    TextView tvname;
    @BindView(R.id.tvviewanswer_ll)
    LinearLayout tvviewanswer_ll;

    /**
     * TotalMarks sums the marks of every question, answered or not, while UserTotalMarks adds only
     * the marks of questions judged correct.
     */
    int TotalMarks=0;
    int UserTotalMarks=0;
    /**
     * Only answered questions are counted here; a question whose answer list is null, empty or has
     * a blank first entry is in neither count.
     */
    int corr_que=0,incorr_que=0;
    DataBase dataBase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_quiz_result);
        ButterKnife.bind(this);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dataBase = DataBase.getInstance(HistoryQuizResultActivity.this);
        tvname.setText(WebServices.mLoginUtility.getFirstname()+"!");
        tvduration.setText(" "+getIntent().getStringExtra("time")+" min");
        // Questions come from the static WebServices.questionUtility, so it must be filled before
        // this screen starts; getMarks is read with Integer.parseInt, so a non-numeric mark throws
        // NumberFormatException and onCreate stops.
        int size= WebServices.questionUtility.getData_utils().size();
        for(int i = 0;i<size;i++){
            Data_util mData_util = WebServices.questionUtility.getData_utils().get(i);
            TotalMarks+=Integer.parseInt(mData_util.getMarks());
            // For MULTIPLE questions the correct option string is turned into a list, and
            // correct_option_type picks the rule: ANY uses QuizUtils.checkAnsForAny, ALL uses
            // QuizUtils.checkAnsForAll, and any other type falls to default, counting the question
            // as neither correct nor incorrect.
            if(mData_util.getQuestion_type().equalsIgnoreCase("MULTIPLE")){
                if(mData_util.getUser_ans() !=null && mData_util.getUser_ans().size()>0 && !mData_util.getUser_ans().get(0).equalsIgnoreCase("")){
                    ArrayList<String> ans = QuizUtils.convertStringToAl(mData_util.getCorrect_option());
                    // A null or empty correct-answer list also leaves the question out of both
                    // counts, though its marks are already in TotalMarks.
                    if(ans!=null && ans.size()>0) {
                        switch (mData_util.getCorrect_option_type()){
                            case "ANY":
                                boolean isCorrect = QuizUtils.checkAnsForAny(mData_util.getUser_ans(), ans);
                                if(isCorrect){
                                    UserTotalMarks+=Integer.parseInt(mData_util.getMarks());
                                    corr_que+=1;
                                }else{
                                    incorr_que+=1;
                                }
                                break;
                            case "ALL":
                                boolean isCorrect2 = QuizUtils.checkAnsForAll(mData_util.getUser_ans(), ans);
                                if(isCorrect2){
                                    UserTotalMarks+=Integer.parseInt(mData_util.getMarks());
                                    corr_que+=1;
                                }else{
                                    incorr_que+=1;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
            }else{
                // Every non-MULTIPLE question compares only the first user answer with the correct
                // option, ignoring case.
                if(mData_util.getUser_ans() !=null && mData_util.getUser_ans().size()>0 && !mData_util.getUser_ans().get(0).equalsIgnoreCase("")){
                    if(mData_util.getUser_ans().get(0).equalsIgnoreCase(mData_util.getCorrect_option())){
                        UserTotalMarks+=Integer.parseInt(mData_util.getMarks());
                        corr_que+=1;
                    }else{
                        incorr_que+=1;
                    }
                }
            }

        }
        // Integer division rounds down: 7 of 9 marks gives 700 / 9 = 77. The guard returns 0 when
        // there are no questions or every mark is zero, avoiding division by zero.
        int per = TotalMarks > 0 ? UserTotalMarks*100/TotalMarks : 0;
        donutProgress.setStartingDegree(270);
        donutProgress.setProgress(per);
        tvviewanswer_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test_pattern extra this screen received is passed on, and finish() removes
                // this screen so going back from ResultAssignment skips it.
                Intent resultIntent = new Intent(HistoryQuizResultActivity.this, ResultAssignment.class);
                resultIntent.putExtra("test_pattern",getIntent().getStringExtra("test_pattern"));
                startActivity(resultIntent);
                finish();
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });
        tvbacktochapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
