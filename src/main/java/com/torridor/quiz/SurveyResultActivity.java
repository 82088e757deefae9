/*
 * Shows the completion screen after a survey, awards coins for it and offers navigation to
 * neighbouring materials or the next module. onCreate reads the course, survey and material from
 * the intent and starts a background coin calculation that reports back on the UI thread. It then
 * finds the survey's position in its module and the module's own position so the previous, next
 * and next-module buttons can be set up. Every move forward or back first checks whether a rating
 * is due, meaning the material asks for one, the network is up and no rating exists yet. When it
 * is, a rating dialog opens instead, and onRatingBack resumes the move afterwards.
 */
package com.torridor.quiz;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifTextView;

public class SurveyResultActivity extends BaseActivity implements View.OnClickListener,RatingListener {

  private String courseId = "";
  private String surveyId = "";
  /**
   * Both stay -1 when the survey or its module cannot be located; setFlowingCourse and
   * getModuleData fill them in.
   */
  private int position = -1, modulePos = -1;
  private Button btnPrevious;
  private Button btnNext;
  private ArrayList<MeterialUtility> meterialUtilityArrayList;
  private ArrayList<ModulesUtility> moduleUtilityList;
  private MeterialUtility mMeterialUtility;
  private GifTextView goldGif;
  /**
   * Remembers the direction of the last navigation tap so onRatingBack can continue the same way
   * once the dialog reports back.
   */
  private boolean isNextButtonClicked;
  private int lastClickedId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_survey_result);
    courseId = getIntent().getStringExtra("course_id");
    surveyId = getIntent().getStringExtra("survey_id");
    mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
    TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
    btnPrevious = (Button) findViewById(R.id.btn_prev);
    btnNext = (Button) findViewById(R.id.btn_next);
    goldGif = (GifTextView) findViewById(R.id.gif_gold_coins);
    toolbar_title.setText("Survey Completed");
    ImageView back = (ImageView) findViewById(R.id.back);
    //Rewards
    try {
      new Thread(new Runnable() {
        @Override public void run() {
          String redeem = "";
          // Coin rules are looked up by course and survey first, then by survey alone; if neither
          // matches, an empty model is used and redeem stays blank.
          CoinsAllocatedModel sModel =
              FlowingCourseUtils.getCoinsAllocatedFromCourseList(courseId, surveyId);
          if (sModel == null) {
            sModel = FlowingCourseUtils.getCoinsAllocatedFromCourseList(surveyId);
          }
          if (sModel == null) {
            sModel = new CoinsAllocatedModel();
          } else {
            redeem = sModel.getRedeem();
          }
          // The survey is scored as 100 percent complete, so the coins are those for full
          // completion.
          final String coinsCollected =
              String.valueOf(sModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));

          // A result of "0" means no coins, so the gif and toast are skipped; they go through
          // runOnUiThread because this code runs on the worker thread.
          if (!TextUtils.isEmpty(coinsCollected) && !coinsCollected.equals("0")) {
            runOnUiThread(new Runnable() {

              @Override public void run() {
                showGoldGif();
                Toast.makeText(SurveyResultActivity.this, "You have awarded " + coinsCollected + " coins", Toast.LENGTH_SHORT).show();
              }
            });
          }
        }
      }).start();
      // Order matters: setFlowingCourse sets position and the material list, and getModuleData
      // sets the module list and modulePos, before all of them are passed to
      // setModuleFlowingCourse. Any exception in this setup is caught and logged, and the screen
      // stays open.
      setFlowingCourse();
      getModuleData();
      setModuleFlowingCourse(this, position, meterialUtilityArrayList, (Button)findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);
    } catch (Exception e) {
      e.printStackTrace();
    }

    back.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        finish();
      }
    });

    findViewById(R.id.tv_back_to_survey).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Finishes directly unless a rating is due: show_rating equals "Yes" ignoring case, the
        // network is available and no rating number is stored yet. The dialog receives true here,
        // marking it as opened from a finishing action.
        if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
          if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
            if (WebServices.isNetworkAvailable(SurveyResultActivity.this)) {
              if (mMeterialUtility != null) {
                if (TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                  showRatingDialog(true);
                } else {
                  finish();
                }
              }
            } else {
              finish();
            }
          } else {
            finish();
          }
        } else {
          finish();
        }
      }
    });

  }

  private void getModuleData() {
    // modulePos is computed only for a non-empty module list; otherwise it keeps -1.
    moduleUtilityList =
        FlowingCourseUtils.getModuleListFromModuleId(mMeterialUtility.getModule_id());
    if (moduleUtilityList != null && moduleUtilityList.size() > 0) {
      modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList,
          mMeterialUtility.getModule_id());
    }
  }

  private void showGoldGif() {
    // Shows the coin animation for 2000 ms. The Handler is created on the UI thread because this
    // is called from runOnUiThread, and the null check skips hiding if the view reference is gone.
    goldGif.setVisibility(View.VISIBLE);
    new Handler().postDelayed(new Runnable() {

      @Override public void run() {
        if (goldGif != null) {
          goldGif.setVisibility(View.GONE);
        }
      }
    }, 2000);
  }

  private void setFlowingCourse() {
    meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(surveyId, true);
    // Buttons are configured only when the survey was found in a non-empty list and that entry
    // belongs to a flowing course; otherwise they keep their layout visibility and get no click
    // listener.
    position = FlowingCourseUtils.getPositionOfMeterial(surveyId, meterialUtilityArrayList);
    if (position != -1) {
      if (meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0) {
        if (meterialUtilityArrayList.get(position).getIs_flowing_course()) {
          // status[0] drives the previous button and status[1] the next button.
          int status[] =
              FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
          FlowingCourseUtils.setVisibilityOfButton(status[0], btnPrevious);
          FlowingCourseUtils.setVisibilityOfButton(status[1], btnNext);
          btnPrevious.setOnClickListener(this);
          btnNext.setOnClickListener(this);
        }
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handles the toolbar home item with the same rating check as the back-to-survey action; every
    // item is reported as handled.
    if (item.getItemId() == android.R.id.home) {
      if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
        if (WebServices.isNetworkAvailable(this)) {
          if (mMeterialUtility != null) {
            if (TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
              showRatingDialog(true);
            } else {
              finish();
            }
          }
        } else {
          finish();
        }
      } else {
        finish();
      }
    }
    return true;
  }

  @Override protected void onResume() {
    super.onResume();
    AutoLogout.autoLogout(this);
  }

  @Override public void onClick(View view) {
    lastClickedId = view.getId();
    switch (view.getId()) {
      case R.id.btn_prev:
        // Direction is stored before any rating dialog opens, so a later onRatingBack moves
        // backwards for this button.
        isNextButtonClicked = false;
        if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
          if (WebServices.isNetworkAvailable(this)) {
            if (mMeterialUtility != null) {
              if (TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                showRatingDialog(false);
              } else {
                // Passes false for the previous button; the next button passes true.
                FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
              }
            }
          } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
          }
        } else {
          FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
        }
        break;
      case R.id.btn_next:
        isNextButtonClicked = true;
        if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
          if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating())) {
            if (WebServices.isNetworkAvailable(this)) {
              if (mMeterialUtility != null) {
                if (TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                  showRatingDialog(false);
                } else {
                  FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                }
              }
            } else {
              FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
            }
          }
        } else
          FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
        break;
      case R.id.btn_next_course:
        // Once no rating is due, this jumps to the next module rather than to a material; the
        // rating check matches the next button's.
        isNextButtonClicked = true;
        if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
          if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating())) {
            if (WebServices.isNetworkAvailable(this)) {
              if (mMeterialUtility != null) {
                if (TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                  showRatingDialog(false);
                } else {
                  FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, true);
                }
              }
            } else {
              FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, true);
            }
          }
        } else
          FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, true);
        break;
      default:
        break;
    }
  }

  /**
   * For showing rating
   */
  private void showRatingDialog(boolean isFinished) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    CustomDialog customDialog = new CustomDialog();
    // The material id ties the rating to this survey, and isFinished is forwarded unchanged.
    customDialog.setParamCustomDialog(this, mMeterialUtility.getMaterial_id(), isFinished, this);
    customDialog.show(fragmentManager, "");
  }

  @Override
  public void onRatingBack() {
    // Continues to the next module if that button was tapped, otherwise to a neighbouring material
    // in the direction recorded by isNextButtonClicked, using the position and list computed in
    // setFlowingCourse.
    if (lastClickedId == R.id.btn_next_course) {
      FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, true);
      return;
    }
    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
  }
}
