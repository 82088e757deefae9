/*
 * Shows a user's past attempts at one quiz as a list and opens a detail screen for a chosen
 * attempt. The material arrives in the intent as a MeterialUtility, and the attempt data arrives
 * as a raw response string in the "resp" extra. A background thread parses that string into the
 * static list and reloads the quiz's question data from the local database into
 * WebServices.questionUtility. It then marks each attempt pass or fail, flags the highest score
 * and signals a Handler that builds the adapter on the main thread. A tapped item opens only when
 * results are published and the attempt carries question responses.
 */
package com.torridor.quiz;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.home.Adapter;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.Quiz_Response_Util;

import java.util.ArrayList;

public class SpecificHistoryActivity extends BaseActivity {

    private ListView listview;
    /**
     * Public and static, so it is shared across instances; onCreate resets it, and the background
     * thread replaces it wholesale with the parsed attempts.
     */
    public static ArrayList<Quiz_Response_Util> list = new ArrayList<>();
    private DataBase dataBase;
    TextView noresult_txt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specifichistory_activity);
        TextView toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        final MeterialUtility meterialUtility =(MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        if(meterialUtility!=null)
        {
            toolbar_title.setText(meterialUtility.getTitle());
        }
        ImageView back = (ImageView)findViewById(R.id.back);
        noresult_txt =(TextView)findViewById(R.id.noresult_txt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview = (ListView)findViewById(R.id.listview);
        list = new ArrayList<>();
        dataBase = DataBase.getInstance(this);
       listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The publish flag is compared to "yes" ignoring case; any other value only shows
                // a toast.
                if(meterialUtility.getIs_result_published().equalsIgnoreCase("yes")) {
                    if (list.get(position).getmQuestionResponseArraylist() != null && list.get(position).getmQuestionResponseArraylist().size() > 0) {
                        Intent intent = new Intent(SpecificHistoryActivity.this, Specific_Quiz_History_detail_Activity.class);
                        // Only the row index travels in the intent, not the attempt itself.
                        intent.putExtra("pos", position);
                        intent.putExtra("title", meterialUtility.getTitle());
                        intent.putExtra("material_id", meterialUtility.getMaterial_id());
                        startActivity(intent);
                    } else {
                        Toast.makeText(SpecificHistoryActivity.this, "No data found.Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(SpecificHistoryActivity.this,getString(R.string.result_not_published),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // An empty "resp" skips loading entirely, so the list stays empty and no adapter is set.
        if(!getIntent().getStringExtra("resp").equalsIgnoreCase("")) {
            final ProgressDialog dialog = ProgressDialog.show(SpecificHistoryActivity.this, "", "Please Wait...");
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));
            @SuppressLint("HandlerLeak")
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (dialog != null) dialog.dismiss();
                    if (list.size() == 0) {
                        noresult_txt.setVisibility(View.VISIBLE);
                    } else {
                        noresult_txt.setVisibility(View.GONE);
                        Adapter adapter = new Adapter(SpecificHistoryActivity.this, list);
                        listview.setAdapter(adapter);
                    }
                }
            };


            Thread thread = new Thread() {
                public void run() {
                    // Reassigns the static list before the message is sent, so the handler sees
                    // the parsed result.
                    list = new WebServices().parsespecificquiz2(getIntent().getStringExtra("resp"));
                    String resp = dataBase.getQuizData(WebServices.mLoginUtility.getUser_id(),meterialUtility.getMaterial_id());
                    WebServices.questionUtility = new WebServices().parseQuestionData(resp);
                    int percentage = 0;
                    for (int i = 0; i < list.size(); i++) {
                        // Pass or fail is set only when a passing percentage is present and is not
                        // the text "null"; otherwise isPass is left as parsed. Example: passing
                        // "70" with result "65" gives fail, and result "70" gives pass because the
                        // test is >=.
                        if(WebServices.questionUtility.getPassing_percentage()!=null && !WebServices.questionUtility.getPassing_percentage().equalsIgnoreCase("") && !WebServices.questionUtility.getPassing_percentage().equalsIgnoreCase("null")) {

                            if (Integer.parseInt(list.get(i).getResult()) >= Integer.parseInt(WebServices.questionUtility.getPassing_percentage())) {
                                list.get(i).setIsPass("pass");
                            } else
                                list.get(i).setIsPass("fail");
                        }
                        // Tracks the best score so far, starting at 0; on each new best every flag
                        // is cleared and only this row is set. Because the test is >=, ties go to
                        // the later row: results 60, 80, 80 end with only the third flagged.
                        // Results are parsed as integers, so a non-numeric result throws here.
                        if(Integer.parseInt(list.get(i).getResult())>=percentage)
                        {
                            percentage =Integer.parseInt(list.get(i).getResult());
                            for(int j=0;j<list.size();j++)
                            {
                                list.get(j).setIshighest(false);
                            }
                            list.get(i).setIshighest(true);
                        }
                    }

                    // Posts to the handler only after all rows are marked, so the adapter is built
                    // from the finished list.
                    handler.sendEmptyMessage(0);
                }
            };
            thread.start();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        // Returns true for every item, so the menu event is always reported as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the auto-logout check each time the screen returns to the foreground.
        AutoLogout.autoLogout(SpecificHistoryActivity.this);
    }
}
