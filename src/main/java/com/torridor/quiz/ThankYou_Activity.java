/*
 * Shows the completion screen after a material: the message and any bonus points passed in the
 * intent, plus flowing-course buttons to the previous or next material or the next module. Leaving
 * by back, previous, next or next-course may first open a rating dialog. That happens when the
 * material asks for a rating, the network is up and no rating is stored yet. Navigation then
 * resumes in onRatingBack. setFlowingCourse and getModuleData fill position, modulePos and both
 * lists, so they must run before setModuleFlowingCourse reads them.
 */
package com.torridor.quiz;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifTextView;

public class ThankYou_Activity extends BaseActivity implements View.OnClickListener, RatingListener {
    private TextView tvtime;
    private Button btnPrevious, btnNext;
    private MeterialUtility meterialUtility;
    private ArrayList<ModulesUtility> moduleUtilityList;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    /**
     * position is the current material's index in meterialUtilityArrayList, and modulePos is its
     * module's index in moduleUtilityList; -1 means the index was not found or not computed.
     */
    private int position = -1, modulePos = -1;
    /**
     * Remembers the direction chosen before a rating dialog, so onRatingBack can carry on the same
     * way.
     */
    private boolean isNextButtonClicked;
    /**
     * Remembers that next-course was chosen before a rating dialog, so onRatingBack opens the next
     * module.
     */
    private boolean isNextCourseClicked;
    private GifTextView goldGif;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thankyou_activity);

        TextView tvbacktochapter = (TextView) findViewById(R.id.tvbacktochapter);
        tvtime = (TextView) findViewById(R.id.tvtime);
        btnPrevious = (Button) findViewById(R.id.btn_prev);
        btnNext = (Button) findViewById(R.id.btn_next);
        goldGif= (GifTextView) findViewById(R.id.gif_gold_coins);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // meterialUtility is set only when extras exist, yet the methods below call it
            // directly.
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_Utility");
            tvtime.setText(bundle.getString("msg"));
             String coins=bundle.getString("coins");
            // Null, empty and "0" hide the bonus line; for example, "15" shows "You have been
            // awarded with 15 Bonus points!".
            if(!TextUtils.isEmpty(coins) && !coins.equals("0"))
            {
                TextView tvCoins= (TextView) findViewById(R.id.tv_coins);
                tvCoins.setText("You have been awarded with "+coins+" Bonus points!");
                tvCoins.setVisibility(View.VISIBLE);
            }

        }
        setFlowingCourse();
        getModuleData();
        setModuleFlowingCourse(this, position, meterialUtilityArrayList, (Button) findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvbacktochapter.setOnClickListener(new View.OnClickListener() {
            @Override()
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void getModuleData() {
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(meterialUtility.getModule_id());
        // If the list is null or empty, modulePos stays -1.
        if (moduleUtilityList != null && moduleUtilityList.size() > 0)
            modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, meterialUtility.getModule_id());
    }

    private void setFlowingCourse() {
        meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(meterialUtility.getCourse_id(), meterialUtility.getModule_id());
        position = FlowingCourseUtils.getPositionOfMeterial(meterialUtility.getMaterial_id(), meterialUtilityArrayList);
        // position is checked before get() so a missing material never indexes -1. The buttons get
        // a visibility and a listener only for flowing-course materials; otherwise they keep their
        // layout state. status[0] drives the previous button and status[1] the next.
        if (position != -1 && meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0 && meterialUtilityArrayList.get(position).getIs_flowing_course()) {
            int status[] = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
            FlowingCourseUtils.setVisibilityOfButton(status[0], btnPrevious);
            FlowingCourseUtils.setVisibilityOfButton(status[1], btnNext);
            btnPrevious.setOnClickListener(this);
            btnNext.setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The 9999 result is set before the branch, so the caller receives it whether finishing
        // happens now or after the rating dialog.
        setResult(9999);
        if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(ThankYou_Activity.this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
            // Passes true as isFinish, unlike the navigation buttons, which pass false.
            showRatingDialog(true);
        } else
            finish();
    }


    private void showGoldGif()
    {
        goldGif.setVisibility(View.VISIBLE);
        // Hides the coin animation again after 2000 ms; the null check guards the delayed run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(goldGif!=null)
                goldGif.setVisibility(View.GONE);
            }
        },2000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_prev:
                isNextButtonClicked = false;
                isNextCourseClicked = false;
                // This is the same rating condition as in onBackPressed. When it holds, the dialog
                // replaces navigation, and onRatingBack later moves using isNextButtonClicked.
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
                break;
            case R.id.btn_next:
                isNextButtonClicked = true;
                isNextCourseClicked = false;
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                break;
            case R.id.btn_next_course:
                isNextButtonClicked = true;
                isNextCourseClicked = true;
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else
                    FlowingCourseUtils.callFlowingCourseModule(this,meterialUtility,true);
                break;
        }
    }

    private void showRatingDialog(boolean isFinish) {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        // The activity is passed both as the context and as the RatingListener that receives
        // onRatingBack.
        customDialog.setParamCustomDialog(this, meterialUtility.getMaterial_id(), isFinish, this);
        customDialog.show(fm, "");
    }

    @Override
    public void onRatingBack() {
        // Opens the next module when next-course was chosen; otherwise moves forward when
        // isNextButtonClicked is true and backward otherwise, from the current position.
        if (isNextCourseClicked)
            FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, true);
        else
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
    }
}
