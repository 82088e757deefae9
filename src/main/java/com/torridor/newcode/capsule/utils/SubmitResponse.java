/*
 * Builds and submits learner progress for a list of capsule materials, each submission on its own
 * background thread. Capsules in mList are shared by all materials, and each material marks its
 * own half-open slice of that list with a start and end index. submitDataToServer walks the
 * materials, scores each quiz slice and hands it to saveQuizResponse, and sends video and
 * content-in-short materials through submitContentINShortsToServer. Both of those record progress
 * and a response through WebServices with the database, then start a SubmitData only when a
 * network is available.
 */
package com.torridor.newcode.capsule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torridor.Materials.SubmitData;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.utility.MeterialUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitResponse {
    /**
     * Capsules for every material; the indices come from each material's capsule start and end
     * values, so the list must hold at least as many items as the largest end index.
     */
    private ArrayList<Capsule> mList;
    private Context context;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    private DataBase dataBase;
    /**
     * Passed unchanged as the seen and total counts for every material this instance submits.
     */
    private int seenCount;
    private int totalCount;

    public SubmitResponse(Context context, ArrayList<Capsule> mList,
                          ArrayList<MeterialUtility> meterialUtilityArrayList, int seenCount, int totalCount) {
        this.context = context;
        this.mList = mList;
        this.meterialUtilityArrayList = meterialUtilityArrayList;
        dataBase = DataBase.getInstance(context);
        this.seenCount = seenCount;
        this.totalCount = totalCount;

    }

    public void saveQuizResponse(final String percentage, final String corr, final String incorrect, final boolean isBack,
                                 final MeterialUtility meterialUtility) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // checkNull turns null, empty or "0.0" into "0", so a material without indices
                // gets the empty range 0 to 0 and sends an empty array.
                int x = Integer.parseInt(TextSetter.checkNull(meterialUtility
                        .getCapsuleStartIndex()));
                int y = Integer.parseInt(TextSetter.checkNull(meterialUtility
                        .getCapsuleEndIndex()));

                JSONArray jsonArrays = new JSONArray();
                // The end index is exclusive: start 2 and end 5 cover capsules 2, 3 and 4.
                for (int i = x; i < y; i++) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("question_bank_id", mList.get(i).getQuestionBankId());
                        object.put("assign_question_id", mList.get(i).getAssignQuestionId());
                        object.put("answer_key", mList.get(i).getUserAns());
                        object.put("correct_option", mList.get(i).getCorrectOption());
                        object.put("answer", mList.get(i).getUserAns());
                        object.put("question_description", mList.get(i).getDescription());
                        object.put("answer_type", mList.get(i).getUserAns());
                        // A mark is earned only when the correct option and the user answer are
                        // both non-empty and equal ignoring case, so "B" against "b" scores "1"
                        // and a blank answer scores "0".
                        if (TextUtils.isEmpty(mList.get(i).getCorrectOption()) || TextUtils.isEmpty(mList.get(i).getUserAns()) ||
                                !mList.get(i).getCorrectOption().equalsIgnoreCase(mList.get(i).getUserAns())) {
                            object.put("marks", "0");
                        } else {
                            object.put("marks", "1");
                        }
                        object.put("time_taken", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArrays.put(object);
                }


                Calendar calobj1 = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // These WebServices calls take the database and run whether or not the device is
                // online; SubmitData is created afterwards only when isNetworkAvailable returns
                // true.
                new WebServices().setProgressOfMaterial(dataBase, meterialUtility, String.valueOf(seenCount), String.valueOf(totalCount), "0");
                new WebServices().addSubmitResponse(dataBase, meterialUtility, percentage, corr, incorrect, String.valueOf(jsonArrays),
                        "0", "false", WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());


                if (WebServices.isNetworkAvailable(context)) {
                    SubmitData submitData = new SubmitData(context, meterialUtility, WebServices.mLoginUtility.getUser_id(), null, dataBase);
                    submitData.execute(corr, incorrect, String.valueOf(jsonArrays), percentage);
                }


            }
        });

        thread.start();
    }

    private void submitContentINShortsToServer(final boolean isBack, final MeterialUtility mMeterialUtility) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new WebServices().setProgressOfMaterial(dataBase, mMeterialUtility, String.valueOf(seenCount), String.valueOf(totalCount), "0");
                new WebServices().setSeenCountOfMaterialInStaticList(mMeterialUtility);
                // Non-quiz material is reported as 100 percent with empty correct, incorrect and
                // answer fields.
                new WebServices().addSubmitResponse(dataBase, mMeterialUtility, "100", "", "", "", "0",
                        "false", WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
                if (WebServices.isNetworkAvailable(context)) {
                    SubmitData submitData = new SubmitData(context, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), null, DataBase.getInstance(context));
                    // Runs with no arguments, unlike the quiz path, which passes correct,
                    // incorrect, the answer array and the percentage.
                    submitData.execute(new String[0]);
                }
            }
        });

        thread.start();
    }

    public void submitDataToServer() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each quiz or non-quiz submission starts its own thread, so materials are not
                // sent in any fixed order.
                for (int i = 0; i < meterialUtilityArrayList.size(); i++) {

                    int x = Integer.parseInt(TextSetter.checkNull(meterialUtilityArrayList
                            .get(i).getCapsuleStartIndex()));
                    int y = Integer.parseInt(TextSetter.checkNull(meterialUtilityArrayList
                            .get(i).getCapsuleEndIndex()));

                    // Type matching ignores case; materials of any other type are skipped.
                    if (meterialUtilityArrayList.get(i).getMaterial_type().equalsIgnoreCase("quiz")) {
                        // An empty range has no questions to score or send, so the quiz is skipped.
                        if (y == x)
                            continue;
                        int correct = 0, incorrect = 0;

                        // Null capsules and blank answers count as neither correct nor incorrect
                        // but still sit in the divisor: 5 questions with 3 right, 1 wrong and 1
                        // blank give 300 / 5 = 60.
                        for (int j = x; j < y; j++) {
                            Capsule capsule = mList.get(j);
                            if (capsule != null && !TextUtils.isEmpty(capsule.getUserAns())) {
                                if (capsule.getUserAns().equalsIgnoreCase(
                                        capsule.getCorrectOption())) {
                                    correct++;
                                } else {
                                    incorrect++;
                                }
                            }
                        }

                        // The divisor is y - x, the questions the loop covers: with x 0, y 4 and 4
                        // correct, perc is 400 / 4 = 100.
                        int perc = (correct * 100) / (y - x);
                        // Integer division truncates, so 2 of 3 correct gives 66.
                        String percentage = "" + perc;
                        String corr = "" + correct;
                        String inCorr = "" + incorrect;

                        saveQuizResponse(percentage, corr, inCorr, true, meterialUtilityArrayList.get(i));
                    } else if (meterialUtilityArrayList.get(i).getMaterial_type().equalsIgnoreCase("VIDEO")) {
                        //Send Data To Server
                        submitContentINShortsToServer(false, meterialUtilityArrayList.get(i));
                    } else if (meterialUtilityArrayList.get(i).getMaterial_type().equalsIgnoreCase("CONTENTINSHORT")) {
                        //Send Data To Server
                        submitContentINShortsToServer(false, meterialUtilityArrayList.get(i));
                    }
                }
            }
        });

        thread.start();
    }
}
