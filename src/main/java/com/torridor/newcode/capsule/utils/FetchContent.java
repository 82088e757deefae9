/*
 * Expands course materials into a flat list of Capsule pages: a video gives one page, a quiz one
 * page per question, short content one page per parsed item. Each method appends to the shared
 * capsule list and writes the material's start and end positions in it back onto its
 * MeterialUtility, so callers must run them in page order. Quiz and short-content data come from
 * the local database for the logged-in user.
 */
package com.torridor.newcode.capsule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.models.ContentInShortsModel;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuizUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchContent {

    /**
     * Source materials indexed by the pos argument of each fetch method; the caller's own list is
     * kept.
     */
    private ArrayList<MeterialUtility> mList;
    /**
     * Output list shared with the caller; every fetch method appends to it.
     */
    private ArrayList<Capsule> mCapsuleList;
    private ArrayList<ReadResponseUtility> mReadResponse;
    private Context context;
    private ArrayList<Data_util> quizList;
    private WebServices webServices;
    private DataBase dataBase;

    public FetchContent(Context context, DataBase dataBase, ArrayList<MeterialUtility> mList, ArrayList<Capsule> mCapsuleList) {
        this.context = context;
        this.mList = mList;
        this.mCapsuleList = mCapsuleList;
        // Read from a static field once, so a later reassignment of HomeActivity.mReadResponse is
        // not seen by this instance.
        this.mReadResponse = HomeActivity.mReadResponse;
        webServices = new WebServices();
        this.dataBase = dataBase;

    }


    public void fetchVideo(int pos, MeterialUtility utility) {
        // Start and end are both the current size, e.g. 4 and 4 when four pages exist, and the
        // video page then lands at position 4.
        utility.setCapsuleStartIndex("" + mCapsuleList.size());
        utility.setCapsuleEndIndex("" + mCapsuleList.size());

        Capsule capsule = new Capsule();
        capsule.setMaterialMediaUrl(mList.get(pos).getMaterial_media_file_url());
        capsule.setMaterial_id(mList.get(pos).getMaterial_id());
        capsule.setMedia(mList.get(pos).getMaterial_media_file_url());
        capsule.setMaterial_type(mList.get(pos).getMaterial_type());
        mCapsuleList.add(capsule);
    }

    public void fetchQuizData(int pos, MeterialUtility utility) {
        // Quiz JSON cached for this user and material; an empty string skips the questions, so
        // only the end index below is written.
        String responseData = dataBase.getQuizData(WebServices.mLoginUtility.getUser_id(), mList.get(pos).getMaterial_id());
        if (!responseData.isEmpty()) {
            quizList = webServices.parseQuestionData(responseData).getData_utils();

            // Saved answers are applied only while the material is not fully seen, matched on
            // material type, material id and assigned material id.
            if (!utility.getSeen_count().equals(utility.getTotal_count())) {
                for (int i = 0; i < mReadResponse.size(); i++) {
                    ReadResponseUtility responseUtility = mReadResponse.get(i);
                    if (utility.getMaterial_type().equalsIgnoreCase(responseUtility.getResponse_type()) &&
                            utility.getMaterial_id().equalsIgnoreCase(responseUtility.getMaterial_id()) &&
                            utility.getAssign_material_id().equalsIgnoreCase(responseUtility.getAssign_material_id())) {
                        String response = responseUtility.getQuiz_response();
                        // The return value is ignored; the call matters only because it writes
                        // user answers into quizList entries.
                        parseQuizResponse(response);
                    }
                }
            }
            // Start is the size before the questions are added and end the size after, e.g. 3
            // questions appended to 5 pages give start 5 and end 8.
            utility.setCapsuleStartIndex("" + mCapsuleList.size());
            for (int j = 0; j < quizList.size(); j++) {
                Capsule capsule = new Capsule();
                capsule.setMaterial_id(mList.get(pos).getMaterial_id());
                capsule.setMaterial_type(mList.get(pos).getMaterial_type());
                capsule.setTest_pattern(mList.get(pos).getTest_pattern());
                capsule.setDescription(quizList.get(j).getQuestion_description());
                ArrayList<String> answers = new ArrayList<>();
                answers.add(quizList.get(j).getOption1());
                answers.add(quizList.get(j).getOption2());
                if (!TextUtils.isEmpty(quizList.get(j).getOption3())) {
                    answers.add(quizList.get(j).getOption3());
                }
                if (!TextUtils.isEmpty(quizList.get(j).getOption4())) {
                    answers.add(quizList.get(j).getOption4());
                }
                capsule.setAssignQuestionId(quizList.get(j).getAssign_question_id());
                capsule.setQuestionBankId(quizList.get(j).getQuestion_bank_id());
                capsule.setAnswers(answers);
                capsule.setCorrectOption(quizList.get(j).getCorrect_option());
                capsule.setUserAns(QuizUtils.convertAlToString(quizList.get(j).getUser_ans()));
                mCapsuleList.add(capsule);
            }
        }
        utility.setCapsuleEndIndex("" + (mCapsuleList.size()));
    }


    /**
     * For each object in the JSON array whose question_bank_id matches a quiz question, replaces
     * that question's user answers with a one-item list holding answer_key. Malformed JSON is
     * logged and leaves earlier matches in place.
     */
    private ArrayList<Data_util> parseQuizResponse(String questionResponse) {
        if (!TextUtils.isEmpty(questionResponse)) {
            try {
                JSONArray mQuestionResponse = new JSONArray(questionResponse);
                if (mQuestionResponse != null) {
                    for (int k = 0; k < mQuestionResponse.length(); k++) {
                        JSONObject mObject = (JSONObject) mQuestionResponse.get(k);
                        if (mObject != null) {
                            String Qid = mObject.optString("question_bank_id");
                            for (int j = 0; j < quizList.size(); j++) {
                                if (Qid.equals(quizList.get(j).getQuestion_bank_id())) {
                                    ArrayList<String> answers = new ArrayList<>();
                                    answers.add(mObject.optString("answer_key"));
                                    quizList.get(j).setUser_ans(answers);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return quizList;
    }


    public void fetchContentInShorts(int pos, MeterialUtility utility) {
        String responseData = DataBase.getInstance(context).getSurveyData(WebServices.mLoginUtility.getUser_id(), utility.getMaterial_id());
        if (!TextUtils.isEmpty(responseData)) {
            ArrayList<ContentInShortsModel> arrayList = webServices.parseContentInShortsData(responseData);
            // Here the end index is the last appended position, e.g. 2 items appended to 6 pages
            // give start 6 and end 7; with no stored data neither index is written.
            utility.setCapsuleStartIndex("" + (mCapsuleList.size()));
            for (int i = 0; i < arrayList.size(); i++) {
                Capsule capsule = new Capsule();
                capsule.setMaterial_id(mList.get(pos).getMaterial_id());
                capsule.setMaterial_type(mList.get(pos).getMaterial_type());
                capsule.setTitle(arrayList.get(i).getTitle());
                capsule.setDescription(arrayList.get(i).getDescription());
                capsule.setMedia(arrayList.get(i).getMedia());
                mCapsuleList.add(capsule);
            }
            utility.setCapsuleEndIndex("" + (mCapsuleList.size() - 1));
        }
    }
}
