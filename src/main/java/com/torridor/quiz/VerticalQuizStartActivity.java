/*
 * Loads a quiz's questions on a worker thread and lists them, grouped by vertical, in a
 * RecyclerView. A fresh start parses the response cached in the database. A resume parses the
 * saved state from the "res_data" extra. Either way the result lands in the static
 * WebServices.questionUtility. A main-thread Handler receives 0 on success or 1 on failure, closes
 * the progress dialog, and either fills the list or shows WebServices.ERRORMSG and finishes.
 * Tapping the start area passes the same extras on to MainActivity and closes this screen.
 */
package com.torridor.quiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.quiz.adapter.VerticalQuizAdapter;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class VerticalQuizStartActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.start_ques_ll)
    LinearLayout startQuesLinearLayout;
    DataBase dataBase;
    WebServices webServices;
    VerticalQuizAdapter verticalQuizAdapter;
    ProgressDialog dialog;
    String resp;
    ArrayList<Data_util> list;
    Handler handler = null;
    private MeterialUtility meterialUtility;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_quiz_start);
        // Binding must follow setContentView so the @BindView ids can be found.
        ButterKnife.bind(this);
        initData();
        setDataIntoViews();
    }

    private void initData() {
        bundle = getIntent().getExtras();
        dataBase = DataBase.getInstance(this);
        webServices = new WebServices();
        list = new ArrayList<>();
    }

    private void setDataIntoViews() {
        if (bundle != null) {
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_Utility");
            final String resume = bundle.getString("resume");
            final String res_data = bundle.getString("res_data");
            toolBarTitle.setText(meterialUtility.getTitle());

            // The "resume" extra must be present. "no" reads the cached quiz response from the
            // database on the main thread before the worker starts.
            if (resume.equalsIgnoreCase("no")) {
                resp = dataBase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
            }
            dialog = ProgressDialog.show(VerticalQuizStartActivity.this, "", "Please wait..");
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));

            Thread t = new Thread() {
                public void run() {
                    if (resume.equalsIgnoreCase("no")) {
                        // An invalid cached response sends message 1, which shows the error and
                        // finishes.
                        if (webServices.isValid(resp)) {
                            // The parsed result is stored in a static field, so it outlives this
                            // activity and is read again in the handler.
                            WebServices.questionUtility = webServices.parseQuestionData(resp);

                            list = WebServices.questionUtility.getData_utils();
                            // Per-vertical totals are computed only on a fresh start; the resume
                            // branch skips this step.
                            setVerticalCount();
                            handler.sendEmptyMessage(0);
                        } else
                            handler.sendEmptyMessage(1);
                    } else {
                        // resume quiz which was stored in Local dataBase
                        WebServices.questionUtility = webServices.parseResumeQuestionData(dataBase, res_data);
                        list = WebServices.questionUtility.getData_utils();
                        handler.sendEmptyMessage(0);

                    }
                }
            };

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The dialog is dismissed only while the activity is not already finishing.
                    if (dialog != null && !isFinishing())
                        dialog.dismiss();
                    if (msg.what == 1) {
                        Toast.makeText(VerticalQuizStartActivity.this, WebServices.ERRORMSG, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        verticalQuizAdapter = new VerticalQuizAdapter(VerticalQuizStartActivity.this, list,WebServices.questionUtility.getVerticalList());
                        recyclerView.setLayoutManager(new LinearLayoutManager(VerticalQuizStartActivity.this));
                        // Caching as many views as there are questions keeps every row alive off
                        // screen instead of rebinding it.
                        recyclerView.setItemViewCacheSize(list.size());
                        recyclerView.setAdapter(verticalQuizAdapter);
                    }
                }
            };
            // Started once the handler exists, which the worker posts its result to.
            t.start();

            startQuesLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(VerticalQuizStartActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("meterial_Utility", meterialUtility);
                    bundle.putString("res_data", res_data);
                    bundle.putString("resume", resume);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The analytics event is sent after MainActivity has been started, using the
                    // optional "name" extra.
                    APIUtility.getMixPanelManager(VerticalQuizStartActivity.this).startquizflash(VerticalQuizStartActivity.this, WebServices.mLoginUtility.getEmail(), getIntent().getStringExtra("name"), "Quiz");
                    finish();
                }
            });
        }
    }

    private void setVerticalCount() {
        // For each vertical, counts the questions whose vertical matches its name, ignoring case.
        // For example, verticals "A" and "B" with questions tagged "a", "A" and "B" give A=2 and
        // B=1.
        for (int i = 0; i < WebServices.questionUtility.getVerticalList().size(); i++) {
            int count = 0;
            for (int j = 0; j < list.size(); j++) {
                if (WebServices.questionUtility.getVerticalList().get(i).getName().equalsIgnoreCase(list.get(j).getVertical())) {
                    count++;
                }
            }
            WebServices.questionUtility.getVerticalList().get(i).setTotalNumQuiz(count);
        }
    }
}
