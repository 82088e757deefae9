/*
 * Grades a quiz attempt held as a list of Data_util questions, then stores and submits it. grade
 * must run before save and before the count and percentage getters, because it sets each
 * question's correct flag and fills the counters they read. save turns every question into JSON,
 * stamps the end time, uses up an attempt and writes progress and the response through WebServices
 * with the local database. When the network is up, it also computes coins and starts SubmitData.
 * useAttempt lowers the remaining attempts on the quiz's material and on its copy in the shared
 * course list.
 */
package com.torridor.newcode.quiz;

import android.content.Context;
import android.text.TextUtils;

import com.torridor.Materials.SubmitData;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuizUtils;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Grades a finished quiz attempt and records it: progress and the answers locally, the attempt
 * used up in the course list, and the submission to the server when online.
 */
public class SubmitQuizResponse {

    private final Context mContext;
    private final MeterialUtility mMeterialUtility;
    private final ArrayList<Data_util> mQuestions;
    /**
     * Counters filled by grade. Each question adds to exactly one of them, so after grade their
     * sum equals the number of questions.
     */
    private int mCorrectCount;
    private int mWrongCount;
    private int mNotAnswered;

    public SubmitQuizResponse(Context context, MeterialUtility meterialUtility, ArrayList<Data_util> questions) {
        mContext = context;
        mMeterialUtility = meterialUtility;
        mQuestions = questions;
    }

    // A question counts as answered when its first answer is not empty. MULTIPLE questions are
    // graded by their ALL/ANY rule, every other type by comparing the first answer.
    public void grade() {
        // The counters are reset, so calling grade again after the answers change recounts from
        // zero instead of adding to the old totals.
        mCorrectCount = 0;
        mWrongCount = 0;
        mNotAnswered = 0;
        for (Data_util data_util : mQuestions) {
            ArrayList<String> userAns = data_util.getUser_ans();
            // Only the first answer is checked for blank, so a list whose first entry is empty
            // counts as not answered even if later entries are filled.
            if (userAns == null || userAns.size() == 0 || TextUtils.isEmpty(userAns.get(0))) {
                data_util.setCorrect(false);
                mNotAnswered++;
                continue;
            }
            boolean correct;
            // For MULTIPLE, the stored correct option string is turned into a list. Any option
            // type other than ANY, including null, uses the ALL rule.
            if (data_util.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                ArrayList<String> correctAns = QuizUtils.convertStringToAl(data_util.getCorrect_option());
                if ("ANY".equalsIgnoreCase(data_util.getCorrect_option_type())) {
                    correct = QuizUtils.checkAnsForAny(userAns, correctAns);
                } else {
                    correct = QuizUtils.checkAnsForAll(userAns, correctAns);
                }
            } else {
                // Other types compare the first answer with the correct option ignoring case, so
                // "b" matches "B".
                correct = userAns.get(0).equalsIgnoreCase(data_util.getCorrect_option());
            }
            data_util.setCorrect(correct);
            if (correct) {
                mCorrectCount++;
            } else {
                mWrongCount++;
            }
        }
    }

    public int getPercentage() {
        // Integer division truncates: 2 correct out of 3 gives 200 / 3 = 66, not 67. An empty quiz
        // gives 0 instead of dividing by zero. Unanswered questions lower the result because the
        // divisor is the total count.
        return mQuestions.size() == 0 ? 0 : (mCorrectCount * 100) / mQuestions.size();
    }

    public int getCorrectCount() {
        return mCorrectCount;
    }

    public int getWrongCount() {
        return mWrongCount;
    }

    public int getNotAnswered() {
        return mNotAnswered;
    }

    // Stores the graded attempt and sends it when online; returns the coins it earns.
    public int save(CoinsAllocatedModel coinsAllocatedModel) {
        // Each question becomes one JSON object. A JSONException is printed and the partly filled
        // object is still added, so the array keeps one entry per question.
        JSONArray question = new JSONArray();
        for (Data_util data_util : mQuestions) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("question_bank_id", data_util.getQuestion_bank_id());
                obj.put("assign_question_id", data_util.getAssign_question_id());
                obj.put("answer_key", QuizUtils.getRealCorrectOption(data_util));
                obj.put("correct_option", data_util.getRealCorrectOption());
                obj.put("answer", data_util.getUser_input());
                obj.put("question_description", data_util.getQuestion_description());
                obj.put("answer_type", data_util.getOption_type());
                // A question gets its marks only when grade flagged it correct and "0" otherwise,
                // so save depends on grade having run.
                obj.put("marks", data_util.isCorrect() ? data_util.getMarks() : "0");
                obj.put("time_taken", data_util.getTime_taken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            question.put(obj);
        }
        String redeem = coinsAllocatedModel.getRedeem();
        String percentage = String.valueOf(getPercentage());
        String correct = String.valueOf(mCorrectCount);
        String wrong = String.valueOf(mWrongCount);
        // The end time is the device clock at the moment of saving, in local time.
        mMeterialUtility.setMaterialEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        // The attempt is used up before the progress and the response are written.
        useAttempt();

        DataBase dataBase = DataBase.getInstance(mContext);
        WebServices webServices = new WebServices();
        // Both WebServices calls take the local database and run whether or not the device is
        // online; only the coin award and SubmitData depend on the network.
        webServices.setProgressOfMaterial(dataBase, mMeterialUtility, mQuestions.size() + "", mQuestions.size() + "", "0");
        webServices.addSubmitResponse(dataBase, mMeterialUtility, percentage, correct, wrong, question.toString(), "0", redeem,
                WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        int coins = 0;
        // Offline, no coins are computed and 0 is returned.
        if (WebServices.isNetworkAvailable(mContext)) {
            coins = coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, getPercentage(), redeem);
            new SubmitData(mContext, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase)
                    .execute(correct, wrong, question.toString(), percentage);
        }
        return coins;
    }

    // The attempt is used up on the quiz's material and on its copy in the course list.
    public void useAttempt() {
        // The course-list copy is looked up by material id. If it is the same object as the quiz's
        // material, it is decremented only once. A null result is skipped by the helper.
        MeterialUtility listed = FlowingCourseUtils.getMaterialByMaterialId(mMeterialUtility.getMaterial_id());
        useAttempt(mMeterialUtility);
        if (listed != mMeterialUtility) {
            useAttempt(listed);
        }
    }

    private void useAttempt(MeterialUtility meterialUtility) {
        // A null or empty remaining count is left alone; otherwise the count drops by one, so "3"
        // becomes "2".
        if (meterialUtility != null && !TextUtils.isEmpty(meterialUtility.getRemainingAttempt())) {
            meterialUtility.setRemainingAttempt(String.valueOf(Integer.parseInt(meterialUtility.getRemainingAttempt()) - 1));
        }
    }
}
