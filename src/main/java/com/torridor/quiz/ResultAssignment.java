/*
 * Lists every question of the quiz held in the static WebServices.questionUtility. Each question
 * is inflated into its own row, and the options are framed by comparing the correct option numbers
 * with the user's picks. The list is run through the grader before any row is built, and the
 * verdict line reads each question's isCorrect. Each row's views are looked up once through a
 * MyHolder and filled by show.
 */
package com.torridor.quiz;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.quiz.SubmitQuizResponse;

import java.util.ArrayList;

/**
 * The answers of the quiz in WebServices.questionUtility: every question with its options, the
 * correct options framed green, a wrong pick framed red, and the verdict.
 */
public class ResultAssignment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_result_assignment);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Answers");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<Data_util> list = WebServices.questionUtility.getData_utils();
        // The grader runs only for its effect; the instance is not kept, and no material is
        // passed.
        new SubmitQuizResponse(this, null, list).grade();
        LinearLayout container = (LinearLayout) findViewById(R.id.allview_ll);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < list.size(); i++) {
            // Inflating with attachToRoot false applies the container's layout params without
            // adding the row. The row is added once, explicitly, on the next lines.
            View row = inflater.inflate(R.layout.specific_quiz_history_row, container, false);
            show(new MyHolder(row), list.get(i), i);
            container.addView(row);
        }
    }

    private void show(MyHolder holder, Data_util data_util, int i) {
        // i is zero-based, so the first row shows "Q1. ".
        holder.question_no_txt.setText("Q" + (i + 1) + ". ");
        // An image is used only when the flag marks one and a URL exists. Otherwise the HTML
        // description is shown and the image view keeps its layout visibility.
        if (isImage(data_util.getIs_question_image()) && !TextUtils.isEmpty(data_util.getQuestion_description_url())) {
            holder.ques_img.setVisibility(View.VISIBLE);
            Picasso.with(this).load(data_util.getQuestion_description_url()).into(holder.ques_img);
        } else {
            holder.tvquestion_description.setText(Html.fromHtml(data_util.getQuestion_description()));
        }
        // These parallel arrays use index n for option n+1, so all of them must stay in the same
        // order.
        String[] texts = {data_util.getOption1(), data_util.getOption2(), data_util.getOption3(), data_util.getOption4()};
        String[] images = {data_util.getIs_option1_image(), data_util.getIs_option2_image(), data_util.getIs_option3_image(), data_util.getIs_option4_image()};
        String[] urls = {data_util.getOption1_url(), data_util.getOption2_url(), data_util.getOption3_url(), data_util.getOption4_url()};
        TextView[] tvOptions = {holder.tvoption1, holder.tvoption2, holder.tvoption3, holder.tvoption4};
        ImageView[] ivOptions = {holder.opt_img1, holder.opt_img2, holder.opt_img3, holder.opt_img4};
        View[] rows = {holder.rl1, holder.rl2, holder.rl3, holder.rl4};
        String[] letters = {"A", "B", "C", "D"};
        // A key such as "1, 3" becomes ["1", "3"], with blanks and spaces dropped, so it can be
        // matched against the option numbers built below.
        ArrayList<String> correct = QuizUtils.convertStringToAl(data_util.getCorrect_option());
        for (int n = 0; n < 4; n++) {
            // An option with neither text nor URL hides its whole row, which also triggers the l3
            // and l4 checks after the loop.
            if (TextUtils.isEmpty(texts[n]) && TextUtils.isEmpty(urls[n])) {
                rows[n].setVisibility(View.GONE);
                continue;
            }
            String option = String.valueOf(n + 1);
            if (isImage(images[n]) && !TextUtils.isEmpty(urls[n])) {
                tvOptions[n].setText(letters[n] + ".");
                ivOptions[n].setVisibility(View.VISIBLE);
                Picasso.with(this).load(urls[n]).into(ivOptions[n]);
            } else {
                tvOptions[n].setText(letters[n] + ".  " + Html.fromHtml(texts[n]));
            }
            // Green takes precedence, so a correct pick is framed green and only a wrong pick is
            // red. For example, with correct "2" and a pick of "3", row 2 is green, row 3 is red
            // and the others are white.
            if (correct.contains(option)) {
                rows[n].setBackgroundResource(R.drawable.dashboard_border_green);
            } else if (data_util.getUser_ans().contains(option)) {
                rows[n].setBackgroundResource(R.drawable.dashboard_border_red);
            } else {
                rows[n].setBackgroundResource(R.drawable.dashboard_border_white);
            }
        }
        // l3 and l4 follow rl3 and rl4: each is hidden when the loop hid the third or fourth
        // option row.
        if (holder.rl3.getVisibility() == View.GONE) {
            holder.l3.setVisibility(View.GONE);
        }
        if (holder.rl4.getVisibility() == View.GONE) {
            holder.l4.setVisibility(View.GONE);
        }
        // The verdict is checked in order: comprehensive questions show the typed input or "-"
        // next. A question counts as skipped when there are no picks or the first pick is empty.
        // Only then does the grader's isCorrect decide between correct and wrong.
        if (data_util.getQuestion_type().equalsIgnoreCase("COMPREHENSIVE")) {
            holder.answer_type.setText("Your answer: " + (TextUtils.isEmpty(data_util.getUser_input()) ? "-" : data_util.getUser_input()));
            holder.answer_type.setTextColor(Color.GRAY);
        } else if (data_util.getUser_ans().size() == 0 || TextUtils.isEmpty(data_util.getUser_ans().get(0))) {
            holder.answer_type.setText("Skipped Question");
            holder.answer_type.setTextColor(Color.GRAY);
        } else if (data_util.isCorrect()) {
            holder.answer_type.setText("Correct Answer");
            holder.answer_type.setTextColor(Color.rgb(46, 125, 50));
        } else {
            holder.answer_type.setText("Wrong Answer");
            holder.answer_type.setTextColor(Color.RED);
        }
    }

    /**
     * Empty, "0" and "null" (in any case) mean there is no image; any other value, such as "1",
     * means there is.
     */
    private static boolean isImage(String flag) {
        return !TextUtils.isEmpty(flag) && !flag.equals("0") && !flag.equalsIgnoreCase("null");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AutoLogout.autoLogout(this);
    }
}
