/*
 * Runs a three-page introduction before login and shows it only until the user finishes it once. A
 * SharedPreferences flag records completion; if the flag is already set at create time, the
 * activity forwards straight to LoginActivity, passing on any sms_url extra. Otherwise onStart
 * fills the pager with one fragment for each Onboard item. Paging events blend the background
 * between page colors and switch the forward button between NEXT and DONE, and onClick reads that
 * text to choose between moving on and finishing.
 */
package com.torridor.newcode.activities;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.torridor.LoginActivity;
import com.torridor.newcode.fragments.OnBoardingFragment;
import com.torridor.newcode.models.Onboard;
import com.torridor.socialkms.adapters.ViewPagerAdapter;

import java.util.ArrayList;

public class OnBoardingActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.tabOnboarding)
    TabLayout tabsLayout;
    @BindView(R.id.pagerOnboard)
    ViewPager pagerOnboard;
    @BindView(R.id.viewPageFinish)
    Button btnFinish;
    @BindView(R.id.viewPageForward)
    Button btnForward;
    @BindView(R.id.viewPageBack)
    Button btnPrevious;

    /**
     * Gives one background color per page; onPageScrolled blends neighbouring entries and uses the
     * last one beyond the end of either the pages or this array.
     */
    Integer[] colors = {Color.parseColor("#4C9C79"), Color.parseColor("#20958C"), Color.parseColor("#E6E7E8")};
    ViewPagerAdapter adapter;


    ArrayList<Onboard> mList = new ArrayList<>();
    String sms_url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        // Read before checkOnBoardingStatus so the extra can be forwarded when onboarding is
        // skipped.
        if (getIntent().getStringExtra("sms_url") != null) {
            sms_url = getIntent().getStringExtra("sms_url");
        }
        checkOnBoardingStatus();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the pager on every start with a new adapter; the previous button starts
        // invisible, which keeps its space, and the finish button is removed.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        setmList(mList);
        setAdapter(adapter);
        btnFinish.setVisibility(View.GONE);
        btnPrevious.setVisibility(View.INVISIBLE);
        pagerOnboard.setOnPageChangeListener(this);
        btnPrevious.setOnClickListener(this);
        btnForward.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPage;
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // Blends from the current page's color to the next by the scroll fraction; for example,
        // position 0 at offset 0.5 gives the midpoint of the first two colors.
        if (position < (adapter.getCount() - 1) && position < (colors.length - 1)) {
            currentPage = position;
            int colorUpdate = (Integer) evaluator.evaluate(positionOffset, colors[currentPage], colors[currentPage + 1]);
            findViewById(android.R.id.content).setBackgroundColor(colorUpdate);
        } else {
            findViewById(android.R.id.content).setBackgroundColor(colors[colors.length - 1]);
        }
    }

    @Override
    public void onPageSelected(int i) {

        // Treats page 2 as the last page, matching the three fragments added in setAdapter.
        if (i == 0) {
            btnPrevious.setVisibility(View.INVISIBLE);
        } else {
            btnPrevious.setVisibility(View.VISIBLE);
        }
        if (i == 2) {
            btnForward.setText("DONE");
        } else {
            btnForward.setText("NEXT");
        }


    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Appends the three pages to the given list and keeps that list as mList; setAdapter reads
     * only its first three items.
     */
    public void setmList(ArrayList<Onboard> mList) {
        this.mList = mList;
        mList.add(new Onboard("Rich Analytics ", "", R.drawable.rich_analytics));
        mList.add(new Onboard("Blended Learning", "", R.drawable.learning));
        mList.add(new Onboard("Highly customized User Experience ", "", R.drawable.user_exp));
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < 3; i++) {
            adapter.addFragment(OnBoardingFragment.newInstance(mList.get(i)), "");
        }
        pagerOnboard.setAdapter(adapter);
        tabsLayout.setupWithViewPager(pagerOnboard);
    }

    @Override
    public void onClick(View view) {
        if (view == btnForward) {
            if (btnForward.getText().toString().equalsIgnoreCase("DONE")) {
                finishOnboarding();

            } else if (btnForward.getText().toString().equalsIgnoreCase("NEXT")) {
                pagerOnboard.setCurrentItem(pagerOnboard.getCurrentItem() + 1, true);
            }

        } else if (view == btnPrevious) {
            // The previous button goes back one page.
            pagerOnboard.setCurrentItem(pagerOnboard.getCurrentItem() - 1, true);

        }
    }

    public void finishOnboarding() {
        // Sets the flag that checkOnBoardingStatus reads, then opens LoginActivity with the
        // sms_url extra, which may be null, and finishes so this screen leaves the back stack.
        SharedPreferences pref = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("onboarding_complete", true).apply();
        Intent intent = new Intent(this, LoginActivity.class).putExtra("intent", 0).putExtra("sms_url", sms_url);
        startActivity(intent);
        finish();
    }

    public void checkOnBoardingStatus(){
        // A missing key counts as not completed, so the introduction shows on first launch.
        SharedPreferences pref = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        boolean check = pref.getBoolean("onboarding_complete",false);
        if(check){
            Intent intent = new Intent(this,LoginActivity.class).putExtra("sms_url",sms_url);
            startActivity(intent);
            finish();
        }

    }
}
