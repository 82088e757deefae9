/*
 * Runs a quiz countdown for quiz screens and, when it reaches zero, grades every loaded question
 * and submits the result. setTimer starts a background thread that wakes each second and posts a
 * tick to handler2, so the display updates and the grading run on the thread that created the
 * activity. State is shared through fields: TIMERVALUE holds the seconds left, TimerVal keeps the
 * loop running, and tvTimer and meterialUtility must be set by the subclass before ticks start. At
 * zero, saveAnswerOnScreen stores the current answer, the questions in WebServices.questionUtility
 * are graded, savequizResponse records and uploads them, and the activity finishes with RESULT_OK.
 */
package com.torridor.newcode.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.Utils;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.MainActivity;
import com.torridor.quiz.QuizUtils;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.MeterialUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseQuizActivity extends BaseActivity {

    /**
     * Run flag for the countdown. Clearing it ends the background loop after its current sleep,
     * and ticks that were already posted check it again before doing anything.
     */
    public boolean TimerVal;
    /**
     * Seconds left on the clock, set by the subclass before setTimer. Each tick decrements it
     * before display, so a value of 3 shows 2, then 1, then 0, and the fourth tick submits the
     * quiz.
     */
    protected long TIMERVALUE = 0;
    protected MeterialUtility meterialUtility;

    /**
     * Created with the activity, so ticks run on the thread that builds the activity rather than
     * on the counting thread.
     */
    private Handler handler2 = new Handler();
    protected TextView tvTimer;
    protected DataBase dataBase;
    protected CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    /**
     * redeem and noOfCoins start empty and are filled from coinsAllocatedModel when the quiz is
     * submitted.
     */
    protected String redeem = "";
    protected String noOfCoins = "";
    protected String coinsCollected = "0";
    /**
     * Color resource id applied to the timer text on every tick.
     */
    public int timerColor=R.color.white;

    /**
     * Call this only after TIMERVALUE, tvTimer and meterialUtility are set, because the first tick
     * reads them one second later. It also fetches dataBase, which the submission needs.
     */
    public void setTimer(boolean isHours, int color) {
        dataBase=DataBase.getInstance(this);
        timerColor = color;
        // Clears MainActivity's static flag of the same name before this screen's own flag is
        // raised.
        MainActivity.TimerVal = false;
        TimerVal = true;
        startTime();
    }

    // Counts down once per second; when the time runs out the quiz is graded and submitted.
    private void startTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (TimerVal) {
                    try {
                        Thread.sleep(1000);

                        // All UI work and grading happen in this posted runnable, not on the
                        // counting thread.
                        handler2.post(new Runnable() {
                            public void run() {
                                // TimerVal is checked again because it may have been cleared
                                // between posting and running.
                                if (TimerVal) {
                                    Log.d("time", TIMERVALUE + " Base");

                                    if (TIMERVALUE == 0) {

                                        // Cleared first so that ticks already queued do nothing
                                        // once grading has started.
                                        TimerVal = false;
                                        // Runs before grading so that the answer still on screen
                                        // is counted.
                                        saveAnswerOnScreen();
                                        Calendar c = Calendar.getInstance();
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                        int correctCount = 0;
                                        int wrongCount = 0;
                                        int notAnswered = 0;
                                        for (int i = 0; i < WebServices.questionUtility.getData_utils().size(); i++) {
                                            Data_util data_util = WebServices.questionUtility.getData_utils().get(i);
                                            // MULTIPLE questions parse the stored correct option
                                            // into a list and are checked by option type. An
                                            // answer counts only if its first entry is non-empty.
                                            if (data_util.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                                                if (data_util.getUser_ans() != null && data_util.getUser_ans().size() > 0 && !data_util.getUser_ans().get(0).equalsIgnoreCase("")) {
                                                    ArrayList<String> correctAns = QuizUtils.convertStringToAl(data_util.getCorrect_option());
                                                    if (correctAns != null && correctAns.size() > 0) {
                                                        // A MULTIPLE answer whose correct list is empty, or
                                                        // whose type is neither ALL nor ANY, is added to
                                                        // none of the three totals.
                                                        switch (data_util.getCorrect_option_type()) {
                                                            case "ALL":
                                                                if (QuizUtils.checkAnsForAll(data_util.getUser_ans(), correctAns)) {
                                                                    data_util.setCorrect(true);
                                                                    correctCount++;
                                                                } else {
                                                                    WebServices.questionUtility.getData_utils().get(i).setCorrect(false);
                                                                    wrongCount++;
                                                                }
                                                                break;
                                                            case "ANY":
                                                                if (QuizUtils.checkAnsForAny(data_util.getUser_ans(), correctAns)) {
                                                                    data_util.setCorrect(true);
                                                                    correctCount++;
                                                                } else {
                                                                    WebServices.questionUtility.getData_utils().get(i).setCorrect(false);
                                                                    wrongCount++;
                                                                }
                                                                break;
                                                        }

                                                    }
                                                } else {
                                                    notAnswered++;
                                                }
                                            } else {
                                                // Other question types compare the first answer with
                                                // the correct option, ignoring case, so "b" matches
                                                // "B".
                                                if (data_util.getUser_ans() != null && data_util.getUser_ans().size() > 0 && !data_util.getUser_ans().get(0).equalsIgnoreCase("")) {
                                                    if (data_util.getUser_ans().get(0).equalsIgnoreCase(data_util.getCorrect_option())) {
                                                        data_util.setCorrect(true);
                                                        correctCount++;
                                                    } else {
                                                        WebServices.questionUtility.getData_utils().get(i).setCorrect(false);
                                                        wrongCount++;
                                                    }
                                                } else {
                                                    notAnswered++;
                                                }
                                            }
                                        }

                                        // The totals equal the question count only when every
                                        // question fell into one of the three cases. Otherwise the
                                        // error dialog is shown instead of a submission.
                                        if ((correctCount + wrongCount + notAnswered) == WebServices.questionUtility.getData_utils().size()) {

                                            // Integer division truncates: 2 correct of 3 gives 200
                                            // / 3 = 66. An empty question list reaches this line
                                            // with size 0 and scores 0.
                                            int percentage = WebServices.questionUtility.getData_utils().size() == 0 ? 0 : (correctCount * 100) / WebServices.questionUtility.getData_utils().size();
                                            long allottedMinute = Long.parseLong(meterialUtility.getAlloted_time());
                                            long timeTaken = TIMERVALUE;
                                            TimerVal = false;
                                            // Passing false here means the earned-coin toast is
                                            // shown when a network is available.
                                            savequizResponse(percentage + "", correctCount + "", wrongCount + "", false);
                                            mixPanelManager.timeoutmaterial(BaseQuizActivity.this, WebServices.mLoginUtility.getEmail(), meterialUtility.getTitle(), "Quiz", percentage + "");
                                            Intent mIntent = new Intent();
                                            // The caller receives zero time left and RESULT_OK.
                                            mIntent.putExtra("timer_value", 0);
                                            setResult(Activity.RESULT_OK, mIntent);
                                            Toast.makeText(BaseQuizActivity.this, "Your response is submitted!", Toast.LENGTH_LONG).show();
                                            finish();
                                        } else {
                                            // The dialog is skipped when the activity is already
                                            // finishing.
                                            if (!isFinishing()) {
                                                new AlertDialog.Builder(BaseQuizActivity.this)
                                                        .setTitle("Error")
                                                        .setMessage("Some error occurred. Can not submit Quiz this time. Please try again.")
                                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                finish();
                                                            }
                                                        })
                                                        .show();
                                            }
                                        }

                                    } else {

                                        tvTimer.setTextColor(ContextCompat.getColor(BaseQuizActivity.this, timerColor));
                                        tvTimer.setVisibility(View.VISIBLE);
                                        tvTimer.setText(Utils.convertSecondsToHMmSs(--TIMERVALUE));

                                    }
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }

        }).start();

    }

    /** Lets a quiz screen store the answer still on screen before the time-out grading. */
    protected void saveAnswerOnScreen() {
    }

    /**
     * Builds one JSON object per question, then records progress and the submission through
     * WebServices with dataBase. It uploads through SubmitData only when a network is present.
     * percentage, correctCount and wrongCount arrive as decimal strings, so
     * Integer.valueOf(percentage) can parse the first one back.
     */
    private void savequizResponse(String percentage, String correctCount, String wrongCount, boolean isInternetAvailable) {


        JSONArray question = new JSONArray();
        for (int i = 0; i < WebServices.questionUtility.getData_utils().size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("question_bank_id", WebServices.questionUtility.getData_utils().get(i).getQuestion_bank_id());
                obj.put("assign_question_id", WebServices.questionUtility.getData_utils().get(i).getAssign_question_id());
                obj.put("answer_key", QuizUtils.getRealCorrectOption(WebServices.questionUtility.getData_utils().get(i)));
                obj.put("correct_option", WebServices.questionUtility.getData_utils().get(i).getRealCorrectOption());
                obj.put("answer", WebServices.questionUtility.getData_utils().get(i).getUser_input());
                obj.put("question_description", WebServices.questionUtility.getData_utils().get(i).getQuestion_description());
                obj.put("answer_type", WebServices.questionUtility.getData_utils().get(i).getOption_type());
                // Marks are sent only for questions flagged correct by the grading; every other
                // question sends "0".
                if (WebServices.questionUtility.getData_utils().get(i).isCorrect()) {
                    obj.put("marks", WebServices.questionUtility.getData_utils().get(i).getMarks());
                } else {
                    obj.put("marks", "0");
                }
                obj.put("time_taken", WebServices.questionUtility.getData_utils().get(i).getTime_taken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            question.put(obj);
        }
        // When a coin model exists, its redeem and max-coin values are copied. Otherwise a fresh
        // model is made, and redeem and noOfCoins keep their earlier values.
        if (coinsAllocatedModel != null) {
            redeem = coinsAllocatedModel.getRedeem();
            noOfCoins = coinsAllocatedModel.getMaxCoins();
        } else {
            coinsAllocatedModel = new CoinsAllocatedModel();
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The end time is formatted in the device's default time zone and stored on the material
        // before the material is saved.
        String endTime = dateFormat.format(c.getTime());
        meterialUtility.setMaterialEndTime(endTime);
        // The question count is passed for both progress arguments.
        new WebServices().setProgressOfMaterial(dataBase, meterialUtility, WebServices.questionUtility.getData_utils().size() + "", WebServices.questionUtility.getData_utils().size() + "", "0");
        new WebServices().addSubmitResponse(dataBase, meterialUtility, percentage, correctCount, wrongCount, question.toString(), "0", redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        if (WebServices.isNetworkAvailable(this)) {
            if (!isInternetAvailable) {
                // The coin count is computed from the percentage and the redeem value. The toast
                // appears only when the result is non-empty and not "0".
                String earnedCoin = coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, Integer.valueOf(percentage), redeem) + "";
                if (!TextUtils.isEmpty(earnedCoin) && !earnedCoin.equals("0"))
                    Toast.makeText(this, getString(R.string.you_have_been_earned) + earnedCoin + getString(R.string.coins), Toast.LENGTH_SHORT).show();
            }
            // The arguments go in the order correct count, wrong count, question JSON, percentage.
            new SubmitData(this, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase).execute(new String[]{correctCount, wrongCount, question.toString(), percentage});
        }
    }


}
