/*
 * Shows a list of Capsule items in a vertical pager, with a position label and a progress bar that
 * follow the current page, and reports progress through SubmitResponse when the user leaves or
 * finishes. onCreate reads the capsule list, course name and material list from the intent extras.
 * setViewPagerList then stamps a start time on each material and registers the page listener, and
 * setAdapter picks the first page from the first material's seen count. onPageScrolled holds the
 * pager on the current page and shows the quiz prompt when the answer rules for that capsule's
 * test pattern are not met. The close button and finishing the quiz both end in submitData, which
 * reports the page index reached.
 */
package com.torridor.newcode.capsule.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.capsule.adapter.CapsuleViewPagerAdapter;
import com.torridor.newcode.capsule.fragments.CapsuleQuizFragment;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.utils.ButtonVisibility;
import com.torridor.newcode.capsule.utils.SubmitResponse;
import com.torridor.newcode.utils.VerticalViewPager1;
import com.torridor.utility.MeterialUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CapsuleActivityTest extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CapsuleQuizFragment.PromptClickListener, View.OnTouchListener {


    @BindView(android.R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.viewPagerCapsule)
    VerticalViewPager1 viewPagerList;

    @BindView(R.id.seekbar_capsule)
    ProgressBar seekBar;

    @BindView(R.id.textPosition)
    TextView tvPosition;

    @BindView(R.id.viewPageBack)
    ImageButton btnPrevious;

    @BindView(R.id.viewPageForward)
    ImageButton btnForward;

    @BindView(R.id.btnClose)
    ImageButton btnClose;

    @BindView(R.id.viewPageFinish)
    Button endButton;

    /**
     * Index of the page selected last; onPageSelected uses it to pause and hide the previous
     * page's fragment before overwriting it with the new index.
     */
    public int currentPosition = 0;
    String mCourseName;
    CapsuleViewPagerAdapter adapter;
    SubmitResponse response;
    ArrayList<Capsule> mList;
    ArrayList<MeterialUtility> meterialUtilityArrayList;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capsule);
        ButterKnife.bind(this);

        // The extras are expected to hold "capsuleList", "courseName" and "meterial_list"; the
        // list sizes used below and in setAdapter assume these lists are present and non-empty.
        Bundle b = getIntent().getExtras();
        mList = b.getParcelableArrayList("capsuleList");
        mCourseName = b.getString("courseName");
        meterialUtilityArrayList = (ArrayList<MeterialUtility>) b.getSerializable("meterial_list");


        // The adapter is assigned and the page listener registered before setAdapter jumps to the
        // start page, so onPageSelected can already read adapter and mList if that jump selects a
        // page.
        adapter = new CapsuleViewPagerAdapter(getSupportFragmentManager(), mList);
        setViewPagerList(viewPagerList);
        setAdapter(adapter);

        seekBar.setProgress(0);
        // Max is size minus one so that progress, which is set to the zero-based page index, fills
        // at the last page; e.g. 5 capsules give max 4, and page index 4 is full.
        seekBar.setMax(mList.size() - 1);
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setProgress(viewPagerList.getCurrentItem());
        // The label is one-based: page index 2 of 5 shows "3/5".
        setPosition(viewPagerList.getCurrentItem() + 1);
        // onTouch consumes every touch, so the user cannot drag the bar and it only reflects the
        // pager position.
        seekBar.setOnTouchListener(this);

        btnForward.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUpToolbar();
    }

    @Override
    public String getToolbarTitle() {
        return mCourseName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        submitData();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Fragment fragment = adapter.getItem(position);
        int pos = adapter.getItemPosition(fragment);
        // A positionOffset above zero means the pager is being dragged from position toward the
        // next page; the answer check runs only in that case, and only when the adapter reports 0
        // for the fragment.
        if (positionOffset > 0 && pos == 0) {
            Capsule cap = mList.get(position);
            String correctAns = cap.getCorrectOption();
            String userAns = cap.getUserAns();
            String testPattern = cap.getTest_pattern();

            // SEQUENTIAL capsules need any answer before moving on; a blank answer shows the
            // prompt and snaps the pager back.
            if (testPattern.equalsIgnoreCase("SEQUENTIAL")) {
                if (TextUtils.isEmpty(userAns)) {
                    CapsuleQuizFragment quizFragment = (CapsuleQuizFragment) fragment;
                    quizFragment.showPrompt();
                    // Setting the item to the same position without animation cancels the move
                    // toward the next page.
                    viewPagerList.setCurrentItem(position);
                }
            } else if (testPattern.equalsIgnoreCase("INCREMENTAL")) {
                // INCREMENTAL capsules let a blank answer through; only a non-blank answer that
                // differs from a non-empty correct option blocks. E.g. correct "B" and answer "C"
                // blocks, answer "" passes. The comparison is case-sensitive.
                if (TextUtils.isEmpty(userAns))
                    return;

                if (!TextUtils.isEmpty(correctAns) && !userAns.equals(correctAns)) {
                    CapsuleQuizFragment quizFragment = (CapsuleQuizFragment) fragment;
                    quizFragment.showPrompt();
                    viewPagerList.setCurrentItem(position);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Bar and buttons are updated first, then the previous page is paused through
        // currentPosition, and only then is currentPosition replaced; swapping these steps would
        // pause the newly selected page instead.
        seekBar.setProgress(viewPagerList.getCurrentItem());
        btnPrevious.setVisibility(ButtonVisibility.backButtonVisibility(position));
        // nextButtonVisibility returns a pair: element 0 is for the forward button and element 1
        // for the finish button.
        btnForward.setVisibility(ButtonVisibility.nextButtonVisibility(position, mList.size())[0]);
        endButton.setVisibility(ButtonVisibility.nextButtonVisibility(position, mList.size())[1]);
        Fragment f = adapter.getItem(currentPosition);
        f.onPause();
        if (f instanceof CapsuleQuizFragment) {
            ((CapsuleQuizFragment) adapter.getItem(currentPosition)).hideViews();
        }

        currentPosition = position;
        setPosition(viewPagerList.getCurrentItem() + 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        seekBar.setProgress(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        seekBar.setProgress(0);
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs that compare the clicked view by identity with each button.
        if (view == btnForward) {
            viewPagerList.setCurrentItem(viewPagerList.getCurrentItem() + 1, true);
        }

        if (view == btnPrevious) {
            // Back stops at the first page; forward has no guard because ViewPager clamps an index
            // past the end to the last page.
            if (viewPagerList.getCurrentItem() != 0) {
                viewPagerList.setCurrentItem(viewPagerList.getCurrentItem() - 1, true);
            }
        }

        if (view == endButton) {
            finishQuiz();
        }

        if (view == btnClose) {
            // Close goes through onBackPressed, so it also submits data.
            onBackPressed();
        }
    }

    private void setPosition(int position) {
        tvPosition.setText(String.valueOf(position).concat("/").concat(String.valueOf(mList.size())));
    }

    @Override
    public void onNextClicked(int choice) {
        // The choice is acted on only while the current page holds a CapsuleQuizFragment: 0 moves
        // one page on, 1 finishes the quiz, and any other value is ignored.
        Fragment f = adapter.getItem(viewPagerList.getCurrentItem());

        if (f instanceof CapsuleQuizFragment) {
            switch (choice) {
                case 0:
                    viewPagerList.setCurrentItem(viewPagerList.getCurrentItem() + 1);
                    break;
                case 1:
                    finishQuiz();
                    break;
            }
        }

    }

    @Override
    public void onCancelClicked(ConstraintLayout layout) {
        // Hides the prompt layout and leaves the pager where it is.
        layout.setVisibility(View.INVISIBLE);
    }

    public void setAdapter(CapsuleViewPagerAdapter adapter) {
        this.adapter = adapter;
        progressBar.setVisibility(View.VISIBLE);
        viewPagerList.setAdapter(adapter);
        // Both counts are parsed from strings on the first material, so a non-numeric value throws
        // NumberFormatException. If everything has been seen, the pager restarts at 0; otherwise
        // it resumes at seenCount. E.g. seen 3 of 10 opens page index 3, the fourth capsule.
        int seenCount = Integer.parseInt(meterialUtilityArrayList.get(0).getSeen_count());
        int totalCount = Integer.parseInt(meterialUtilityArrayList.get(0).getTotal_count());
        if (seenCount == totalCount) {
            viewPagerList.setCurrentItem(0, true);
        } else {
            viewPagerList.setCurrentItem(seenCount, true);
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setViewPagerList(VerticalViewPager1 viewPagerList) {
        this.viewPagerList = viewPagerList;
        // The limit equals the list size, so every page's fragment stays alive while the user
        // moves through the list.
        viewPagerList.setOffscreenPageLimit(mList.size());
        viewPagerList.addOnPageChangeListener(this);


        // Every material gets the same start time, formatted as "yyyy-MM-dd HH:mm:ss" in the
        // device's default time zone.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        for (MeterialUtility m : meterialUtilityArrayList) {
            m.setMaterialStartTime(sdf.format(cal.getTime()));
        }

    }

    private void submitData() {
        // The third argument is the page index reached and the fourth the last index; e.g. leaving
        // page index 2 of 5 capsules passes 2 and 4.
        if (viewPagerList.getCurrentItem() == mList.size() - 1) {
            response = new SubmitResponse(this, mList, meterialUtilityArrayList, mList.size() - 1, mList.size() - 1);
        } else {
            response = new SubmitResponse(this, mList, meterialUtilityArrayList, viewPagerList.getCurrentItem(), mList.size() - 1);
        }

        response.submitDataToServer();
    }

    private void finishQuiz() {
        // ResultActivity is started before the data is submitted and this screen is closed.
        startActivity(new Intent(this, ResultActivity.class));
        submitData();
        finish();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns true for every event, consuming touches on the view it is attached to, which is
        // only seekBar.
        return true;
    }
}
