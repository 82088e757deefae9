/*
 * Runs a stored survey one question at a time, keeps the learner's answers in memory, and submits
 * them when the user leaves or finishes. onCreate reads the survey text for the current user and
 * material from the local DataBase, parses it on a background thread, and hands the result to a
 * main-thread Handler. That Handler either closes the screen or calls show() at the saved question
 * index. show() redraws the question, selects the option rows and rebinds their click listeners.
 * The Next and Previous buttons call setUserInputData(), clear() and show() in that order to move
 * through the list. SubmitData() turns the list into a JSON array, updates attempts, progress and
 * coins, and queues the upload.
 */
package com.torridor.quiz;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is shared through fields: list and questionIndex are read by every listener, and the
 * view fields are bound once in onCreate and then reused by show(), clear() and the emoji helpers.
 */
public class SurveyActivity extends BaseActivity {
    WebServices webServices;
    /**
     * Holds the parsed questions. The background thread in onCreate replaces this list, and every
     * later call indexes into it with questionIndex or a captured position, so it must not be
     * empty once show() runs.
     */
    private ArrayList<SurveyDataUtil> list = new ArrayList<>();
    Handler handler;
    private ProgressDialog dialog;
    TextView tvquestion_description, tvoption1, title_txt, count_txt, tvoption2, question_no_txt, tvoption3, tvoption4, tvoption5;
    Button next_btn, prev_btn;
    ImageView back, option_emo_img1, option_emo_img2, option_emo_img3, option_emo_img4, option_emo_img5;

    /**
     * Zero-based index of the question on screen. Next and OK increase it, Previous decreases it,
     * and setUserInputData() and visibleEmoji() write and read through it.
     */
    int questionIndex = 0;
    /**
     * One-based count of the furthest question reached, which show() only ever raises.
     * SubmitData() reports it as progress, so going back never lowers the value that gets
     * recorded.
     */
    int currentPosition = 1;
    /**
     * Raw survey text loaded from the database. The background thread reads it, so it must be
     * assigned before that thread starts.
     */
    String resp = "";
    /**
     * Taken when the screen is created. Both time-track calls use it as the start of the session.
     */
    private String startTime;
    private String endTime;
    private MixPanelManager mixPanelManager;
    private MeterialUtility mMeterialUtility;
    private RelativeLayout rlFeedback;
    private EditText etOption1, etOption2, etOption3, etOption4, etOption5;
    private RelativeLayout llOption1, llOption2, llOption3, llOption4, llOption5;
    private LinearLayout llOption1Text, llOption2Text, llOption3Text, llOption4Text, llOption5Text;
    TextView tvEmoji1, tvEmoji2, tvEmoji3, tvEmoji4, tvEmoji5;
    private DataBase dataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        tvquestion_description = findViewById(R.id.question_description);
        tvoption1 = findViewById(R.id.option1);
        title_txt = findViewById(R.id.title_txt);
        count_txt = findViewById(R.id.count_txt);
        tvoption2 = findViewById(R.id.option2);
        rlFeedback = findViewById(R.id.rl_feedback);
        llOption1 = findViewById(R.id.ll_option1);
        llOption2 = findViewById(R.id.ll_option2);
        llOption3 = findViewById(R.id.ll_option3);
        llOption4 = findViewById(R.id.ll_option4);
        llOption5 = findViewById(R.id.ll_option5);
        llOption1Text = findViewById(R.id.ll_option1_text);
        llOption2Text = findViewById(R.id.ll_option2_text);
        llOption3Text = findViewById(R.id.ll_option3_text);
        llOption4Text = findViewById(R.id.ll_option4_text);
        llOption5Text = findViewById(R.id.ll_option5_text);
        tvEmoji1 = findViewById(R.id.tv_emoji1);
        tvEmoji2 = findViewById(R.id.tv_emoji2);
        tvEmoji3 = findViewById(R.id.tv_emoji3);
        tvEmoji4 = findViewById(R.id.tv_emoji4);
        tvEmoji5 = findViewById(R.id.tv_emoji5);

        question_no_txt = findViewById(R.id.question_no_txt);
        tvoption3 = findViewById(R.id.option3);
        tvoption4 = findViewById(R.id.option4);
        tvoption5 = findViewById(R.id.option5);

        next_btn = findViewById(R.id.next_btn);
        prev_btn = findViewById(R.id.previous_btn);

        back = findViewById(R.id.back);
        etOption1 = findViewById(R.id.et_option1);
        etOption2 = findViewById(R.id.et_option2);
        etOption3 = findViewById(R.id.et_option3);
        etOption4 = findViewById(R.id.et_option4);
        etOption5 = findViewById(R.id.et_option5);

        option_emo_img1 = findViewById(R.id.option_emo_img1);
        option_emo_img2 = findViewById(R.id.option_emo_img2);
        option_emo_img3 = findViewById(R.id.option_emo_img3);
        option_emo_img4 = findViewById(R.id.option_emo_img4);
        option_emo_img5 = findViewById(R.id.option_emo_img5);

        webServices = new WebServices();

        // Both timestamps use the default locale's date-time format, so the analytics call
        // receives display strings rather than a fixed pattern.
        mixPanelManager = APIUtility.getMixPanelManager(SurveyActivity.this);
        DateFormat df = DateFormat.getDateTimeInstance();
        startTime = df.format(new Date());

        dataBase = DataBase.getInstance(SurveyActivity.this);

        // Returning false lets the touch carry on to child views after the keyboard is hidden, so
        // taps on options still register.
        findViewById(R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {//hide keyboard
                APIUtility.hideKeyboard(SurveyActivity.this);
                return false;
            }
        });
        // mMeterialUtility is only read when the button is tapped, and it is assigned a few lines
        // below before any tap can happen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormat df = DateFormat.getDateTimeInstance();
                endTime = df.format(new Date());
                if (mMeterialUtility.getTitle() != null) {
                    mixPanelManager.selectTimeTrack(SurveyActivity.this, startTime, endTime,
                            WebServices.mLoginUtility.getEmail(), mMeterialUtility.getTitle(), "Survey");
                }

                // The first comparison is between two fixed strings that differ, so whether
                // answers are submitted here depends only on whether Constants.BRANCH_ID equals
                // "57".
                if (!"21".equalsIgnoreCase("34")
                        && !Constants.BRANCH_ID.equalsIgnoreCase("57")) {
                    SubmitData();
                }
                // Leaving through this button is the only exit from the screen, because
                // onBackPressed is overridden to do nothing.
                finish();
            }
        });
        // The caller must pass a serialized MeterialUtility under "meterial_utility". Without it,
        // getTitle() on the next line throws.
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        title_txt.setText(mMeterialUtility.getTitle());

        Calendar cal = Calendar.getInstance();
        DateFormat FIRST_DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        // This replaces the field's initial value with the material's own coin model. When the
        // material carries none, a fresh empty model is used and redeem and noOfCoins keep their
        // empty defaults.
        coinsAllocatedModel = mMeterialUtility.getCoinsAllocatedModel();

        if (coinsAllocatedModel != null) {
            redeem = coinsAllocatedModel.getRedeem();
            noOfCoins = coinsAllocatedModel.getMaxCoins();
        } else {
            coinsAllocatedModel = new CoinsAllocatedModel();
        }

        count_txt.setText("");


        list = new ArrayList<>();
        // The read happens on the main thread. Only the validity check and the parse are moved to
        // the background thread below.
        resp = dataBase.getSurveyData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id());
        // The no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread here. That lets handleMessage touch views after the worker thread posts to
        // it.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The progress dialog is dismissed for both outcomes before the message code is
                // checked.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Message 1 means the stored text failed validation. When WebServices.ERRORMSG is
                // empty, the stored survey is overwritten with an empty string and a generic toast
                // is shown; otherwise that message is shown. The activity closes in both cases.
                if (msg.what == 1) {
                    if (WebServices.ERRORMSG.equalsIgnoreCase("")) {
                        dataBase.deleteSurveyData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id());
                        dataBase.addSurveyData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id(), "");
                        Toast.makeText(SurveyActivity.this, "Some error occurred. unable to load survey", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SurveyActivity.this, WebServices.ERRORMSG, Toast.LENGTH_LONG).show();
                    }
                    finish();
                } else {

                    if (list.size() != 0) {
                        int index = 0;
                        // Resumes at the question index saved in WebServices.questionUtility, and
                        // starts at 0 when that value is empty. For example, with 5 questions and
                        // a saved "2", question 3 is shown; a saved "5" fails 5 >= 6 and shows the
                        // no-survey dialog instead.
                        if (!WebServices.questionUtility.getQuestionIndex().equalsIgnoreCase("")) {
                            index = Integer.parseInt(WebServices.questionUtility.getQuestionIndex());
                        }
                        if (list.size() >= index + 1) {
                            questionIndex = index;
                            show(index);
                            // Shows "Done" on the last question, because the Next handler decides
                            // whether to submit by reading this label.
                            if (questionIndex >= (list.size() - 1)) {
                                next_btn.setText("Done");
                            }
                        } else {
                            noQuizData();
                        }
                    } else {
                        // With an empty list the labels are blanked and the no-survey dialog
                        // offers the only way out.
                        next_btn.setText("");
                        count_txt.setText("");
                        noQuizData();
                    }
                }
            }
        };
        /* Show progress while the stored survey is parsed on a background thread */
        dialog = ProgressDialog.show(SurveyActivity.this, "", "Please wait..");
        // getDrawable(int) on Resources is the older single-argument form, which needs no theme.
        dialog.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.progress_bar));
        Thread t = new Thread() {
            public void run() {
                // Validity is checked and the text is parsed off the main thread. The list field
                // is then reassigned here and read on the main thread only after the message is
                // delivered.
                boolean isValid = webServices.isValid(resp);
                if (isValid) {
                    list = webServices.parseSurveyData(resp);
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        t.start();
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Typed text is copied into the current question before the required check, so a
                // typed answer counts as a selection.
                setUserInputData();
                // The required check applies only when the material's test pattern is "SEQUENTIAL"
                // (any case). Other patterns let the user move on with no answer.
                if (!TextUtils.isEmpty(mMeterialUtility.getTest_pattern())
                        && mMeterialUtility.getTest_pattern().equalsIgnoreCase("SEQUENTIAL")
                        && TextUtils.isEmpty(list.get(questionIndex).getUser_ans())) {
                    showAlart("Required", "Please select an option");
                } else {
                    // The "Done" label is the only thing that separates finishing from advancing.
                    // Submission, the result screen and the time track all happen in this branch.
                    if (next_btn.getText().toString().equalsIgnoreCase("Done")) {
                        // SubmitData runs before the result screen is launched, so the local
                        // progress and response rows are written by the time it starts.
                        SubmitData();
                        Intent intent = new Intent(SurveyActivity.this, SurveyResultActivity.class);
                        intent.putExtra("meterial_utility", mMeterialUtility);
                        intent.putExtra("course_id", mMeterialUtility.getCourse_id());
                        intent.putExtra("survey_id", mMeterialUtility.getMaterial_id());
                        startActivity(intent);
                        // The time track here uses endTime taken at the moment Done is tapped.
                        endTime = DateFormat.getDateTimeInstance().format(new Date());
                        String name = null;
                        // The finish time track is sent only when the launching intent carries a
                        // "name" extra, and that name is used as the material label.
                        if ((name = getIntent().getStringExtra("name")) != null) {
                            mixPanelManager.selectTimeTrack(SurveyActivity.this, startTime, endTime,
                                    WebServices.mLoginUtility.getEmail(),
                                    getIntent().getStringExtra("name"), "Survey");
                        }
                        finish();
                    } else {
                        // Before moving on, the current question's answer is sent to analytics,
                        // and the answer text comes from Utils.getAnswerAccToOption. clear() then
                        // wipes the highlights and typed text left from the old question before
                        // show() draws the new one.
                        if (list.size() > questionIndex) {
                            mixPanelManager.eachSurvey_responce(SurveyActivity.this,
                                    WebServices.mLoginUtility.getEmail(),
                                    mMeterialUtility.getTitle(),
                                    Utils.getAnswerAccToOption(list.get(questionIndex)),
                                    "", list.get(questionIndex).getQuestion_description());
                            questionIndex++;
                            clear();
                            show(questionIndex);
                        }
                    }
                }

            }

            // The dialog is built only when the activity is not finishing, since showing a dialog
            // on a finishing activity can fail.
            private void showAlart(String title, String message) {
                if (!SurveyActivity.this.isFinishing()) {
                    new AlertDialog.Builder(SurveyActivity.this)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) {
                                        if (!isFinishing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }).show();
                }
            }
        });
        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The current typed answer is saved before questionIndex is decreased. The
                // Previous button is hidden on question 0, which keeps the index from going below
                // zero through the UI.
                if (list.size() > questionIndex) {
                    setUserInputData();
                    questionIndex--;
                    clear();
                    show(questionIndex);
                }
            }
        });
    }

    /**
     * Replaced in onCreate. SubmitData uses it to work out the coin award and passes it to the
     * upload task.
     */
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    /**
     * Redeem setting from the coin model, passed to getCoinsAccToPercentage when coins are
     * calculated.
     */
    private String redeem = "";
    private String noOfCoins = "";

    /**
     * Finds the cached MeterialUtility in HomeActivity.courseUtilities that matches this
     * material's course, module and assign-material id, and lowers its remaining attempts by one.
     * Each call to SubmitData decrements once, including calls made while offline.
     * Integer.parseInt throws if the stored count is not numeric.
     */
    private void calculateNoOfAttempt() {
        for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
            if (HomeActivity.courseUtilities.get(i).getCourse_id().equals(mMeterialUtility.getCourse_id())) {
                ArrayList<ModulesUtility> mModulesUtilityArrayList = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList();
                for (int j = 0; j < mModulesUtilityArrayList.size(); j++) {
                    if (mModulesUtilityArrayList.get(j).getModule_id().equals(mMeterialUtility.getModule_id())) {
                        ArrayList<MeterialUtility> mMeterialUtilityArrayList = mModulesUtilityArrayList.get(j).getMeterialUtilityArrayList();
                        for (int k = 0; k < mMeterialUtilityArrayList.size(); k++) {
                            // This local variable shadows the field, so this.mMeterialUtility is
                            // needed below to compare against the material on screen.
                            MeterialUtility mMeterialUtility = mMeterialUtilityArrayList.get(k);
                            if (mMeterialUtility.getAssign_material_id().equals(this.mMeterialUtility.getAssign_material_id())) {
                                mMeterialUtility.setRemainingAttempt(String.valueOf(
                                        Integer.parseInt(mMeterialUtility.getRemainingAttempt()) - 1));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For free-text options, the option text becomes the hint, and a generic prompt is used when
     * the option text is empty.
     */
    private void setTextIntoEditOptions(int index) {
        SurveyDataUtil dataUtil = list.get(index);
        if (!TextUtils.isEmpty(dataUtil.getOption1())) {
            etOption1.setHint(dataUtil.getOption1());
        } else {
            etOption1.setHint("Please enter your feedback...");
        }

        if (!TextUtils.isEmpty(dataUtil.getOption2())) {
            etOption2.setHint(dataUtil.getOption2());
        } else {
            etOption2.setHint("Please enter your feedback...");
        }

        if (!TextUtils.isEmpty(dataUtil.getOption3())) {
            etOption3.setHint(dataUtil.getOption3());
        } else {
            etOption3.setHint("Please enter your feedback...");
        }

        if (!TextUtils.isEmpty(dataUtil.getOption4())) {
            etOption4.setHint(dataUtil.getOption4());
        } else {
            etOption4.setHint("Please enter your feedback...");
        }

        if (!TextUtils.isEmpty(dataUtil.getOption5())) {
            etOption5.setHint(dataUtil.getOption5());
        } else {
            etOption5.setHint("Please enter your feedback...");
        }
    }

    /**
     * Each non-empty text field overwrites the answer in turn, so the highest-numbered filled
     * field wins. For example, text in fields 2 and 4 stores answer "4" with field 4's text. Empty
     * fields never clear an answer that was stored before.
     */
    private void setUserInputData() {
        String option1Val = etOption1.getText().toString();
        String option2Val = etOption2.getText().toString();
        String option3Val = etOption3.getText().toString();
        String option4Val = etOption4.getText().toString();
        String option5Val = etOption5.getText().toString();
        if (!TextUtils.isEmpty(option1Val)) {
            list.get(questionIndex).setUser_input(option1Val);
            list.get(questionIndex).setUser_ans("1");
        }
        if (!TextUtils.isEmpty(option2Val)) {
            list.get(questionIndex).setUser_input(option2Val);
            list.get(questionIndex).setUser_ans("2");
        }
        if (!TextUtils.isEmpty(option3Val)) {
            list.get(questionIndex).setUser_input(option3Val);
            list.get(questionIndex).setUser_ans("3");
        }
        if (!TextUtils.isEmpty(option4Val)) {
            list.get(questionIndex).setUser_input(option4Val);
            list.get(questionIndex).setUser_ans("4");
        }
        if (!TextUtils.isEmpty(option5Val)) {
            list.get(questionIndex).setUser_input(option5Val);
            list.get(questionIndex).setUser_ans("5");
        }
    }

    /**
     * Closing this dialog with its button ends the activity, because the hardware back key is
     * disabled on this screen.
     */
    private void noQuizData() {
        new AlertDialog.Builder(SurveyActivity.this)
                .setTitle("No Survey")
                .setMessage("Not Available Survey for you.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the auto-logout check also runs when the user comes back from
        // another app.
        AutoLogout.autoLogout(SurveyActivity.this);
    }

    /**
     * Resets all five option rows to their unselected look and empties the text fields. Callers
     * run it before show() so no highlight or text carries over to the next question.
     */
    private void clear() {
        tvoption1.setTextColor(Color.BLACK);
        tvoption2.setTextColor(Color.BLACK);
        tvoption3.setTextColor(Color.BLACK);
        tvoption4.setTextColor(Color.BLACK);
        tvoption5.setTextColor(Color.BLACK);

        llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
        llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
        llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
        llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
        llOption5.setBackgroundResource(R.drawable.dashboard_border_white);

        etOption1.getText().clear();
        etOption2.getText().clear();
        etOption3.getText().clear();
        etOption4.getText().clear();
        etOption5.getText().clear();
    }

    /**
     * Reads the question at questionIndex, not the position passed to show(). The two match
     * because every caller passes questionIndex. Image 5 is shown only when option 5 has text, and
     * images 1 to 4 are always shown in emoji mode.
     */
    private void visibleEmoji(boolean isVisible) {
        SurveyDataUtil dataUtil = list.get(questionIndex);
        if (isVisible) {
            option_emo_img1.setVisibility(View.VISIBLE);
            option_emo_img2.setVisibility(View.VISIBLE);
            option_emo_img3.setVisibility(View.VISIBLE);
            option_emo_img4.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dataUtil.getOption5())) {
                option_emo_img5.setVisibility(View.VISIBLE);
            }
            setEmoji(dataUtil);
        } else {
            option_emo_img1.setVisibility(View.GONE);
            option_emo_img2.setVisibility(View.GONE);
            option_emo_img3.setVisibility(View.GONE);
            option_emo_img4.setVisibility(View.GONE);
            option_emo_img5.setVisibility(View.GONE);
        }
    }

    /**
     * A non-zero emoji code point hides that option's image and writes the character into its text
     * view instead. A zero value keeps the image and picks a drawable from the option's label.
     */
    private void setEmoji(SurveyDataUtil dataUtil) {
        if (dataUtil.getOption1_emoji() != 0) {
            option_emo_img1.setVisibility(View.GONE);
            tvEmoji1.setText(getEmojiByUnicode(dataUtil.getOption1_emoji()));
        } else {
            setOfflineEmoji(option_emo_img1, dataUtil.getOption1());
        }
        if (dataUtil.getOption2_emoji() != 0) {
            option_emo_img2.setVisibility(View.GONE);
            tvEmoji2.setText(getEmojiByUnicode(dataUtil.getOption2_emoji()));
        } else {
            setOfflineEmoji(option_emo_img2, dataUtil.getOption2());
        }
        if (dataUtil.getOption3_emoji() != 0) {
            option_emo_img3.setVisibility(View.GONE);
            tvEmoji3.setText(getEmojiByUnicode(dataUtil.getOption3_emoji()));
        } else {
            setOfflineEmoji(option_emo_img3, dataUtil.getOption3());
        }
        if (dataUtil.getOption4_emoji() != 0) {
            option_emo_img4.setVisibility(View.GONE);
            tvEmoji4.setText(getEmojiByUnicode(dataUtil.getOption4_emoji()));
        } else {
            setOfflineEmoji(option_emo_img4, dataUtil.getOption4());
        }
        if (dataUtil.getOption5_emoji() != 0) {
            option_emo_img5.setVisibility(View.GONE);
            tvEmoji5.setText(getEmojiByUnicode(dataUtil.getOption5_emoji()));
        } else {
            setOfflineEmoji(option_emo_img5, dataUtil.getOption5());
        }
    }

    /**
     * Labels are matched after lower-casing with Locale.ROOT, so "Very Good" matches "very good"
     * whatever the device locale. An unmatched label leaves the image as it was.
     */
    private void setOfflineEmoji(ImageView imageView, String msg) {
        switch (msg.toLowerCase(Locale.ROOT)) {
            case "poor":
                imageView.setImageResource(R.drawable.poor_icon);
                break;
            case "satisfactory":
                imageView.setImageResource(R.drawable.normal_icon);
                break;
            case "good":
                imageView.setImageResource(R.drawable.good_icon);
                break;
            case "very good":
                imageView.setImageResource(R.drawable.very_good_icon);
                break;
            case "excellent":
                imageView.setImageResource(R.drawable.excellent);
                break;
            default:
                break;
        }
    }

    /**
     * Character.toChars yields two chars for code points above 0xFFFF, so the result may be a
     * surrogate pair rather than one char. An invalid code point throws IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * position is final because every click listener bound below captures it, so a tap records its
     * answer on the question that was shown when the listener was set.
     */
    private void show(final int position) {

        // Raises currentPosition only when going forward. For example, show(3) sets it to 4, and a
        // later show(1) leaves it at 4.
        if (currentPosition <= position) {
            currentPosition = position + 1;
        }

        setTextIntoEditOptions(position);
        if (position == 0) {
            prev_btn.setVisibility(View.GONE);
        } else {
            prev_btn.setVisibility(View.VISIBLE);
        }
        // Hides the feedback panel that showInputDialog may have opened on an earlier question.
        rlFeedback.setVisibility(View.GONE);
        tvoption1.setText("");
        tvoption2.setText("");
        tvoption3.setText("");
        tvoption4.setText("");
        tvoption5.setText("");

        // Uses questionIndex rather than position. This is the same value, because callers always
        // pass questionIndex.
        if (questionIndex >= (list.size() - 1)) {
            next_btn.setText("Done");
        } else {
            next_btn.setText("NEXT >");
        }
        count_txt.setText((position + 1) + "/" + list.size());
        question_no_txt.setText("Q" + (position + 1) + ". ");
        tvquestion_description.setVisibility(View.VISIBLE);
        tvquestion_description.setText(Html.fromHtml(list.get(position).getQuestion_description()));

        // Each option row is shown only when its text is non-empty. An option type of "2" swaps
        // the label for a text field that setPrefilledInput fills in, and other types show a
        // lettered label.
        if (!list.get(position).getOption1().equalsIgnoreCase("")) {
            llOption1.setVisibility(View.VISIBLE);
            if (!list.get(position).getOption1_type().equalsIgnoreCase("2")) {
                tvoption1.setText("A.    " + Html.fromHtml(list.get(position).getOption1()));
                tvoption1.setVisibility(View.VISIBLE);
                llOption1Text.setVisibility(View.VISIBLE);
                etOption1.setVisibility(View.GONE);
            } else {
                llOption1Text.setVisibility(View.GONE);
                etOption1.setVisibility(View.VISIBLE);
                setPrefilledInput(list.get(position), etOption1, "1");
            }
        } else {
            llOption1.setVisibility(View.GONE);
        }
        // The emoji setup runs after option 1 is laid out but before options 2 to 5, and it does
        // not depend on their rows.
        String questionType = list.get(position).getQuestion_type();
        if (questionType.equalsIgnoreCase("EMOJI")) {
            visibleEmoji(true);
        } else {
            visibleEmoji(false);
        }

        if (!list.get(position).getOption2().equalsIgnoreCase("")) {
            llOption2.setVisibility(View.VISIBLE);
            if (!list.get(position).getOption2_type().equalsIgnoreCase("2")) {
                tvoption2.setText("B.    " + Html.fromHtml(list.get(position).getOption2()));
                tvoption2.setVisibility(View.VISIBLE);
                llOption2Text.setVisibility(View.VISIBLE);
                etOption2.setVisibility(View.GONE);
            } else {
                llOption2Text.setVisibility(View.GONE);
                etOption2.setVisibility(View.VISIBLE);
                setPrefilledInput(list.get(position), etOption2, "2");
            }
        } else {
            llOption2.setVisibility(View.GONE);
            tvoption2.setVisibility(View.GONE);
        }
        if (!list.get(position).getOption3().equalsIgnoreCase("")) {
            llOption3.setVisibility(View.VISIBLE);
            if (!list.get(position).getOption3_type().equalsIgnoreCase("2")) {
                tvoption3.setText("C.    " + Html.fromHtml(list.get(position).getOption3()));
                tvoption3.setVisibility(View.VISIBLE);
                llOption3Text.setVisibility(View.VISIBLE);
                etOption3.setVisibility(View.GONE);
            } else {
                llOption3Text.setVisibility(View.GONE);
                etOption3.setVisibility(View.VISIBLE);
                setPrefilledInput(list.get(position), etOption3, "3");
            }
        } else {
            llOption3.setVisibility(View.GONE);
            tvoption3.setVisibility(View.GONE);
        }
        if (!list.get(position).getOption4().equalsIgnoreCase("")) {
            llOption4.setVisibility(View.VISIBLE);
            if (!list.get(position).getOption4_type().equalsIgnoreCase("2")) {
                tvoption4.setText("D.    " + Html.fromHtml(list.get(position).getOption4()));
                tvoption4.setVisibility(View.VISIBLE);
                llOption4Text.setVisibility(View.VISIBLE);
                etOption4.setVisibility(View.GONE);
            } else {
                llOption4Text.setVisibility(View.GONE);
                etOption4.setVisibility(View.VISIBLE);
                setPrefilledInput(list.get(position), etOption4, "4");
            }
        } else {
            llOption4.setVisibility(View.GONE);
            tvoption4.setVisibility(View.GONE);
        }
        if (!list.get(position).getOption5().equalsIgnoreCase("")) {
            llOption5.setVisibility(View.VISIBLE);
            if (!list.get(position).getOption5_type().equalsIgnoreCase("2")) {
                tvoption5.setText("E.    " + Html.fromHtml(list.get(position).getOption5()));
                tvoption5.setVisibility(View.VISIBLE);
                llOption5Text.setVisibility(View.VISIBLE);
                etOption5.setVisibility(View.GONE);
            } else {
                llOption5Text.setVisibility(View.GONE);
                etOption5.setVisibility(View.VISIBLE);
                setPrefilledInput(list.get(position), etOption5, "5");
            }
        } else {
            llOption5.setVisibility(View.GONE);
            tvoption5.setVisibility(View.GONE);
        }
        // Restores the highlight for an answer saved earlier. The clear() call made before show()
        // has already reset the other rows.
        if (list.get(position).getUser_ans().equalsIgnoreCase("1")) {
            tvoption1.setTextColor(Color.WHITE);
            tvoption2.setTextColor(Color.BLACK);
            tvoption3.setTextColor(Color.BLACK);
            tvoption4.setTextColor(Color.BLACK);
            tvoption5.setTextColor(Color.BLACK);

            llOption1.setBackgroundResource(R.drawable.survey_selected_option);
            llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption5.setBackgroundResource(R.drawable.dashboard_border_white);

        } else if (list.get(position).getUser_ans().equalsIgnoreCase("2")) {
            tvoption1.setTextColor(Color.BLACK);
            tvoption2.setTextColor(Color.WHITE);
            tvoption3.setTextColor(Color.BLACK);
            tvoption4.setTextColor(Color.BLACK);
            tvoption5.setTextColor(Color.BLACK);

            llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption2.setBackgroundResource(R.drawable.survey_selected_option);
            llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption5.setBackgroundResource(R.drawable.dashboard_border_white);

        } else if (list.get(position).getUser_ans().equalsIgnoreCase("3")) {
            tvoption1.setTextColor(Color.BLACK);
            tvoption2.setTextColor(Color.BLACK);
            tvoption3.setTextColor(Color.WHITE);
            tvoption4.setTextColor(Color.BLACK);
            tvoption5.setTextColor(Color.BLACK);

            llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption3.setBackgroundResource(R.drawable.survey_selected_option);
            llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption5.setBackgroundResource(R.drawable.dashboard_border_white);

        } else if (list.get(position).getUser_ans().equalsIgnoreCase("4")) {
            tvoption1.setTextColor(Color.BLACK);
            tvoption2.setTextColor(Color.BLACK);
            tvoption3.setTextColor(Color.BLACK);
            tvoption4.setTextColor(Color.WHITE);

            llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption4.setBackgroundResource(R.drawable.survey_selected_option);
            llOption5.setBackgroundResource(R.drawable.dashboard_border_white);
        } else if (list.get(position).getUser_ans().equalsIgnoreCase("5")) {
            tvoption1.setTextColor(Color.BLACK);
            tvoption2.setTextColor(Color.BLACK);
            tvoption3.setTextColor(Color.BLACK);
            tvoption4.setTextColor(Color.BLACK);
            tvoption5.setTextColor(Color.WHITE);

            llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
            llOption5.setBackgroundResource(R.drawable.survey_selected_option);
        }

        // The image and label listeners for the same option store the same answer key and apply
        // the same highlight, so either one can be tapped.
        option_emo_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("1");
                tvoption1.setTextColor(Color.WHITE);
                tvoption2.setTextColor(Color.BLACK);
                tvoption3.setTextColor(Color.BLACK);
                tvoption4.setTextColor(Color.BLACK);
                tvoption5.setTextColor(Color.BLACK);

                llOption1.setBackgroundResource(R.drawable.survey_selected_option);
                llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.dashboard_border_white);
            }
        });

        tvoption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("1");
                tvoption1.setTextColor(Color.WHITE);
                tvoption2.setTextColor(Color.BLACK);
                tvoption3.setTextColor(Color.BLACK);
                tvoption4.setTextColor(Color.BLACK);
                tvoption5.setTextColor(Color.BLACK);
                llOption1.setBackgroundResource(R.drawable.survey_selected_option);
                llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.dashboard_border_white);
            }
        });

        option_emo_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("2");
                tvoption1.setTextColor(Color.BLACK);
                tvoption2.setTextColor(Color.WHITE);
                tvoption3.setTextColor(Color.BLACK);
                tvoption4.setTextColor(Color.BLACK);
                tvoption5.setTextColor(Color.BLACK);

                llOption2.setBackgroundResource(R.drawable.survey_selected_option);
                llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.dashboard_border_white);

            }
        });
        tvoption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("2");
                tvoption1.setTextColor(Color.BLACK);
                tvoption2.setTextColor(Color.WHITE);
                tvoption3.setTextColor(Color.BLACK);
                tvoption4.setTextColor(Color.BLACK);
                tvoption5.setTextColor(Color.BLACK);
                llOption2.setBackgroundResource(R.drawable.survey_selected_option);
                llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.dashboard_border_white);
            }
        });

        option_emo_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("3");
                tvoption1.setTextColor(Color.BLACK);
                tvoption2.setTextColor(Color.BLACK);
                tvoption3.setTextColor(Color.WHITE);
                tvoption4.setTextColor(Color.BLACK);
                tvoption5.setTextColor(Color.BLACK);

                llOption3.setBackgroundResource(R.drawable.survey_selected_option);
                llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.dashboard_border_white);
            }
        });

        tvoption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("3");
                tvoption1.setTextColor(Color.BLACK);
                tvoption2.setTextColor(Color.BLACK);
                tvoption3.setTextColor(Color.WHITE);
                tvoption4.setTextColor(Color.BLACK);
                tvoption5.setTextColor(Color.BLACK);
                llOption3.setBackgroundResource(R.drawable.survey_selected_option);
                llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.dashboard_border_white);
            }
        });

        option_emo_img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("4");
                tvoption1.setTextColor(Color.BLACK);
                tvoption2.setTextColor(Color.BLACK);
                tvoption3.setTextColor(Color.BLACK);
                tvoption4.setTextColor(Color.WHITE);
                tvoption5.setTextColor(Color.BLACK);

                llOption4.setBackgroundResource(R.drawable.survey_selected_option);
                llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.dashboard_border_white);

            }
        });

        option_emo_img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("5");
                tvoption1.setTextColor(Color.BLACK);
                tvoption2.setTextColor(Color.BLACK);
                tvoption3.setTextColor(Color.BLACK);
                tvoption4.setTextColor(Color.BLACK);
                tvoption5.setTextColor(Color.WHITE);

                llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.survey_selected_option);

            }
        });

        tvoption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("4");
                tvoption1.setTextColor(Color.BLACK);
                tvoption2.setTextColor(Color.BLACK);
                tvoption3.setTextColor(Color.BLACK);
                tvoption4.setTextColor(Color.WHITE);
                tvoption5.setTextColor(Color.BLACK);
                llOption4.setBackgroundResource(R.drawable.survey_selected_option);
                llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.dashboard_border_white);
            }
        });

        tvoption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(position).setUser_ans("5");
                tvoption1.setTextColor(Color.BLACK);
                tvoption2.setTextColor(Color.BLACK);
                tvoption3.setTextColor(Color.BLACK);
                tvoption4.setTextColor(Color.BLACK);
                tvoption5.setTextColor(Color.WHITE);

                llOption4.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption2.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption3.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption1.setBackgroundResource(R.drawable.dashboard_border_white);
                llOption5.setBackgroundResource(R.drawable.survey_selected_option);
            }
        });
    }

    /**
     * Restores typed text only when the stored answer key equals this field's option number.
     * Otherwise the field is emptied, so text from another option never shows in this one.
     */
    private void setPrefilledInput(SurveyDataUtil dataUtil, EditText etOption, String option) {
        if (!TextUtils.isEmpty(dataUtil.getUser_ans()) && dataUtil.getUser_ans().equals(option)
                && !TextUtils.isEmpty(dataUtil.getUser_input())) {
            etOption.setText(dataUtil.getUser_input());
        } else {
            etOption.getText().clear();
        }
    }

    /**
     * Builds one JSON object per question, with a fixed time_taken of "1". It counts a question as
     * answered when either its answer key or its typed input is non-empty. For example, three
     * questions with answers "2", "" and input "ok" give a count of 2. This runs for both the back
     * button and Done.
     */
    private void SubmitData() {
        // Runs before the network check, so the cached attempt count drops even when nothing is
        // sent.
        calculateNoOfAttempt();
        JSONArray jarry = new JSONArray();
        int user_ans_count = 0;
        for (int i = 0; i < list.size(); i++) {
            JSONObject jobsj = new JSONObject();
            try {
                jobsj.put("question_id", list.get(i).getQuestion_id());
                jobsj.put("answer_key", list.get(i).getUser_ans());
                jobsj.put("answer", list.get(i).getUser_input());
                jobsj.put("time_taken", "1");

                // getUser_ans and getUser_input must not be null here, because equalsIgnoreCase is
                // called on their results.
                if (!list.get(i).getUser_ans().equalsIgnoreCase("") || !list.get(i).getUser_input().equalsIgnoreCase("")) {
                    user_ans_count = user_ans_count + 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jarry.put(jobsj);
        }

        if (WebServices.isNetworkAvailable(SurveyActivity.this)) {
            APIUtility.getMixPanelManager(SurveyActivity.this).completeSurvey(SurveyActivity.this,
                    WebServices.mLoginUtility.getEmail(), mMeterialUtility.getTitle(), jarry.toString(),
                    mMeterialUtility.getMaterial_id());
            String coin = null;

            try {
                // The coin award is always worked out for 100 percent completion. If the
                // calculation throws, coin stays null and is still passed to
                // setProgressOfMaterial.
                coin = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(coin) && !coin.equals("0")) {
                Toast.makeText(SurveyActivity.this, getString(R.string.you_have_been_earned) + coin + getString(R.string.coins), Toast.LENGTH_SHORT).show();
            }

            // Progress is recorded as currentPosition out of list.size(). For example, after
            // reaching question 4 of 5 the values are "4" and "5".
            new WebServices().setProgressOfMaterial(dataBase, mMeterialUtility, currentPosition + "", list.size() + "", coin);
            new WebServices().addSubmitResponse(dataBase, mMeterialUtility, mMeterialUtility.getCurrent_complete_per(),
                    user_ans_count + "", "", jarry.toString(), null, "", WebServices.mLoginUtility.getOrganization_id(),
                    WebServices.mLoginUtility.getBranch_id());
            // The network is checked again right before the upload task starts, since it may have
            // dropped after the first check.
            if (WebServices.isNetworkAvailable(SurveyActivity.this)) {
                new SubmitData(SurveyActivity.this, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase).execute(
                        user_ans_count + "",
                        "0",
                        jarry.toString(),
                        100 + ""
                );
            }
        } else {
            // Offline, only this toast appears. No progress or response row is written.
            Toast.makeText(SurveyActivity.this, "Please connect to the internet for submit to the response.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Text passed in as feed overrides the stored input when both are present. OK saves the text
     * to the question at pos, then either finishes the survey or moves to the next question, like
     * the Next button does.
     */
    protected void showInputDialog(String feed, final int pos) {
        rlFeedback.setVisibility(View.VISIBLE);
        final EditText edittext = findViewById(R.id.edit_text);
        if (!TextUtils.isEmpty(list.get(pos).getUser_input())) {
            edittext.setText(list.get(pos).getUser_input());
        }
        if (!feed.equalsIgnoreCase("")) {
            edittext.setText(feed);
        }
        Button btn = findViewById(R.id.ok_button);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                list.get(pos).setUser_input(edittext.getText().toString());
                Toast.makeText(SurveyActivity.this, "Your response is submitted!", Toast.LENGTH_SHORT).show();
                edittext.setText("");
                rlFeedback.setVisibility(View.GONE);
                // This path also tells finishing from advancing by the Next button's "Done" label,
                // so that label must stay in sync with show().
                if (next_btn.getText().toString().equalsIgnoreCase("Done")) {
                    Intent intent = new Intent(SurveyActivity.this, SurveyResultActivity.class);
                    intent.putExtra("meterial_utility", mMeterialUtility);
                    intent.putExtra("course_id", mMeterialUtility.getCourse_id());
                    intent.putExtra("survey_id", mMeterialUtility.getMaterial_id());
                    startActivity(intent);
                    SubmitData();
                    finish();
                } else {
                    if (list.size() > questionIndex) {
                        questionIndex += 1;
                        clear();
                        show(questionIndex);
                    }
                }
            }
        });
    }


    /**
     * Both strings must match the pattern "yyyy-MM-dd HH:mm:ss". Only the seconds part of the
     * difference is returned, not the total. For example, a gap of 125000 ms gives 2 minutes and 5
     * seconds, and the result is "5".
     */
    public static String diffDate(String sdate, String edate) {
        Date date;
        String dateStart = sdate;
        String dateStop = edate;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = "";
        try {
            date = format.parse(dateStart);
            Date d1 = date;
            Date d2 = format.parse(dateStop);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffdays = diff / (24 * 60 * 60 * 1000);
            System.out.println(diffdays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");
            // A seconds part of zero is returned as 1, so whole-minute gaps and equal times both
            // give "1".
            if (diffSeconds == 0) {
                diffSeconds = 1;
            }
            time = diffSeconds + "";
        } catch (Exception e) {
            e.printStackTrace();
            time = "1";
        }
        return time;
    }

    private void showGoldGif(String msg) {
    }

    @Override
    public void onBackPressed() {
        // The hardware back key does nothing, so the toolbar back button is the way out and it
        // submits before finishing.
        return;
    }
}
