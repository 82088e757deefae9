/*
 * Shows one online course material in a WebView and records the learner's progress and time when
 * they leave it or move to a neighbouring material. onCreate reads the material from the intent,
 * works out its place in its module with setFlowingCourse and getModuleData, then configures the
 * WebView and loads the URL. Back, previous, next and next-course all end in submitDataToServer
 * and either a rating dialog or a FlowingCourseUtils navigation call. For FLASH materials while
 * online, the decision is deferred to a server status request answered through onSuccess or
 * onError. The flags isBackButtonPressed, isNextButtonClicked and isNextCourseClicked must be set
 * before that request, because the callbacks read them to choose between exiting and moving on.
 */
package com.torridor.home;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.interfaces.SpecificResponseListener;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for the navigation buttons, the RatingListener for the rating dialog
 * and the SpecificResponseListener for the FLASH status request, so all three flows come back into
 * this one activity.
 */
public class OnlineScromActivity extends BaseActivity implements View.OnClickListener, RatingListener, SpecificResponseListener {

    TextView title;
    private WebView webview;
    private MeterialUtility meterialUtility;
    /**
     * -1 means not found: position is the index of this material in its module's list, and
     * modulePos is the index of its module in the module list.
     */
    private int position = -1, modulePos = -1;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    private ArrayList<ModulesUtility> moduleUtilityList;
    private Button btnPrevious, btnNext, btnNextCourse;
    /**
     * Record which action started a pending status request or rating dialog, so the later callback
     * knows whether to exit, go back, go forward or jump to the next module.
     */
    private boolean isBackButtonPressed, isNextButtonClicked, isNextCourseClicked;
    private DataBase dataBase;
    private ProgressBar progressBar3;
    MixPanelManager mixPanelManager;
    /**
     * Human-readable start and end stamps passed to the Mixpanel time tracking when the material
     * is left.
     */
    String startTime, endTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_online_link_open);
        webview = (WebView) findViewById(R.id.webview);
        title = (TextView) findViewById(R.id.title);
        btnPrevious = (Button) findViewById(R.id.btn_prev);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNextCourse = (Button) findViewById(R.id.btn_next_course);
        dataBase = DataBase.getInstance(this);
        // Uses the device's default date format; the material itself gets a separate fixed-format
        // start time just below.
        startTime = DateFormat.getDateTimeInstance().format(new Date());
        mixPanelManager = APIUtility.getMixPanelManager(this);
        meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        Calendar calendar=Calendar.getInstance();


        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stores the start as "yyyy-MM-dd HH:mm:ss", for example 2 pm on the first of March gives
        // "…-03-01 14:00:00", on the material object that is later submitted.
        meterialUtility.setMaterialStartTime(simpleDateFormat.format(calendar.getTime()));

        // Order matters: setFlowingCourse fills position and the material list, and getModuleData
        // fills modulePos and the module list, before setModuleFlowingCourse reads all four.
        setFlowingCourse();
        getModuleData();
        setModuleFlowingCourse(this, position, meterialUtilityArrayList, btnNextCourse, modulePos, moduleUtilityList);

        if ("21".equals("29")) {
            findViewById(R.id.parentRelativeLayout).setVisibility(View.GONE);
        }


        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);


        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Tincan
        if (WebServices.isNetworkAvailable(this) && meterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
            new SubmitData(this, meterialUtility, WebServices.mLoginUtility.getUser_id(), meterialUtility.getCoinsAllocatedModel(), DataBase.getInstance(this), true).execute();
        }


        String url = "";

        // Without a "url" extra the WebView is asked to load an empty string.
        if (getIntent().hasExtra("url"))
            url = getIntent().getStringExtra("url");

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setAllowFileAccess(true);//give permission to access the device's file system

        // Lets embedded audio or video start without a tap on API 17 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);

        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Pages loaded from file URLs are kept from reading other files or other origins, even
        // though general file access is switched on above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is enabled only when the app is built as debuggable, on API
            // 19 and later.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }


        webview.setWebViewClient(new MyWebClient());
        webview.setWebChromeClient(new MyWebViewClient());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);

        // TinCan URLs are loaded exactly as received, with no session parameters added.
        if (meterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
            webview.loadUrl(url);
        }else
        {
            // Session parameters are added only when the URL contains the app's own_url string;
            // other hosts get the plain URL.
            if (!TextUtils.isEmpty(url) && url.contains(getString(R.string.own_url))) {
                // The separator depends on an existing query: a URL ending "course?id=5" becomes
                // "course?id=5&user_id=…", while one with no "?" gets "?user_id=…".
                String uuidUrl = url + (url.contains("?") ? "&" : "?") + "user_id=" + WebServices.mLoginUtility.getUser_id() + "&session_token="
                        + APIUtility.SESSION + "&organization_id=" + WebServices.mLoginUtility.getOrganization_id() + "&branch_id=" +
                        WebServices.mLoginUtility.getBranch_id() + "&api_key=YOUR_API_KEY" + "&assign_material_id=" + meterialUtility.getAssign_material_id();
                url = uuidUrl;
            }
            webview.loadUrl(url);
        }
    }

    private void getModuleData() {
        // If the module list is null or empty, modulePos keeps its -1 default.
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(meterialUtility.getModule_id());
        if (moduleUtilityList != null && moduleUtilityList.size() > 0) {
            modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, meterialUtility.getModule_id());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs the auto-logout check on every return to the screen, not only on first creation.
        AutoLogout.autoLogout(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView; several exit paths also destroy it just before calling finish.
        if (webview != null) webview.destroy();
    }

    @Override
    public void onBackPressed() {
        // For FLASH while online, nothing is submitted here: the status request's answer reaches
        // onSuccess or onError with isBackButtonPressed set, and those callbacks lead to
        // showExitDialog or the rating dialog.
        if (meterialUtility.getMaterial_type().equalsIgnoreCase("FLASH") && WebServices.isNetworkAvailable(this)) {
            isBackButtonPressed = true;
            ApiCallUtils.getSpecificResponseApiCall(this, mWebServices, meterialUtility, this);
        } else {
            // Offline or non-FLASH back: time is tracked and progress submitted straight away,
            // before any rating prompt.
            endTime = DateFormat.getDateTimeInstance().format(new Date());
            mixPanelManager.selectTimeTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(), meterialUtility.getMaterial_id(), meterialUtility.getMaterial_type());
            submitDataToServer();
            // The rating dialog appears only when ratings are enabled with "Yes", the device is
            // online and no rating number is stored yet; it is passed true here, unlike the
            // navigation paths.
            if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                showRatingDialog(true);
            } else {
                if (webview != null)
                    webview.destroy();
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every navigation button submits progress first, so progress is saved even if the
        // following status request fails.
        submitDataToServer();
        switch (v.getId()) {
            case R.id.btn_prev:
                isNextButtonClicked = false;
                if (meterialUtility.getMaterial_type().equalsIgnoreCase("FLASH") && WebServices.isNetworkAvailable(this)) {
                    ApiCallUtils.getSpecificResponseApiCall(this, mWebServices, meterialUtility, this);
                } else {
                    if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                        showRatingDialog(false);
                    } else {
                        FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
                    }
                }
                break;
            case R.id.btn_next:
                // The flag is set before the branch so that onSuccess, onError or
                // showNextMaterialDialog can later tell next from previous.
                isNextButtonClicked = true;
                if (meterialUtility.getMaterial_type().equalsIgnoreCase("FLASH") && WebServices.isNetworkAvailable(this)) {
                    ApiCallUtils.getSpecificResponseApiCall(this, mWebServices, meterialUtility, this);
                } else {
                    if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                        showRatingDialog(false);
                    } else {
                        FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
                    }
                }
                break;
            case R.id.btn_next_course:
                isNextButtonClicked = true;
                // Next-course also counts as next, so any "not completed" prompt that follows says
                // "next".
                isNextCourseClicked = true;
                if (meterialUtility.getMaterial_type().equalsIgnoreCase("FLASH") && WebServices.isNetworkAvailable(this)) {
                    ApiCallUtils.getSpecificResponseApiCall(this, mWebServices, meterialUtility, this);
                } else {
                    if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                        showRatingDialog(false);
                    } else {
                        // Jumps to the following module rather than to a neighbouring material in
                        // this list.
                        FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, isNextButtonClicked);
                    }
                }
                break;
        }
    }

    @Override
    public void onRatingBack() {
        // Continues the navigation that was interrupted by the rating dialog, using the flags
        // stored when the button was pressed.
        if (isNextCourseClicked) {
            FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, isNextButtonClicked);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }

    @Override
    public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            // Matching is case-insensitive through Locale.ROOT, so "completed" becomes "COMPLETED"
            // and counts as finished, as do passed and failed.
            switch (result.toUpperCase(Locale.ROOT)) {
                case "PASSED":
                case "FAILED":
                case "COMPLETED":
                    if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                        showRatingDialog(false);
                    } else {
                        // A finished material reached through back goes to the completed exit
                        // dialog; otherwise navigation goes to the next module or to the
                        // neighbouring material.
                        if (isBackButtonPressed)
                            showExitDialog(true);
                        else if (isNextCourseClicked)
                            FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, isNextButtonClicked);
                        else
                            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
                    }
                    break;

                default:
                    // Any other status counts as not completed and asks the user to confirm before
                    // leaving or moving.
                    if (isBackButtonPressed)
                        showExitDialog(false);
                    else
                        showNextMaterialDialog();
                    break;
            }

        } else {
            // An empty response is handled the same as an unfinished status.
            if (isBackButtonPressed)
                showExitDialog(false);
            else
                showNextMaterialDialog();
        }

    }

    @Override
    public void onError(String error) {
        // A failed request is treated as not completed, so the user is still asked before leaving.
        if (isBackButtonPressed)
            showExitDialog(false);
        else
            showNextMaterialDialog();
    }

    /**
     * isCompleted chooses between a completion message that offers to move on and a warning that
     * the material is unfinished.
     */
    private void showExitDialog(boolean isCompleted) {
        if (isCompleted) {
            endTime = DateFormat.getDateTimeInstance().format(new Date());
            mixPanelManager.selectTimeTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(), meterialUtility.getMaterial_id(), meterialUtility.getMaterial_type());
            submitDataToServer();
            // nextButtonStatus is set to 1 by setFlowingCourse when the second button status is 0;
            // here 0 just shows a toast and closes, 1 goes to the next material, and any other
            // value goes to the next module.
            if (nextButtonStatus == 0) {
                Toast.makeText(this, "You have completed this material.", Toast.LENGTH_SHORT).show();
                finish();
            } else
                DialogUtils.showDialog(this, "You have completed this material. Do you want to go to next material?", new Runnable() {
                    @Override
                    public void run() {
                        if (nextButtonStatus == 1)
                            FlowingCourseUtils.callFlowingCourseMaterial(OnlineScromActivity.this, meterialUtilityArrayList, position, true);
                        else
                            FlowingCourseUtils.callFlowingCourseModule(OnlineScromActivity.this, meterialUtility, true);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (webview != null) webview.destroy();
                        finish();
                    }
                });

        } else {
            // Confirming submits again and closes the screen.
            DialogUtils.showDialog(this, "You have not completed this material. Do you really want to exit?", new Runnable() {
                @Override
                public void run() {
                    submitDataToServer();
                    if (webview != null) webview.destroy();
                    finish();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Declining clears the back flag, so a later next or previous status response
                    // navigates instead of showing this exit dialog again.
                    isBackButtonPressed = false;
                }
            });
        }
    }

    private void showNextMaterialDialog() {
        // The wording follows isNextButtonClicked, so a previous press reads "previous material";
        // there is no action on decline, and the user stays on the page.
        DialogUtils.showDialog(this, "You have not completed this material.\n Would you still want to go to " + (isNextButtonClicked ? "next" : "previous") + " material?", new Runnable() {
            @Override
            public void run() {
                // Even after confirming, an unrated material with ratings enabled first shows the
                // rating dialog, and onRatingBack then carries on the navigation.
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(OnlineScromActivity.this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    if (isNextCourseClicked) {
                        FlowingCourseUtils.callFlowingCourseModule(OnlineScromActivity.this, meterialUtility, isNextButtonClicked);
                    } else {
                        FlowingCourseUtils.callFlowingCourseMaterial(OnlineScromActivity.this, meterialUtilityArrayList, position, isNextButtonClicked);
                    }
                }
            }
        }, null);
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL ending in "exit" or containing "module-page" is treated as the content asking
            // to leave and runs the same logic as the back button.
            if (url.endsWith("exit") || url.contains("module-page")) {
                onBackPressed();
            } else
                view.loadUrl(url);
            return true;
        }
    }

    private class MyWebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar3.setProgress(newProgress);
            // The bar hides at 100 and is never shown again for later loads in this activity.
            if (newProgress >= 100) {
                progressBar3.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private void showRatingDialog(boolean isFinish) {

        FragmentManager fm = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        // Passes this activity as the RatingListener and forwards isFinish, which is true only on
        // the direct back path.
        customDialog.setParamCustomDialog(this, meterialUtility.getMaterial_id(), isFinish, OnlineScromActivity.this);
        customDialog.show(fm, "");
    }

    /**
     * Posts the material data to the DB and server
     */
    private void submitDataToServer() {
        // Nothing is saved when no material was passed in.
        if (meterialUtility != null) {
            String redeemMaterial = "";
            CoinsAllocatedModel coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();

            // With no coin model, a new empty one is used so the coin calculation can still run,
            // and redeemMaterial stays "".
            if (coinsAllocatedModel != null) {
                redeemMaterial = coinsAllocatedModel.getRedeem();
                coinsAllocatedModel.getMaxCoins();
            } else
                coinsAllocatedModel = new CoinsAllocatedModel();

            // Coins are always worked out at 100 percent, whatever the material's current
            // completion.
            String coinMaterial = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, 100, redeemMaterial));
            // Progress and the submit response are written locally on every call, whether or not
            // the device is online.
            new WebServices().setProgressOfMaterial(dataBase, meterialUtility, "1", "1", coinMaterial);
            new WebServices().addSubmitResponse(dataBase, meterialUtility, meterialUtility.getCurrent_complete_per(), "", "", "", coinMaterial, redeemMaterial, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
            if (WebServices.isNetworkAvailable(this)) {
                // TinCan material is sent with the last argument false, unlike the true used when
                // it was opened in onCreate; other types use the shorter constructor.
                if (meterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM"))
                    new SubmitData(this, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, DataBase.getInstance(this), false).execute();
                else
                    new SubmitData(this, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, DataBase.getInstance(this)).execute();
            }
        }

    }

    /**
     * Sets data and takes the next or previous button visibility  based on the flowing Course to the UI
     */
    private void setFlowingCourse() {
        // Finds this material's list and index; the list comes from getMaterialsFromModule with
        // true as its second argument.
        if (meterialUtility != null) {
            meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(meterialUtility.getMaterial_id(), true);
            position = FlowingCourseUtils.getPositionOfMeterial(meterialUtility.getMaterial_id(), meterialUtilityArrayList);
        }
        // When the material is not found, the buttons get no click listeners and nextButtonStatus
        // is not changed here.
        if (position != -1) {
            // Previous and next are set up only when the material at position is marked as a
            // flowing course.
            if (meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0 && meterialUtilityArrayList.get(position).getIs_flowing_course()) {
                int[] prevNextStatus = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
                FlowingCourseUtils.setVisibilityOfButton(prevNextStatus[0], btnPrevious);
                FlowingCourseUtils.setVisibilityOfButton(prevNextStatus[1], btnNext);
                // The second entry of the button status array decides nextButtonStatus, which
                // showExitDialog later uses to choose its route.
                if (prevNextStatus[1] == 0)
                    nextButtonStatus = 1;
                btnPrevious.setOnClickListener(this);
                btnNext.setOnClickListener(this);
            }
        }
    }
}
