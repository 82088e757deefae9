/*
 * Shows the signed-in user's profile with a pie chart of their courses split by completion, and a
 * list below it that follows the selected slice. onCreate filters the home screen's shared course
 * list into mCourseData. count() sorts that list into not-started, pending and completed lists and
 * counters, and setData turns the counters into percentage slices. onValueSelected reads a slice's
 * label back to pick which list to show. Each list swap goes through setRecAdapter, which also
 * rewrites the chart's center count and the heading, and every onStart reapplies the background
 * color from the login data.
 */
package com.torridor.newcode.activities;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.capsule.utils.CustomChartView;
import com.torridor.newcode.fragments.DashBoardAdapter;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.LoginUtility;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

public class NewProfileActivity extends com.torridor.newcode.capsule.activities.BaseActivity
        implements OnChartValueSelectedListener, View.OnClickListener {

    @BindView(R.id.pieChartCourse)
    CustomChartView mChart;
    @BindView(R.id.collapseToolbarProfile)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.textHeading)
    TextView textA;
    @BindView(R.id.profileImage)
    ImageView imageProfile;
    @BindView(R.id.userName)
    TextView tvUserName;
    @BindView(R.id.userEmail)
    TextView tvUserEmail;
    @BindView(R.id.userNumber)
    TextView tvUserNumber;
    @BindView(R.id.recyclerAchievement)
    RecyclerView recyclerView;
    @BindView(R.id.backBtn)
    ImageButton btnBack;

    @BindView(R.id.profileToolbar)
    Toolbar toolbar;

    @BindView(R.id.profileLayout)
    ConstraintLayout profileView;
    /**
     * Holds the courses of type CAPSULE or COURSE; the three lists below split those whose
     * completion value is non-null.
     */
    ArrayList<CourseUtility> mCourseData = new ArrayList<>();
    ArrayList<CourseUtility> mCourseCompleted = new ArrayList<>();
    ArrayList<CourseUtility> mCoursePending = new ArrayList<>();
    ArrayList<CourseUtility> mCourseRemaining = new ArrayList<>();
    /**
     * Holds the pie slices in the order setData builds them; onValueSelected indexes into this
     * list by the highlighted x value, so both must keep the same order.
     */
    ArrayList<PieEntry> entries = new ArrayList<>();
    /**
     * Filled by count() and read by setData; a zero count leaves that slice out of the chart.
     */
    int courseRemaining, coursePending, courseCompleted;
    LoginUtility loginUtility;


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has bound the views, so the background follows the
        // current login data.
        setToolbarColor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The order matters: initViews reads loginUtility and calls count(), which needs
        // mCourseData filled, and setChart needs the counters that count() produced.
        setCourseList();
        loginUtility = WebServices.mLoginUtility;
        initViews();
        setChart();
    }

    /**
     * Copies from the shared list in HomeActivity only the entries whose type matches CAPSULE or
     * COURSE, ignoring case.
     */
    private void setCourseList() {
        for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
            String courseType = HomeActivity.courseUtilities.get(i).getCourse_type();
            if (courseType.equalsIgnoreCase("CAPSULE") || courseType.equalsIgnoreCase("COURSE")) {
                mCourseData.add(HomeActivity.courseUtilities.get(i));
            }
        }
    }

    private void initViews() {
        tvUserEmail.setText(loginUtility.getEmail());
        tvUserName.setText(loginUtility.getFirstname());
        // Hides the number field when the phone is empty or is the literal text "null".
        if (!TextUtils.isEmpty(loginUtility.getPhone()) && loginUtility.getPhone() != null && !loginUtility.getPhone().equalsIgnoreCase("null")) {
            tvUserNumber.setText(loginUtility.getPhone());
        } else {
            tvUserNumber.setVisibility(View.GONE);
        }
        Glide.with(this).load(loginUtility.getPhoto()).into(imageProfile);
        count();
        // Starts with every course shown; this call also sets the chart center text, which
        // setChart sets again afterwards.
        recyclerView.setAdapter(setRecAdapter(mCourseData, 3));
        // Takes the theme's list divider and insets it from the left by the common_80_dp
        // dimension; the TypedArray is recycled once the drawable has been read.
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        int inset = getResources().getDimensionPixelSize(R.dimen.common_80_dp);
        InsetDrawable insetDivider = new InsetDrawable(divider, inset, 0, 0, 0);
        a.recycle();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(NewProfileActivity.this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(insetDivider);
        recyclerView.addItemDecoration(itemDecoration);
        btnBack.setOnClickListener(this);
    }

    /**
     * Sorts each course by its completion value: exactly 100 is completed, exactly 0 is not
     * started, and any other number is pending. A course with a null value lands in no bucket, so
     * the chart total can be lower than mCourseData's size. For example, the values "100", "40",
     * "0" and null give one of each count, a total of 3 out of 4.
     */
    private void count() {
        for (int i = 0; i < mCourseData.size(); i++) {
            String per = mCourseData.get(i).getCompletion_per();
            if (per != null) {
                int complete = Integer.parseInt(per);
                switch (complete) {
                    case 100:
                        courseCompleted++;
                        mCourseCompleted.add(mCourseData.get(i));
                        break;
                    case 0:
                        courseRemaining++;
                        mCourseRemaining.add(mCourseData.get(i));
                        break;
                    default:
                        coursePending++;
                        mCoursePending.add(mCourseData.get(i));
                        break;
                }
            }
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The highlight's x is the slice index, which matches the order of entries; its label then
        // picks the list and the type code passed to setRecAdapter.
        String label = entries.get((int) h.getX()).getLabel();
        switch (label) {
            case "Not Started":
                recyclerView.setAdapter(setRecAdapter(mCourseRemaining, 0));
                break;
            case "Pending":
                recyclerView.setAdapter(setRecAdapter(mCoursePending, 1));
                break;
            case "Completed":
                recyclerView.setAdapter(setRecAdapter(mCourseCompleted, 2));
                break;
        }
    }

    @Override
    public void onNothingSelected() {
        recyclerView.setAdapter(setRecAdapter(mCourseData, 3));
    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            onBackPressed();
        }
    }

    @Override
    public String getToolbarTitle() {
        return "Dashboard";
    }

    /**
     * Sets the chart center text to the list's size and the heading to the label for type: 0 is
     * not started, 1 pending, 2 completed and 3 all courses, and any other value leaves the
     * heading blank. It then returns a new adapter over the list for the caller to install.
     */
    public DashBoardAdapter setRecAdapter(ArrayList<CourseUtility> list, int type) {
        mChart.setCenterText(generateCenterSpannableText(String.valueOf(list.size())));
        String text = "";
        switch (type) {
            case 0:
                text = "Not Started";
                break;
            case 1:
                text = "Pending";
                break;
            case 2:
                text = "Completed";
                break;
            case 3:
                text = "All Courses";
                break;

        }
        textA.setText(text);
        return new DashBoardAdapter(list, this);
    }

    private void setChart() {
        setData();
        SpannableString spannableString = generateCenterSpannableText(String.valueOf(mCourseData.size()));
        mChart.setCenterText(spannableString);
        mChart.setCenterTextSize(25);
        mChart.setOnChartValueSelectedListener(this);
    }

    /**
     * Builds one slice for each non-zero counter, in the fixed order not started, pending,
     * completed, each with its own color. For example, counts 2, 3 and 5 give list [2, 3, 5, 10]
     * and slices 20, 30 and 50. When all counters are zero no slice is built, so the division
     * never runs with a zero total.
     */
    private void setData() {
        ArrayList<String> mListInfo = new ArrayList<>();
        ArrayList<Integer> list = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        if (courseRemaining != 0) {
            mListInfo.add("Not Started");
            colors.add(Color.parseColor("#F44336"));
            list.add(courseRemaining);
        }
        if (coursePending != 0) {
            mListInfo.add("Pending");
            colors.add(Color.parseColor("#ffc107"));
            list.add(coursePending);
        }
        if (courseCompleted != 0) {
            mListInfo.add("Completed");
            colors.add(Color.parseColor("#009688"));
            list.add(courseCompleted);
        }
        // the last element holds the total, used to turn counts into percentages
        list.add(courseCompleted + courseRemaining + coursePending);
        for (int i = 0; i < mListInfo.size(); i++) {
            entries.add(new PieEntry((float)list.get(i) / (float)list.get((list.size()-1)) * 100, mListInfo.get(i), getResources().getDrawable(R.drawable.star)));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        PieData data = new PieData(dataSet);
        // The slice values are already scaled to 0–100, so PercentFormatter shows them directly as
        // percentages.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(15);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        mChart.setDrawEntryLabels(false);
        mChart.invalidate();
    }

    /**
     * Appends "\n Courses" to the count and enlarges its first character when the count has one
     * digit, otherwise its first two; for example, "7" gives "7\n Courses" with only "7" enlarged
     * 1.4 times.
     */
    private SpannableString generateCenterSpannableText(String s) {
        String text = "\n Courses";
        SpannableString s1 = new SpannableString(s.concat(text));
        if (s.length() == 1) {
            s1.setSpan(new RelativeSizeSpan(1.4f), 0, 1, 0);
        } else {
            s1.setSpan(new RelativeSizeSpan(1.4f), 0, 2, 0);
        }
        return s1;
    }

    public void setToolbarColor() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayShowTitleEnabled(false);
            try {
                // Changes the background only when the organization color is set, and the branch
                // color then takes precedence over it. Color.parseColor throws
                // IllegalArgumentException on a malformed string; that, or a null login object, is
                // caught and printed, and the default background stays.
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1())) {
                        profileView.setBackgroundColor(Color.parseColor(WebServices.mLoginUtility.getBranch_color1()));
                    } else {
                        profileView.setBackgroundColor(Color.parseColor(WebServices.mLoginUtility.getOrganization_color1()));
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
