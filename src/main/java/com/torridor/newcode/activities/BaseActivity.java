/*
 * Base screen for the app's activities that applies organization branding, keeps the login session
 * alive and wires tabbed pagers. onCreate builds the WebServices helper before anything reads its
 * login data. It then colors the status bar, restores a missing session token from the "prefdata"
 * preferences and, when session extension is enabled, starts a countdown that later offers to
 * extend or end the session. The countdown lives in the shared timer field: onStop cancels it and
 * onRestart starts a fresh one. Subclasses get a styled toolbar through setContentView, and must
 * assign mViewPager and mTabLayout before calling setTabLayout to get tabs and pages that follow
 * each other.
 */
package com.torridor.newcode.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.SplashActivity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.fragments.NavigationDrawerFragment;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.socialkms.adapters.ViewPagerAdapter;
import com.torridor.socialkms.fragments.BaseFragment;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.splunk.mint.Mint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseActivity extends AppCompatActivity {

    private DrawerLayout mDrawer;
    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    private NavigationDrawerFragment mDrawerFragment;

    protected WebServices mWebServices;

    protected  ViewPagerAdapter mAdapter;

    protected TextView tvNoDataFound;
    /**
     * Starts at 0 and is set to 2 by setModuleFlowingCourse when the next-module button ends up
     * visible.
     */
    protected int nextButtonStatus=0;
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected MixPanelManager mixPanelManager;
    /**
     * Holds the countdown length in minutes, already cut to 80% of the organization's auto-logout
     * time by onCreate.
     */
    protected Long sessionTimeCounter;
    /**
     * Shared between checkTimerForSession, which assigns and starts it, and onStop, which cancels
     * it; it stays null when session extension is off.
     */
    protected CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and any setContentView call.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window whenever the
        // organization disables screenshots.
        if(APIUtility.organizationModel.getEnableScreenshot().equalsIgnoreCase("no"))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        mixPanelManager = APIUtility.getMixPanelManager(this);
        // Must be created before setStatusbarColor, which reads mWebServices.mLoginUtility and
        // would otherwise hit a null field.
        mWebServices = new WebServices();
        Mint.initAndStartSession(BaseActivity.this, "YOUR_MINT_API_KEY");
        setStatusbarColor();

        // APIUtility.SESSION is static, so it can be empty after the process is recreated; the
        // token is then reloaded from preferences.
        if (TextUtils.isEmpty(APIUtility.SESSION) ) {
            updateSessionTokenFromLocalStorage();
        }

        // Session timer fires when 80% of the auto-logout time has passed
        sessionTimeCounter = Long.parseLong(APIUtility.organizationModel.getAutoLogoutTime());
        // Integer arithmetic: an auto-logout time of 30 gives 30 - 600/100 = 24 minutes, while a
        // value of 4 gives 4 - 80/100 = 4, because the 20% share rounds down to zero.
        sessionTimeCounter = sessionTimeCounter - (20*sessionTimeCounter/100);

        if (APIUtility.organizationModel.getSessionExtend().equalsIgnoreCase("YES")) {
            checkTimerForSession();
        }
    }

    /**
     * Reads the token saved under "session_token" in the private "prefdata" file. If that is empty
     * as well, updateSessionTime records a new start time and, when online, asks the server for a
     * session.
     */
    private void updateSessionTokenFromLocalStorage() {
        APIUtility.SESSION = getSharedPreferences("prefdata", Context.MODE_PRIVATE).getString("session_token", "");
        if (TextUtils.isEmpty(APIUtility.SESSION)) {
            updateSessionTime();
        }
    }

    /**
     * A fresh countdown is needed here because onStop cancelled the previous one. Returning to the
     * screen therefore restarts the full interval.
     */
    protected void onRestart(){
        super.onRestart();
        if (APIUtility.organizationModel.getSessionExtend().equalsIgnoreCase("YES")) {
            checkTimerForSession();
        }
        if (TextUtils.isEmpty(APIUtility.SESSION) ) {
            updateSessionTokenFromLocalStorage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the token check on every resume, since another screen may have cleared the
        // static token while this one was paused.
        if (TextUtils.isEmpty(APIUtility.SESSION) ) {
            updateSessionTokenFromLocalStorage();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling stops onFinish from showing a dialog on a screen that is no longer visible.
        if(timer != null){
            timer.cancel();
        }

        // The dialog is shared through a static field, so it is dismissed and cleared here to
        // avoid holding a dialog tied to a stopped activity.
        if(DialogUtils.dialog!=null) {
            DialogUtils.dialog.dismiss();
            DialogUtils.dialog = null;
        }
    }

    public void setDefaultImage(TextView imgUserProfile ) {
        imgUserProfile.setVisibility(View.VISIBLE);
        if ("21".equalsIgnoreCase("29")) {
            try {
                if (!TextUtils.isEmpty(mWebServices.mLoginUtility.getFirstname()) && mWebServices.mLoginUtility.getFirstname().length() > 1) {
                    final String[] names = mWebServices.mLoginUtility.getFirstname().split(" ");
                    if(names != null && names.length > 1){
                        imgUserProfile.setText(names[0].substring(0, 1) + names[1].substring(0, 1));
                    }else {
                        imgUserProfile.setText(mWebServices.mLoginUtility.getFirstname().substring(0, 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            imgUserProfile.setBackground(createShapeByColor(getResources().getColor(R.color.profile_bg), 0f, 0, R.color.login_bg));
            imgUserProfile.setTextColor(getResources().getColor(R.color.profile_text_color));
        } else {
            // Shows the first character of the first name as an avatar letter. An empty name
            // leaves the text as it was, but the login background is still applied.
            if (!TextUtils.isEmpty(mWebServices.mLoginUtility.getFirstname()) && mWebServices.mLoginUtility.getFirstname().length()>0) {
                imgUserProfile.setText(mWebServices.mLoginUtility.getFirstname().substring(0, 1));
            }
            imgUserProfile.setBackground(createShapeByColor(getResources().getColor(R.color.login_bg), 0f, 0, R.color.login_bg));
        }
    }


    private void checkTimerForSession() {
        // The length is converted from minutes to milliseconds, so 24 becomes 24*60*1000 =
        // 1,440,000 ms. The one-second tick does nothing and only the finish matters.
        timer = new CountDownTimer(sessionTimeCounter*60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if ("21".equals("2")) {
                    Utils.callInvalidSession(BaseActivity.this, "Session expired from app side in timer");

                } else {
                    // The first callback extends the session through updateSessionTime. The second
                    // ends it through Utils.callInvalidSession with a reason string.
                    DialogUtils.showDialog(BaseActivity.this, getString(R.string.session_str), new Runnable() {
                        @Override
                        public void run() {
                            updateSessionTime();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            Utils.callInvalidSession(BaseActivity.this, "Session expired from app side in timer");
                        }
                    });
                }
            }
        }.start();

    }

    private void setStatusbarColor() {
        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            // setStatusBarColor exists only from Lollipop on. A branch color wins over the
            // organization color, but only when an organization color is set at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mWebServices.mLoginUtility != null && !TextUtils.isEmpty(mWebServices.mLoginUtility.getOrganization_color1())) {
                if (!TextUtils.isEmpty(mWebServices.mLoginUtility.getBranch_color1())) {
                    window.setStatusBarColor(getColorWithAlpha(mWebServices.mLoginUtility.getBranch_color1()));
                } else {
                    window.setStatusBarColor(getColorWithAlpha(mWebServices.mLoginUtility.getOrganization_color1()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces any "#RRGGBB" or "#AARRGGBB" string to full opacity. "#80123456" yields hex
     * "80123456", drops the first two characters and parses "#ff123456"; "#123456" also becomes
     * "#ff123456".
     */
    public int getColorWithAlpha(String color) {
        int parsedColor = 0;
        try {
            String hex = color.split("#")[1];
            parsedColor = Color.parseColor("#"+"ff"+ hex.substring(hex.length() == 8 ? 2 : 0));

        } catch (Exception e) {
            // Reached when the string has no '#' (so index 1 does not exist) or does not parse;
            // the organization color is then parsed as given.
            parsedColor = Color.parseColor(mWebServices.mLoginUtility.getOrganization_color1());
            e.printStackTrace();
        }
        return parsedColor;
    }


    /**
     * Does nothing when the current layout has no R.id.toolbar. The navigation icon, when shown,
     * acts as the back button.
     */
    public void setToolbarColor() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            try {
                if (mWebServices.mLoginUtility != null &&!TextUtils.isEmpty(mWebServices.mLoginUtility.getOrganization_color1())) {
                    if (!TextUtils.isEmpty(mWebServices.mLoginUtility.getBranch_color1())) {
                        // Colors are parsed directly here, unlike in setStatusbarColor, so any
                        // alpha in the string is kept; a bad value is caught and leaves the
                        // default background.
                        toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mWebServices.mLoginUtility.getBranch_color1())));
                    } else {
                        toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mWebServices.mLoginUtility.getOrganization_color1())));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after inflation so findViewById can find the toolbar in every subclass layout that
        // goes through this method.
        setToolbarColor();
    }

    protected void setNavigationDrawer(Toolbar toolbar) {
    }

    public void setTabLayout(LinkedHashMap<String, BaseFragment> allFragments, boolean fixedTabs, boolean showTitle) {
        // Returns without doing anything if the subclass has not assigned both views yet, so it
        // must be called after they are looked up.
        if(mViewPager == null ||  mTabLayout == null) {
            return;
        }

        setUpViewPager(mViewPager, allFragments,showTitle);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(mAdapter == null || mViewPager == null)
                    return;
                // Tab clicks move the pager here, and the listener added at the end moves the tabs
                // when the user swipes, keeping both in step.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if(mAdapter == null || mViewPager == null)
                    return;
                int currentIndex = tab.getPosition();
                Fragment currentFragment = ((ViewPagerAdapter) mViewPager.getAdapter()).getFragmentAtPosition(currentIndex);
                if(currentFragment != null){
                }
            }
        });
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    }

    /**
     * Tabs are added in the map's iteration order, so a LinkedHashMap, as passed by setTabLayout,
     * keeps insertion order. Each key is both the adapter title and, when showTitle is set, the
     * tab text.
     */
    public void setUpViewPager(final ViewPager viewPager, HashMap<String, BaseFragment> allFragments , boolean showTitle) {
        try {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            Iterator<?> keys = allFragments.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                BaseFragment fragment = allFragments.get(key);
                mAdapter.addFragment(fragment, key);
                if(mTabLayout != null && showTitle){
                    mTabLayout.addTab(mTabLayout.newTab().setText(key));
                }else {
                    mTabLayout.addTab(mTabLayout.newTab());
                }
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if(mAdapter == null || viewPager == null)
                        return;
                    Fragment fragment = mAdapter.getFragmentAtPosition(position);
                    if(fragment != null){
                        // Pages stay alive offscreen, so the newly selected fragment's onResume is
                        // called by hand to let it refresh its data.
                        fragment.onResume();
                    }
                }
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            viewPager.setAdapter(mAdapter);
            // Setting the limit to the page count keeps every fragment in memory, which is why the
            // manual onResume above is needed to refresh them.
            viewPager.setOffscreenPageLimit(allFragments.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The start time is stored as "dd/MM/yyyy HH:mm:ss" under "startTime". commit writes
     * synchronously, so the value is saved before the network call begins.
     */
    protected void updateSessionTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date currentDate = new Date();
        String startDate = sdf.format(currentDate);
        // Falls back to the same "prefdata" file when the splash screen has not set up the shared
        // preferences in this process.
        if (SplashActivity.mPref == null) {
            SplashActivity.mPref = getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = SplashActivity.mPref.edit();
        editor.putString("startTime", startDate);
        editor.commit();

        if(mWebServices.isNetworkAvailable(this)) {
            sessionAPICall();
        }
    }

    /**
     * Sends the current static session token together with user and branch ids taken from a new
     * WebServices instance. The result arrives asynchronously in callBackListener.
     */
    private  void sessionAPICall(){
        ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
        WebServices mWebServices = new WebServices();
        nvp.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        nvp.add(new BasicNameValuePair("user_id", mWebServices.mLoginUtility.getUser_id()));
        nvp.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        nvp.add(new BasicNameValuePair("push_token", "Android"));
        nvp.add(new BasicNameValuePair("device_type",  "Android"));
        nvp.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        nvp.add(new BasicNameValuePair("branch_id", mWebServices.mLoginUtility.getBranch_id()));
        nvp.add(new BasicNameValuePair("organization_id",  "21"));
        GenericApiCall genericApiCall = new GenericApiCall(this, APIUtility.GET_SESSION_TIME, nvp, callBackListener);
        genericApiCall.execute();
    }

    private BaseApiCall.OnApiCallCompleteListener callBackListener = new BaseApiCall.OnApiCallCompleteListener() {
        @Override
        public void onSuccess(Object data) {
            String str = (String) data;
        }

        @Override
        public void onError(ErrorModel errorModel) {
            // Any failure of the session call ends the session, passing the endpoint name as the
            // reason.
            Utils.callInvalidSession(BaseActivity.this, APIUtility.GET_SESSION_TIME);
        }
    };

    /**
     * Builds a filled rectangle; radius rounds the corners and mStroke is the outline width in
     * pixels drawn in colorCodeStroke.
     */
    public GradientDrawable createShapeByColor(int colorCodeFill, float radius, int mStroke, int colorCodeStroke){
        GradientDrawable shape =  new GradientDrawable();
        shape.setColor(colorCodeFill);
        shape.setCornerRadius(radius);
        shape.setStroke(mStroke, colorCodeStroke);
        return shape;
    }

    public void showRatingDialog(MeterialUtility mModel, boolean isFromExerciseSubmit ) {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog mCustomDialog = new CustomDialog();
        // The activity is cast to RatingListener, so any subclass calling this must implement that
        // interface or the call throws ClassCastException.
        mCustomDialog.setParamCustomDialog(BaseActivity.this, mModel.getMaterial_id(), isFromExerciseSubmit, (RatingListener)BaseActivity.this);
        mCustomDialog.show(fm, "");
    }


    protected  void setModuleFlowingCourse(Context context, int position, ArrayList<MeterialUtility> allTopiclist, Button mButton, int currentModulePostion, ArrayList<ModulesUtility> mModuleArrayList){
        // Leaves the screen untouched when no topic is selected (-1), the topic list is empty or
        // the current module is not a flowing course. Short-circuiting means the module list is
        // read only after the first three checks pass.
        if (position==-1||allTopiclist==null||allTopiclist.size()<=0|| !mModuleArrayList.get(currentModulePostion).getIs_flowing_course()){
        }else {
            findViewById(R.id.parentRelativeLayout).setVisibility(View.VISIBLE);
            // Index 1 of the returned status array is the visibility for the next-module button.
            int[] btnStatus = FlowingCourseUtils.showPrevNextModuleButtonStatus(this, position, allTopiclist, currentModulePostion, mModuleArrayList);
            FlowingCourseUtils.setVisibilityOfButton(btnStatus[1], mButton);
            if (btnStatus[1] ==View.VISIBLE ){ nextButtonStatus=2;}
            // The caller's context must implement View.OnClickListener, and the layout must
            // contain R.id.parentRelativeLayout, which is shown above.
            mButton.setOnClickListener((View.OnClickListener)context);
        }
    }
}
