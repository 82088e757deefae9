package com.torridor.newcode.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.home.AppUpdate_Activity;
import com.torridor.newcode.adapters.CourseAdapter;
import com.torridor.newcode.adapters.NewsAdapter;
import com.torridor.newcode.server.FatchDataAsyncTask;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

/**
 * Home: the news pager (materials of NEWSFEED courses) above the grid of the user's courses, and
 * the side menu. Holds the signed-in user's course tree and quiz results for every other screen.
 * Shows the cached course data at once and refreshes it from the server; follows the deep link
 * it was started with ("sms_url"). Asks for the app update when the organisation's version is newer.
 */
public class HomeActivity extends BaseActivity implements FatchDataAsyncTask.CourseDataListener {

    public static ArrayList<CourseUtility> courseUtilities = new ArrayList<>();
    public static ArrayList<ReadResponseUtility> mReadResponse = new ArrayList<>();

    private DrawerLayout mDrawer;
    private RecyclerView rvCourses;
    private ViewPager vpNews;
    private DataBase mDatabase;
    private CourseAdapter courseAdapter;
    private NewsAdapter newsAdapter;
    private ArrayList<CourseUtility> mShownCourses;
    private ArrayList<MeterialUtility> newsList = new ArrayList<>();
    private String mPendingLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mDatabase = DataBase.getInstance(this);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        rvCourses = (RecyclerView) findViewById(R.id.rv_courses);
        vpNews = (ViewPager) findViewById(R.id.vp_news);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, (Toolbar) findViewById(R.id.toolbar),
                R.string.drawer_open, R.string.drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        rvCourses.setLayoutManager(new GridLayoutManager(this, 2));
        rvCourses.setNestedScrollingEnabled(false);
        newsAdapter = new NewsAdapter(newsList, this);
        vpNews.setAdapter(newsAdapter);

        Utils.setHomeData(mDatabase, mWebServices, mixPanelManager);
        // The lists already in memory carry progress made since they were loaded, so the cache
        // replaces them only when they are empty or belong to an earlier sign-in.
        String cachedCourses = mDatabase.getCourseData(WebServices.mLoginUtility.getUser_id());
        if (courseUtilities.isEmpty() || "login".equalsIgnoreCase(getIntent().getStringExtra("loginscreen"))) {
            courseUtilities = mWebServices.parseCourseData(cachedCourses);
            mReadResponse = mWebServices.parseReadResponse(cachedCourses);
        }
        showCourses();

        String smsUrl = getIntent().getStringExtra("sms_url");
        if (!TextUtils.isEmpty(smsUrl)) {
            // With no cached courses this loads them instead of following the link; the link is
            // then followed in onCourseDataLoaded.
            if (TextUtils.isEmpty(cachedCourses)) {
                mPendingLink = smsUrl;
            }
            Utils.loadDeepLinking(this, smsUrl);
        }
        if (!TextUtils.isEmpty(cachedCourses)) {
            new FatchDataAsyncTask(this, false).execute("course");
        } else if (TextUtils.isEmpty(smsUrl)) {
            new FatchDataAsyncTask(this, true).execute("course");
        }

        // A forced update is asked for every time, an optional one once a day ("Not now" stores the time).
        long notNow = getSharedPreferences("prefdata", MODE_PRIVATE).getLong("update_msg_time", 0);
        if (isOlderThan(APIUtility.organizationModel.getApp_version())
                && ("NO".equalsIgnoreCase(APIUtility.organizationModel.getIsForceUpdateOptionally())
                || System.currentTimeMillis() - notNow > 24 * 60 * 60 * 1000L)) {
            startActivity(new Intent(this, AppUpdate_Activity.class));
        }
    }

    /** Compares this app's versionName with the given one ("1.10" is above "1.2"), part by part. */
    private boolean isOlderThan(String latest) {
        try {
            String[] mine = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.split("\\.");
            String[] theirs = latest.split("\\.");
            for (int i = 0; i < theirs.length; i++) {
                int own = i < mine.length ? Integer.parseInt(mine[i]) : 0, part = Integer.parseInt(theirs[i]);
                if (part != own) {
                    return part > own;
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            // no version sent in the settings
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShownCourses != courseUtilities) {
            showCourses();
        } else {
            courseAdapter.notifyDataSetChanged();
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCourseDataLoaded(boolean success) {
        showCourses();
        if (success && !TextUtils.isEmpty(mPendingLink)) {
            String link = mPendingLink;
            mPendingLink = null;
            Utils.loadDeepLinking(this, link);
        }
    }

    private void showCourses() {
        mShownCourses = courseUtilities;
        courseAdapter = new CourseAdapter(courseUtilities);
        rvCourses.setAdapter(courseAdapter);

        newsList.clear();
        for (CourseUtility course : courseUtilities) {
            if ("NEWSFEED".equalsIgnoreCase(course.getCourse_type())) {
                for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                    newsList.addAll(module.getMeterialUtilityArrayList());
                }
            }
        }
        newsAdapter.notifyDataSetChanged();
        vpNews.setVisibility(newsList.isEmpty() ? View.GONE : View.VISIBLE);

        if (courseUtilities.isEmpty()) {
            tvNoDataFound.setText(R.string.no_course_message);
            tvNoDataFound.setVisibility(View.VISIBLE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        courseAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        courseAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
