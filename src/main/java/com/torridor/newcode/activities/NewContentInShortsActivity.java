/*
 * Shows one learning material as swipeable pages, each page a fragment built from one content
 * item, with optional background audio and text-to-speech of the current page. Items come from the
 * local database or, if none are stored there, from a network call; both paths fill one list and
 * call setContent(). Page selection tracks the current index and the furthest page reached, and on
 * the last page it shows the previous/next and next-module buttons. Leaving, swiping buttons or
 * toggling audio saves progress through submitDataToServer(), and navigation may first open a
 * rating dialog that resumes through onRatingBack().
 */
package com.torridor.newcode.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.adapters.ContentsAdapter;
import com.torridor.newcode.fragments.ContentInShortsFragment;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.models.ContentInShortsModel;
import com.torridor.newcode.service.AudioPlayService;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.DepthPageTransformer;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.socialkms.adapters.ViewPagerAdapter;
import com.torridor.socialkms.fragments.BaseFragment;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewContentInShortsActivity extends BaseActivity implements RatingListener, View.OnClickListener,
        TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    TextView txtTitle;
    ImageButton btnClose;
    private Intent objIntent;
    private ArrayList<ContentInShortsModel> contentInShortsModelArrayList;
    private ContentsAdapter contentsAdapter;
    private MeterialUtility mMeterialUtility;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    /**
     * Index of this material within its module's material list; -1 until setFlowingCourseData()
     * finds it.
     */
    private int position = -1;
    private Button btnPrevious, btnNext;
    private boolean isNextButtonClicked;
    private boolean isNextModuleClicked;
    /**
     * Furthest page reached, counted from 1, so it only grows and is what gets saved as progress.
     */
    private int currentPage = 1;
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    private String redeem = "";
    private String noOfCoins = "";
    private ImageView stopImageView, audioBgImageView;
    /**
     * isAudioPlay is true while the stop button is in speech mode; isBgAudioPlay is true while the
     * background audio is muted.
     */
    private boolean isAudioPlay, isBgAudioPlay;
    private TextToSpeech tts;
    private Menu menu;
    private String startTime, endTime;
    private int modulePos = -1;
    private ArrayList<ModulesUtility> moduleUtilityList;
    /**
     * Zero-based index of the visible page, used by speakOut() and to pause the page being left.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the material is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_content_in_shorts_test);
        // Views must be found before setData(), which writes the title and reads the buttons.
        findViews();
        initData();
        setData();
    }

    @Override
    protected void onStop() {
        // Stops the background audio service whenever the activity leaves the screen.
        stopAudioFile();
        super.onStop();
    }

    private void stopAudioFile() {
        if (objIntent != null) {
            stopService(objIntent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
        startTime = DateFormat.getDateTimeInstance().format(new Date());
        // The activity is its own init listener, so the US language is chosen in onInit() once the
        // engine is ready.
        tts = new TextToSpeech(this, this);
        contentInShortsModelArrayList = new ArrayList<>();
        objIntent = new Intent(this, AudioPlayService.class);

    }

    private void playAudioFile() {
        // Starts the audio service only when the material's play_audio flag is "Yes" in any case,
        // passing the material in the intent; otherwise the audio toggle is hidden.
        if (!TextUtils.isEmpty(mMeterialUtility.getPlay_audio()) && mMeterialUtility.getPlay_audio().
                equalsIgnoreCase("Yes")) {
            audioBgImageView.setVisibility(View.VISIBLE);
            objIntent.putExtra("material_utility", mMeterialUtility);
            startService(objIntent);
        }else{
            audioBgImageView.setVisibility(View.GONE);
        }
    }


    private void setData() {
        getDataFromBundle();
        if("21".equalsIgnoreCase("") && Constants.BRANCH_ID.equalsIgnoreCase("")){
            playAudioFile();
        }
        else{
            audioBgImageView.setVisibility(View.GONE);
        }
        if (mMeterialUtility != null) {
            // Stored content for this user and material is parsed first, so content already on the
            // device needs no download.
            ArrayList<ContentInShortsModel> contentInShortsModelArrayList1 = new WebServices().parseContentInShortsData(DataBase.getInstance(this).getSurveyData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id()));
            // A null or empty parse result counts as nothing stored.
            if (contentInShortsModelArrayList1 == null || contentInShortsModelArrayList1.size() == 0) {
                downloadContent();
            } else {
                contentInShortsModelArrayList.addAll(contentInShortsModelArrayList1);
                setContent();
            }
        }
    }

    private void downloadContent() {
        // The dialog blocks the screen until either callback dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait..");
        ArrayList<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        valuePairs.add(new BasicNameValuePair("device_type", "Android"));
        valuePairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        valuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        valuePairs.add(new BasicNameValuePair("material_id", mMeterialUtility.getMaterial_id()));
        valuePairs.add(new BasicNameValuePair("push_tokenn", "Android"));
        valuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        valuePairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        valuePairs.add(new BasicNameValuePair("assign_material_id", mMeterialUtility.getAssign_material_id()));
        GenericApiCall apiCall = new GenericApiCall(NewContentInShortsActivity.this, APIUtility.CONTENTINSHORTS_DETAILS, valuePairs, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object output) {
                // The dialog is dismissed only while the activity is not finishing.
                if (dialog != null && !NewContentInShortsActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                String response = (String) output;
                // An empty response is treated as a failure: a toast is shown and the activity
                // closes, as in onError().
                if (!TextUtils.isEmpty(response)) {
                    ArrayList<ContentInShortsModel> contentInShortsModelArrayList1 = new WebServices().parseContentInShortsData(response);
                    contentInShortsModelArrayList.addAll(contentInShortsModelArrayList1);
                    setContent();
                }else{
                    Toast.makeText(NewContentInShortsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (dialog != null && !NewContentInShortsActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                Toast.makeText(NewContentInShortsActivity.this, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        apiCall.execute();
    }

    private void setContent() {
        // With a single item no swipe ever reaches the last page, so the flowing-course buttons
        // are set up here at once.
        if (contentInShortsModelArrayList.size() == 1) {
            setFlowingCourseData();
            getModuleData();
            setModuleFlowingCourse(this, position, meterialUtilityArrayList, (Button) findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);
        }
        if (contentInShortsModelArrayList != null && contentInShortsModelArrayList.size() > 0) {
            LinkedHashMap<String, BaseFragment> mFragmentsHashMap = new LinkedHashMap<>();
            for (int i = 0; i < contentInShortsModelArrayList.size(); i++) {
                // Keys join title and index, e.g. "Intro0" and "Intro1", so equal titles don't
                // overwrite each other; LinkedHashMap keeps pages in list order.
                mFragmentsHashMap.put(contentInShortsModelArrayList.get(i).getTitle() + i, ContentInShortsFragment.newInstance(contentInShortsModelArrayList.get(i)));
            }
            setTabLayout(mFragmentsHashMap, false, false);
            mViewPager.setPageTransformer(true, new DepthPageTransformer());
        }
    }

    private void getModuleData() {
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(mMeterialUtility.getModule_id());
        if (moduleUtilityList != null && moduleUtilityList.size() > 0) {
            // The module position is looked up only when the module list is non-empty, so
            // modulePos stays -1 otherwise.
            modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, mMeterialUtility.getModule_id());
        }
    }

    private void getDataFromBundle() {
        // The material must be passed under "meterial_utility"; the title is shown as soon as it
        // is read.
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        txtTitle.setText(mMeterialUtility.getTitle());
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        txtTitle = (TextView) findViewById(R.id.titleCois);
        stopImageView = (ImageView) findViewById(R.id.stopImageView);
        audioBgImageView = (ImageView) findViewById(R.id.audioBgImageView);
        btnClose = (ImageButton) findViewById(R.id.closeCois);
        btnPrevious = (Button) findViewById(R.id.btn_prev);
        btnNext = (Button) findViewById(R.id.btn_next);
        mTabLayout=(TabLayout)findViewById(R.id.tab_layout);
        btnClose.setOnClickListener(this);
        stopImageView.setOnClickListener(this);
        audioBgImageView.setOnClickListener(this);
    }

    private void showRatingDialog(boolean finish) {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        customDialog.setParamCustomDialog(this, mMeterialUtility.getMaterial_id(), finish, this);
        customDialog.show(fm, "");

    }

    private void setFlowingCourseData() {
        meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(mMeterialUtility.getCourse_id(), mMeterialUtility.getModule_id());
        // The buttons are set up only when the list exists and this material is in it.
        position = FlowingCourseUtils.getPositionOfMeterial(mMeterialUtility.getMaterial_id(), meterialUtilityArrayList);
        if (meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0 && position != -1) {
            // Prev/next buttons appear only for a material marked as a flowing course, each shown
            // or hidden by the status pair for this position.
            if (meterialUtilityArrayList.get(position).getIs_flowing_course()) {
                int[] visiblePosition = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
                FlowingCourseUtils.setVisibilityOfButton(visiblePosition[0], btnPrevious);
                FlowingCourseUtils.setVisibilityOfButton(visiblePosition[1], btnNext);
                btnPrevious.setOnClickListener(NewContentInShortsActivity.this);
                btnNext.setOnClickListener(NewContentInShortsActivity.this);
            }
        }
    }


    @Override
    public void onRatingBack() {
        // Called after the rating dialog closes, to continue in the direction of the last
        // prev/next or next-module click.
        if (isNextModuleClicked) {
            FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, isNextButtonClicked);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_content_shorts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // Every click saves progress first, before the clicked control acts.
        if (mMeterialUtility != null) {
            submitDataToServer(true);
        }
        switch (v.getId()) {
            case R.id.stopImageView:
                // First click stops the background service, swaps in the play icon and reads the
                // current page aloud; the next click restarts the audio and stops speech.
                if (!isAudioPlay) {
                    stopAudioFile();
                    isAudioPlay = true;
                    stopImageView.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    speakOut();
                } else {
                    playAudioFile();
                    stopSpeakOut();
                }
                // falls through: the background audio is toggled as well
            case R.id.audioBgImageView:
                if(!isBgAudioPlay){
                    stopAudioFile();
                    isBgAudioPlay = true;
                    audioBgImageView.setImageResource(R.drawable.ic_volume_off_black_24dp);
                }else{
                    playAudioFile();
                    isBgAudioPlay = false;
                    audioBgImageView.setImageResource(R.drawable.ic_volume_up_black_24dp);
                }
                break;

            case R.id.btn_prev:
                isNextButtonClicked = false;
                isNextModuleClicked = false;
                // The rating dialog is shown only when rating is enabled, the network is up and no
                // rating exists yet; otherwise navigation goes straight to the previous material.
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating())
                        && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {

                    if (WebServices.isNetworkAvailable(this) && mMeterialUtility != null
                            && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                        showRatingDialog(false);
                    } else {
                        FlowingCourseUtils.callFlowingCourseMaterial(NewContentInShortsActivity.this, meterialUtilityArrayList, position, isNextButtonClicked);
                    }
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(NewContentInShortsActivity.this, meterialUtilityArrayList, position, isNextButtonClicked);
                }

                break;
            case R.id.btn_next:
                // The flags are set before any dialog so that onRatingBack() moves in the same
                // direction.
                isNextButtonClicked = true;
                isNextModuleClicked = false;

                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating())
                        && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {

                    if (WebServices.isNetworkAvailable(this) && mMeterialUtility != null
                            && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                        showRatingDialog(false);
                    } else {
                        FlowingCourseUtils.callFlowingCourseMaterial(NewContentInShortsActivity.this, meterialUtilityArrayList, position, isNextButtonClicked);
                    }
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(NewContentInShortsActivity.this, meterialUtilityArrayList, position, isNextButtonClicked);
                }
                break;
            case R.id.closeCois:
                onBackPressed();
                break;
            case R.id.btn_next_course:
                isNextButtonClicked = true;
                // Both flags set makes onRatingBack() go to the next module rather than the next
                // material.
                isNextModuleClicked = true;

                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating())
                        && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {

                    if (WebServices.isNetworkAvailable(this) && mMeterialUtility != null
                            && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                        showRatingDialog(false);
                    } else {
                        FlowingCourseUtils.callFlowingCourseModule(NewContentInShortsActivity.this, mMeterialUtility, isNextButtonClicked);
                    }
                } else {
                    FlowingCourseUtils.callFlowingCourseModule(NewContentInShortsActivity.this, mMeterialUtility, isNextButtonClicked);
                }
                break;
        }
    }

    private void stopSpeakOut() {
        isAudioPlay = false;
        stopImageView.setImageResource(R.drawable.ic_stop_black_24dp);
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Progress is saved before leaving, whichever branch follows.
            submitDataToServer(true);

            if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating())
                    && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {

                if (WebServices.isNetworkAvailable(this) && mMeterialUtility != null
                        && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    // Passing true tells the dialog to finish the activity; super.onBackPressed()
                    // is skipped here.
                    showRatingDialog(true);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {


        if (status == TextToSpeech.SUCCESS) {
            // US English is requested; missing or unsupported language data is only logged, and
            // speech may then not work.
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    private void speakOut() {
        if (contentInShortsModelArrayList != null && contentInShortsModelArrayList.size() > 0) {
            String text = contentInShortsModelArrayList.get(currentPosition).getDescription();
            if (!TextUtils.isEmpty(text)) {
                // Only the text before "<main>" is spoken. For "<p>Hi</p><main>rest" the first
                // part is "<p>Hi</p>", read as "Hi". If "<main>" ends the text, split returns one
                // part and nothing is spoken.
                if (text.contains("<main>")) {
                    String textArr[] = text.split("<main>");
                    if (textArr.length > 1) {
                        tts.speak(textArr[0].replaceAll("\\<.*?>", ""), TextToSpeech.QUEUE_FLUSH, null);
                    }
                } else {
                    // The lazy pattern removes each tag on its own, so "<b>A</b> B" is read as "A
                    // B".
                    tts.speak(text.replaceAll("\\<.*?>", ""), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Speech is stopped before shutdown() releases the engine.
        stopSpeakOut();
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        if (tts != null) {
            tts.stop();
            menu.findItem(R.id.action_play).setIcon(android.R.drawable.ic_media_play);
        }
    }


    private void submitDataToServer(boolean isComplete) {
        endTime = DateFormat.getDateTimeInstance().format(new Date());
        DataBase dataBase = DataBase.getInstance(this);
        // Coins are computed for 100 percent with the current redeem value, then passed to both
        // the progress save and the submitted response.
        String coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));
        // Progress is saved as the furthest page reached out of the total page count.
        new WebServices().setProgressOfMaterial(dataBase, mMeterialUtility, "" + currentPage, "" + contentInShortsModelArrayList.size(), coins);

        // The seen count is updated only while the furthest page is not the last; e.g. 2 of 5
        // stores "2".
        if(currentPage != contentInShortsModelArrayList.size()) {
            mMeterialUtility.setSeen_count("" + (currentPage));
            new WebServices().setSeenCountOfMaterialInStaticList(mMeterialUtility);
        }

        new WebServices().addSubmitResponse(dataBase, mMeterialUtility, mMeterialUtility.getCurrent_complete_per(),
                "" , "",
                "", coins + "", redeem,
                WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());

        // The upload is started only when a network is available.
        if (WebServices.isNetworkAvailable(NewContentInShortsActivity.this)) {
            new SubmitData(this, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, DataBase.getInstance(this)).execute();
        }

    }
    @Override
    public void setUpViewPager(ViewPager mViewPager, HashMap<String, BaseFragment> fragmentsHashMap, boolean showTabs) {
        try {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            for (String head : fragmentsHashMap.keySet()) {
                BaseFragment baseFragment = fragmentsHashMap.get(head);
                mAdapter.addFragment(baseFragment, head);
                // One empty tab is added per fragment so the tab count matches the pages.
                mTabLayout.addTab(mTabLayout.newTab());
            }

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any scroll movement stops speech, so it never runs on past the page it was
                    // reading.
                    stopSpeakOut();
                }

                @Override
                public void onPageSelected(int position) {
                    // Only the last page shows the flowing-course buttons; every other page hides
                    // both button rows.
                    if(position == contentInShortsModelArrayList.size() - 1) {
                        setFlowingCourseData();
                        getModuleData();
                        setModuleFlowingCourse(NewContentInShortsActivity.this, NewContentInShortsActivity.this.position, meterialUtilityArrayList, (Button) findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);
                    }else{
                        findViewById(R.id.rl_flowing_course).setVisibility(View.GONE);
                        findViewById(R.id.rl_module_flowing_course).setVisibility(View.GONE);
                    }
                    // Pause the previously visible fragment
                    mAdapter.getFragmentAtPosition(currentPosition).onPause();
                    currentPosition = position;
                    // For example, selecting index 2 raises currentPage to 3; going back to index
                    // 0 leaves it at 3.
                    if (currentPage < position + 1) {
                        currentPage = position + 1;
                    }
                    if (mAdapter != null && mViewPager != null) {
                        Fragment currentFragment = mAdapter.getFragmentAtPosition(position);
                        if (currentFragment != null) {
                            currentFragment.onResume();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            mViewPager.setAdapter(mAdapter);
            // The offscreen limit equals the page count, so every page's fragment is kept while
            // swiping.
            mViewPager.setOffscreenPageLimit(fragmentsHashMap.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
