/*
 * Shows the intro screen for a quiz, built from a serializable material object passed in the
 * launching intent's extras. It fills in the title, instructions, description, question count and
 * allotted time. Back closes the screen. Start raises a per-material counter in shared
 * preferences, opens VideoQuizActivity with the same material, logs a quiz-start event through the
 * MixPanel manager, then closes this screen. Each return to the foreground runs the auto-logout
 * check.
 */
package com.torridor.video_quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.SplashActivity;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.MeterialUtility;

public class AboutVideoQuizActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.start_ques_ll)
    LinearLayout start_ques_ll;
    @BindView(R.id.about_txt)
    TextView about_txt;
    @BindView(R.id.totalques_txt)
    TextView totalques_txt;
    @BindView(R.id.total_time_txt)
    TextView total_time_txt;
    @BindView(R.id.desc_ques_txt)
    TextView desc_ques_txt;
    private MeterialUtility meterialUtility;

    private String resume = "";
    private String res_data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_about_quiz);

        // Binding has to follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The views are filled only when extras are present; the start handler below still relies
        // on meterialUtility.
        if (bundle != null) {
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_utility");
            resume = bundle.getString("resume");
            res_data = bundle.getString("res_data");
            title.setText(Html.fromHtml(meterialUtility.getTitle()));
            desc_ques_txt.setText(Html.fromHtml(meterialUtility.getInstruction()));
            about_txt.setText(Html.fromHtml(meterialUtility.getDescription()));
            totalques_txt.setText(meterialUtility.getNo_of_question());
            // The allotted time gets a unit suffix, so a value of 30 shows as "30 min".
            total_time_txt.setText(meterialUtility.getAlloted_time() + " min");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        start_ques_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences handle is a static shared with SplashActivity; when it is still
                // unset, it is opened here with the same file name, "prefdata".
                if (SplashActivity.mPref == null) {
                    SplashActivity.mPref = getSharedPreferences("prefdata", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = SplashActivity.mPref.edit();
                // The counter is stored as a string keyed by material id. The default "0" makes
                // the first start store "1", and a stored value that is not an integer makes
                // parseInt throw.
                String quizcount = SplashActivity.mPref.getString(meterialUtility.getMaterial_id(), "0");
                int quizcountInt = Integer.parseInt(quizcount) + 1;
                editor.putString(meterialUtility.getMaterial_id(), "" + quizcountInt);
                // commit writes synchronously, so the new count is saved before the quiz screen
                // starts.
                editor.commit();
                Intent intent = new Intent(AboutVideoQuizActivity.this, VideoQuizActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("meterial_utility", meterialUtility);
                intent.putExtras(bundle1);
                startActivity(intent);
                // The name sent with the event comes from this screen's own launching intent under
                // the "name" key.
                APIUtility.getMixPanelManager(AboutVideoQuizActivity.this).startquizflash(AboutVideoQuizActivity.this, WebServices.mLoginUtility.getEmail(), getIntent().getStringExtra("name"), "Quiz");

                // Finishing here drops the intro from the back stack, so leaving the quiz skips
                // it.
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, not just on first creation.
        AutoLogout.autoLogout(this);
    }
}
