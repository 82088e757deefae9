/*
 * Displays a web page in a WebView and, when opened for a course material, records that material
 * as completed on leaving or moving on. onCreate takes the url and title either from a
 * MeterialUtility extra, which also sets up previous, next and next-course buttons from the
 * module's flowing course, or from plain url and name extras. Leaving through back or any of those
 * buttons first calls submitDataToServer and may then show a rating dialog; the buttons' path ends
 * in onRatingBack, which opens the next or previous material or module.
 */
package com.torridor.play_video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridor.CustomView.AutoLogout;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a web page: a LINK/PDF/GEO_AUDIT material's media url (extra "meterial_utility"), whose
 * progress is recorded on leaving, or a plain page (extras "url" and "name").
 */
public class Link_Activity extends BaseActivity implements View.OnClickListener, RatingListener {

    private WebView webview;
    private ProgressBar progressBar3;
    private MeterialUtility meterialUtility;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    private ArrayList<ModulesUtility> moduleUtilityList;
    /**
     * This material's index in its module's list and its module's index in the module list; both
     * are -1 until found and stay -1 for plain pages.
     */
    private int position = -1, modulePos = -1;
    private Button btnPrevious, btnNext, btnNextCourse;
    /**
     * onClick sets these before submitting, and onRatingBack reads them, so they always reflect
     * the last button pressed.
     */
    private boolean isNextButtonClicked, isNextCourseClicked;
    /**
     * Uses the default locale's display format and is paired with an end time in the same format
     * for time tracking.
     */
    private String startTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        webview = (WebView) findViewById(R.id.webview);
        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        btnPrevious = (Button) findViewById(R.id.btn_prev);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNextCourse = (Button) findViewById(R.id.btn_next_course);
        findViewById(R.id.back).setOnClickListener(this);
        startTime = DateFormat.getDateTimeInstance().format(new Date());

        String url, name;
        // A material extra takes precedence over the plain url and name extras.
        if (getIntent().hasExtra("meterial_utility")) {
            meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
            url = meterialUtility.getMaterial_media_file_url();
            name = meterialUtility.getTitle();
            setFlowingCourse();
        } else {
            url = getIntent().getStringExtra("url");
            name = getIntent().getStringExtra("name");
        }
        ((TextView) findViewById(R.id.title)).setText(name);

        // Session parameters are added only for urls on the app's own server, using & when a query
        // exists and ? otherwise, so page?a=1 becomes page?a=1&user_id=….
        if (!TextUtils.isEmpty(url) && url.contains(getString(R.string.own_url))) {
            url = url + (url.contains("?") ? "&" : "?") + "user_id=" + WebServices.mLoginUtility.getUser_id()
                    + "&session_token=" + APIUtility.SESSION + "&organization_id=" + WebServices.mLoginUtility.getOrganization_id()
                    + "&branch_id=" + WebServices.mLoginUtility.getBranch_id() + "&api_key=YOUR_API_KEY";
        }

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A page that navigates to a url ending in exit closes the screen through the same
                // back path, so material progress is still submitted.
                if (url.endsWith("exit")) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar3.setProgress(newProgress);
                progressBar3.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants each origin's location request without retaining it, so the same prompt
                // reaches this callback again next time.
                callback.invoke(origin, true, false);
            }
        });
        // Files the page cannot show (a PDF, a download) go to an app that can.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        webview.loadUrl(url);
    }

    private void setFlowingCourse() {
        // position is this material's index in its module's list, or -1 if absent; the prev and
        // next buttons are wired only when that material is part of a flowing course.
        meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(meterialUtility.getMaterial_id(), true);
        position = FlowingCourseUtils.getPositionOfMeterial(meterialUtility.getMaterial_id(), meterialUtilityArrayList);
        if (position != -1 && meterialUtilityArrayList.get(position).getIs_flowing_course()) {
            int[] prevNextStatus = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
            FlowingCourseUtils.setVisibilityOfButton(prevNextStatus[0], btnPrevious);
            FlowingCourseUtils.setVisibilityOfButton(prevNextStatus[1], btnNext);
            btnPrevious.setOnClickListener(this);
            btnNext.setOnClickListener(this);
        }
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(meterialUtility.getModule_id());
        // Next-course handling needs the module list, so a null or empty list leaves modulePos at
        // -1 and the next-course button unset.
        if (moduleUtilityList != null && moduleUtilityList.size() > 0) {
            modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, meterialUtility.getModule_id());
            setModuleFlowingCourse(this, position, meterialUtilityArrayList, btnNextCourse, modulePos, moduleUtilityList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AutoLogout.autoLogout(this);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity goes, so it stops loading and frees its
        // resources.
        webview.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Plain pages just close; materials submit progress first, and when a rating is still owed
        // the dialog takes over and super.onBackPressed is skipped here.
        if (meterialUtility != null) {
            submitDataToServer();
            if (needsRating()) {
                showRatingDialog(true);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Back returns early because onBackPressed already submits; the other buttons only set
        // direction flags and then share the submit and rating steps below.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            case R.id.btn_prev:
                isNextButtonClicked = false;
                break;
            case R.id.btn_next:
                isNextButtonClicked = true;
                break;
            case R.id.btn_next_course:
                isNextButtonClicked = true;
                isNextCourseClicked = true;
                break;
        }
        submitDataToServer();
        if (needsRating()) {
            showRatingDialog(false);
        } else {
            onRatingBack();
        }
    }

    @Override
    public void onRatingBack() {
        // Next course moves by module; otherwise it moves by material within the same list,
        // forward or back by isNextButtonClicked.
        if (isNextCourseClicked) {
            FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, isNextButtonClicked);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }

    private boolean needsRating() {
        // A rating is asked for only when the material shows ratings ("Yes" in any case), has no
        // rating yet, and the device is online.
        return "Yes".equalsIgnoreCase(meterialUtility.getShow_rating()) && TextUtils.isEmpty(meterialUtility.getRateNum())
                && WebServices.isNetworkAvailable(this);
    }

    private void showRatingDialog(boolean isFinish) {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        // isFinish is true when called from back and false from the buttons; the activity is
        // passed as the RatingListener.
        customDialog.setParamCustomDialog(this, meterialUtility.getMaterial_id(), isFinish, this);
        customDialog.show(fm, "");
    }

    /** Records the material as seen (with its coins) locally, and posts it when online. */
    private void submitDataToServer() {
        // Uses the same display format as startTime so the two times can be tracked as a pair.
        String endTime = DateFormat.getDateTimeInstance().format(new Date());
        mixPanelManager.selectTimeTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(), meterialUtility.getMaterial_id(), meterialUtility.getMaterial_type());
        CoinsAllocatedModel coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
        // A material without coin data gets an empty CoinsAllocatedModel so the coin and redeem
        // lookups still run.
        if (coinsAllocatedModel == null) {
            coinsAllocatedModel = new CoinsAllocatedModel();
        }
        String redeem = coinsAllocatedModel.getRedeem();
        // Coins are computed for 100 percent, counting the material as fully seen.
        String coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, 100, redeem));
        // The stored end time uses a fixed yyyy-MM-dd HH:mm:ss US format, unlike the locale-based
        // display times above.
        meterialUtility.setMaterialEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        DataBase dataBase = DataBase.getInstance(this);
        // Progress and the submit response are written to the local database first so they are
        // kept offline; the upload runs only when a network is available.
        mWebServices.setProgressOfMaterial(dataBase, meterialUtility, "1", "1", coins);
        mWebServices.addSubmitResponse(dataBase, meterialUtility, meterialUtility.getCurrent_complete_per(), "", "", "", coins, redeem,
                WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        if (WebServices.isNetworkAvailable(this)) {
            new SubmitData(this, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase).execute();
        }
    }
}
