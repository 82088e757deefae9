/*
 * Loads the question list for a material when the quiz screen is created and gives each question a
 * display template. onCreate inflates the subclass layout, binds views and sets up services. It
 * then calls getQuizData and only after that the subclass's init, so init can rely on list being
 * filled. Questions are read from the local DataBase for the logged-in user and material, and
 * parsed into the shared WebServices.questionUtility. Each question then gets a user-answer list
 * and a template number that later decides how it is shown.
 */
package com.torridor.newcode.quiz.activities.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.quiz.Data_util;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public abstract class QuizBaseActivity extends AppCompatActivity {
    protected MeterialUtility meterialUtility;
    protected ArrayList<Data_util> list = new ArrayList<>();
    protected long startTime, endTime;
    WebServices webServices;
    DataBase dataBase;
    String res_data, resp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        webServices = new WebServices();
        // dataBase must exist before getQuizData, which reads the stored quiz response from it.
        dataBase = DataBase.getInstance(this);
        mixPanelManager = APIUtility.getMixPanelManager(this);
        getQuizData();
        init();
    }

    private void getQuizData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_Utility");
            res_data = bundle.getString("res_data");
        }
        resp = dataBase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
        // If the stored response is not valid, the static questionUtility left from earlier
        // parsing is used as it is.
        if (webServices.isValid(resp)) {
            WebServices.questionUtility = webServices.parseQuestionData(resp);
        }
        list = WebServices.questionUtility.getData_utils();

        // The single empty entry makes get(0) on the answer list safe before the user answers.
        // Every question receives its own copy of this list, so a change made through one question
        // is seen by that question only.
        userAnswer.add("");
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setUser_ans(new ArrayList<String>(userAnswer));
        }
        setTemplates(list);
    }

    ArrayList<String> userAnswer = new ArrayList<>();

    private void setTemplates(final ArrayList<Data_util> list) {
        for (final Data_util tempModel :
                list) {
            // SINGLE questions whose description contains "$" get template 2. Other SINGLE
            // questions get 1 or 0 with equal chance: nextInt(2) gives index 0 → 1 and index 1 →
            // 0. MULTIPLE gets 3, and any other type keeps its template.
            switch (tempModel.getQuestion_type().toUpperCase(Locale.ROOT)) {
                case "SINGLE":
                    //if contains $sign then match the column
                    if (tempModel.getQuestion_description().contains("$")) {
                        tempModel.setTemp(2);
                    } else {
                        // pick one of the two single-answer templates at random
                        final ArrayList<Integer> temp = new ArrayList<>();
                        temp.add(1);
                        temp.add(0);
                        tempModel.setTemp(temp.get(new Random().nextInt(temp.size())));
                    }
                    break;
                case "MULTIPLE":
                    tempModel.setTemp(3);
                    break;
            }
        }
    }

    protected MixPanelManager mixPanelManager;

    public abstract void init();

    public abstract int getLayoutId();


}
