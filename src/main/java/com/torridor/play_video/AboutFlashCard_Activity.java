/*
 * Intro screen shown before a flash-card quiz. It reads the MeterialUtility passed as the
 * serializable "meterial_utility" extra and fills in the title, instructions, description,
 * question count and allotted time. A tap on the start row opens FlashCard_Activity, and a long
 * press opens NewFlashCardActivity. Both paths forward the same extra, log a quiz start through
 * getMixPanelManager with the user's email and the title, and finish this screen.
 */
package com.torridor.play_video;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.flashcard.NewFlashCardActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.MeterialUtility;

public class AboutFlashCard_Activity extends BaseActivity implements View.OnLongClickListener {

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
    MeterialUtility meterialUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_flash_card);
        ButterKnife.bind(this);

        // The caller must supply this extra; if it is absent, the cast yields null and the next
        // line throws.
        meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        title.setText(meterialUtility.getTitle());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Instruction and description hold HTML, which Html.fromHtml renders instead of showing
        // the markup.
        desc_ques_txt.setText(Html.fromHtml(meterialUtility.getInstruction()));
        about_txt.setText(Html.fromHtml(meterialUtility.getDescription()));

        // The count is compared as text, so only an exact "0" hides the ll_ques block; "00" would
        // not.
        if (meterialUtility.getNo_of_question().equals("0"))
        findViewById(R.id.ll_ques).setVisibility(View.GONE);

        totalques_txt.setText(meterialUtility.getNo_of_question());
        // The allotted time is shown in minutes, so "15" displays as "15 min".
        total_time_txt.setText(meterialUtility.getAlloted_time() + " min");
        // Both listeners sit on the same row; the activity itself handles the long press.
        start_ques_ll.setOnLongClickListener(this);
        start_ques_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(AboutFlashCard_Activity.this, FlashCard_Activity.class);
                intent.putExtra("meterial_utility",meterialUtility);
                startActivity(intent);
                APIUtility.getMixPanelManager(AboutFlashCard_Activity.this).startquizflash(AboutFlashCard_Activity.this, WebServices.mLoginUtility.getEmail(),meterialUtility.getTitle(), "FlashCard");

                // Finishing after the launch keeps this intro off the back stack.
                finish();
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent= new Intent(AboutFlashCard_Activity.this, NewFlashCardActivity.class);
        intent.putExtra("meterial_utility",meterialUtility);
        startActivity(intent);
        APIUtility.getMixPanelManager(AboutFlashCard_Activity.this).startquizflash(AboutFlashCard_Activity.this, WebServices.mLoginUtility.getEmail(),meterialUtility.getTitle(), "FlashCard");

        finish();
        // Returning true consumes the long press, so the click handler does not also fire on
        // release.
        return true;
    }
}
