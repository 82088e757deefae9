/*
 * Plays one learning material's video in a JWPlayerView. It uses a downloaded local file when one
 * exists, otherwise it streams the media URL or hands off to VideoPlay_OnlineActivity. onCreate
 * reads the MeterialUtility extra and wires the share, back, previous/next and next-course
 * controls, but playback only starts when the user taps the thumbnail image. The fields
 * videoPosition and totalDuration hold the shared progress: sendMixPanelTrackData fills them from
 * the player, submitDataToServer stores and posts them, and the hand-off path pins them to 1 so
 * they are not overwritten. Every way out (back, navigation buttons, rating dialog) runs
 * submitDataToServer first.
 */
package com.torridor.play_video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.downloadImages.NewsFeedImageDownloader;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import pl.droidsonroids.gif.GifTextView;

/**
 * Implements RatingListener so that CustomDialog can call onRatingBack once the user has finished
 * with the rating dialog.
 */
public class PlayVideo_Activity extends BaseActivity implements View.OnClickListener, RatingListener{

    private TextView video_title,video_desc,filename_txt;
    RelativeLayout rl;
    String VideoURL = "http://www.androidbegin.com/tutorial/AndroidCommercial.3gp";

    int count = 15;
    boolean istimeout = true;
    ImageView youtube_img,video_img;
    private RelativeLayout rlFlowingCourse;
    Dialog pDialog;
    private GifTextView goldGif;
    DataBase dataBase;

    private CoinsAllocatedModel coinsAllocatedModel =  new CoinsAllocatedModel();
    /**
     * Starts as "FALSE" and is replaced by the coin model's redeem value in playVideo; it feeds
     * every coin calculation made here.
     */
    private String redeem="FALSE";
    private View view;
    private Toolbar toolbar;
    private MixPanelManager mixPanelManager;
    private MeterialUtility mMeterialUtility;
    private String startTime, endTime;
    private LinearLayout titleLayout;
    private ImageView ivShare;
    private String noOfCoins = "";
    private Handler timeout;
    private JWPlayerView mPlayerView;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    private int position;
    private Button btnNext, btnPrevious;
    private TextView tvCurrentPage;
    /**
     * 0 means no reading yet, so submitDataToServer falls back to the stored seen count; 1
     * together with totalDuration 1 marks the hand-off to the online player.
     */
    private double videoPosition = 0;
    private double totalDuration = 0;
    private NewsFeedImageDownloader downloader;
    /**
     * Remembered so that onRatingBack can continue navigation in the direction chosen before the
     * rating dialog opened.
     */
    private boolean isNextButtonClicked;
    private int clickedViewId;
    private boolean isReloadedAfterNotFound;
    private ArrayList<ModulesUtility> moduleUtilityList;
    /**
     * Stays -1 unless getModuleData finds the current module in the module list.
     */
    private int modulePos = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // Keeps the display awake while the video plays, for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        ImageView back = (ImageView) findViewById(R.id.back);
        video_img = (ImageView) findViewById(R.id.video_img);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Start of the viewing session; each tracking call pairs it with a fresh endTime.
        startTime = DateFormat.getDateTimeInstance().format(new Date());
        mixPanelManager = APIUtility.getMixPanelManager(this);
        mPlayerView = (JWPlayerView) findViewById(R.id.playerView);

        ivShare = (ImageView) findViewById(R.id.iv_share);
        rlFlowingCourse = (RelativeLayout) findViewById(R.id.rl_flowing_course);
        btnPrevious = (Button) findViewById(R.id.btn_prev);
        btnNext = (Button) findViewById(R.id.btn_next);
        tvCurrentPage  = (TextView) findViewById(R.id.tv_current_page);
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");

        // The share icon is shown only when the shareable flag equals "YES", ignoring case.
        if (mMeterialUtility != null && !TextUtils.isEmpty(mMeterialUtility.getIsShareable()) && mMeterialUtility.getIsShareable().equalsIgnoreCase("YES")) {
            ivShare.setVisibility(View.VISIBLE);
        }

        goldGif  = (GifTextView) findViewById(R.id.gif_gold_coins);
        // Loads the materials of this material's module, and position is this material's index in
        // that list, or -1 when it is absent.
        meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(mMeterialUtility.getMaterial_id(), true);
        position = FlowingCourseUtils.getPositionOfMeterial(mMeterialUtility.getMaterial_id(), meterialUtilityArrayList);

        if (position != -1 && meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0) {
            // Previous/next are wired only for flowing-course materials. Index 0 of the status
            // array drives the previous button and index 1 drives the next button.
            if (position != -1 && meterialUtilityArrayList.get(position).getIs_flowing_course()) {

                int nextPreviousStatus[] = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
                FlowingCourseUtils.setVisibilityOfButton(nextPreviousStatus[0], btnPrevious);
                FlowingCourseUtils.setVisibilityOfButton(nextPreviousStatus[1], btnNext);

                btnPrevious.setOnClickListener(this);
                btnNext.setOnClickListener(this);
            }
        }

        // Must run before setModuleFlowingCourse, because it fills moduleUtilityList and
        // modulePos, which that call reads.
        getModuleData();

        Button btnNextCourse = (Button) findViewById(R.id.btn_next_course);
        setModuleFlowingCourse(this, position, meterialUtilityArrayList, btnNextCourse, modulePos, moduleUtilityList);

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareMaterial(PlayVideo_Activity.this,mMeterialUtility,mixPanelManager);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating is asked only when show_rating is "Yes", the device is online and no
                // rating is stored yet. Progress is submitted first, and the dialog finishes the
                // screen when it closes; otherwise the normal back path runs, which submits anyway.
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")
                        && WebServices.isNetworkAvailable(PlayVideo_Activity.this) && mMeterialUtility != null&&TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    submitDataToServer();
                    showRatingDialog(true);
                }else {
                    onBackPressed();
                }
            }
        });

        youtube_img = (ImageView)findViewById(R.id.youtube_img);

        video_desc  =(TextView)findViewById(R.id.video_desc);

        toolbarTitle.setText(Html.fromHtml(mMeterialUtility.getTitle()));

        video_desc.setText(Html.fromHtml(mMeterialUtility.getDescription()));

        dataBase = DataBase.getInstance(this);
        downloader = new NewsFeedImageDownloader(this);

        // Nothing plays on open: tapping youtube_img hides it and starts playVideo.
        video_img.setVisibility(View.GONE);
        youtube_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youtube_img.setVisibility(View.GONE);
                playVideo();
            }
        });
    }

    /**
     * Finds the module list containing this material's module and the module's index in it,
     * leaving modulePos at -1 when the list is null or empty.
     */
    private void getModuleData() {
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(mMeterialUtility.getModule_id());

        if (moduleUtilityList != null && moduleUtilityList.size() > 0) {
             modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, mMeterialUtility.getModule_id());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Keeps the player's fullscreen state in step with orientation: portrait leaves fullscreen
        // and restores the toolbar and title, and landscape enters fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPlayerView.getFullscreen()) {
                mPlayerView.setFullscreen(false, true);
            }

            toolbar.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        }else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mPlayerView.getFullscreen()) {
                mPlayerView.setFullscreen(true, true);
            }
        }
    }

    /**
     * Chooses a source in a fixed order: an existing ".mp4" download, then an extension-less
     * download that is renamed first, then by media type either the online activity (URL/IFRAME)
     * or streaming the media URL. Coin data is read and the coin animation is tried even when the
     * material id is null.
     */
    private void playVideo() {
        if (mMeterialUtility.getMaterial_id() != null) {
            // file2 is the download path without an extension and file is the same path with
            // ".mp4"; both sit under the user's folder in the app's external files directory.
            File file2 = new File(getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/" +
                    mMeterialUtility.getMaterial_id());

            File file = new File(getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/" +
                    mMeterialUtility.getMaterial_id() + ".mp4");

            if (file.exists()) {
                String path = file.getAbsolutePath();

                if (!TextUtils.isEmpty(path)) {
                    if (new File(path).exists()) {
                        startVideoJwPlayer(path);
                    }

                } else {
                    if (WebServices.isNetworkAvailable(this)) {
                        startVideoJwPlayer(mMeterialUtility.getMaterial_media_file_url());
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }

            } else if (file2.exists()) {
                String path = "";
                try {
                    File file3 = new File(getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id());

                    // downloaded file has no extension yet, give it ".mp4" so the player can open it
                    File sdcard = new File(file3, mMeterialUtility.getMaterial_id());
                    File from = new File(file3, mMeterialUtility.getMaterial_id() + ".mp4");
                    sdcard.renameTo(from);

                    String newName = mMeterialUtility.getMaterial_id() + ".mp4";

                    // getFileFromURL creates the user folder and an empty file when missing, so
                    // path is non-empty whenever no exception is thrown.
                    File file1 = getFileFromURL(this, newName);
                    path = file1.getAbsolutePath();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // path is empty only when the try block threw, and then the code streams the media
                // URL instead, if online.
                if (!TextUtils.isEmpty(path)) {

                    if (new File(path).exists()) {
                        startVideoJwPlayer(path);
                    }
                } else {
                    if (WebServices.isNetworkAvailable(this)) {
                        startVideoJwPlayer(mMeterialUtility.getMaterial_media_file_url());
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // URL and IFRAME materials are not loaded into the embedded player; they always go
                // to the online activity, which requires a network.
                if (mMeterialUtility.getMaterial_media_file_type().equalsIgnoreCase("URL") ||
                        mMeterialUtility.getMaterial_media_file_type().equalsIgnoreCase("IFRAME")) {

                    if (WebServices.isNetworkAvailable(this)) {
                        callOnlinePlayActivity();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }

                } else {
                    if (WebServices.isNetworkAvailable(this)) {
                        startVideoJwPlayer(mMeterialUtility.getMaterial_media_file_url());
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // A null coin model is replaced by a fresh one, so later calls to getCoinsAccToPercentage
        // never run on null.
        coinsAllocatedModel = mMeterialUtility.getCoinsAllocatedModel();

        if(coinsAllocatedModel !=null){
            redeem   = coinsAllocatedModel.getRedeem();
            noOfCoins = coinsAllocatedModel.getMaxCoins();
        }
        else{
            coinsAllocatedModel = new CoinsAllocatedModel();
        }
        showGoldGif();
    }

    /**
     * Loads the path or URL as a single playlist item. An error whose message is exactly the 404
     * text reloads the same item once; any other error, or a repeated 404, hands off to the online
     * player. Each call adds another error listener.
     */
    private void startVideoJwPlayer(String path) {
        final PlaylistItem video = new PlaylistItem(path);
        mPlayerView.load(video);
        mPlayerView.addOnErrorListener(new VideoPlayerEvents.OnErrorListenerV2() {
            @Override
            public void onError(ErrorEvent errorEvent) {
                if (errorEvent.getMessage().equalsIgnoreCase("Invalid HTTP response code: 404: Not Found") && !isReloadedAfterNotFound) {
                    isReloadedAfterNotFound = true;
                    mPlayerView.load(video);
                }else{
                    callOnlinePlayActivity();
                }
            }
        });

        // Resumes at the stored seen count (saved as a decimal, "12.0") unless completion is exactly
        // "100". A non-numeric count is caught, and playback then starts from the beginning.
        try {
            if (!TextUtils.isEmpty(mMeterialUtility.getSeen_count()) && !mMeterialUtility.getCurrent_complete_per().equals("100")) {
                mPlayerView.seek((long) Double.parseDouble(mMeterialUtility.getSeen_count()));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when offline. Otherwise it pins both progress values to 1, submits progress,
     * opens VideoPlay_OnlineActivity with the material and its URL, and finishes this activity so
     * back does not return here.
     */
    private void callOnlinePlayActivity() {

        if (WebServices.isNetworkAvailable(this)) {
            videoPosition = 1;
            totalDuration = 1;
            submitDataToServer();

            Intent intent = new Intent(this, VideoPlay_OnlineActivity.class);

            if (mMeterialUtility != null) {
                intent.putExtra("meterial_utility", mMeterialUtility);
            }
            intent.putExtra("file_url", mMeterialUtility.getMaterial_media_file_url());
            intent.putExtra("isSaved", false);

            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds <external files>/<folder>/<user id>/<fileName>. It creates the directories and an
     * empty file when absent and returns the File, so the caller always gets an existing file
     * unless an IOException is thrown.
     */
    public static File getFileFromURL(Context context, String fileName) throws IOException
    {
        File file  = new File(context.getExternalFilesDir(null)+ "/.BHARTIDB/");
        if(file.exists()){
            file.renameTo(new File(context.getExternalFilesDir(null)+ "/.BHARTIDB/"+""));
        }
        File materialpath = new File(context.getExternalFilesDir(null)+ "/.BHARTIDB/"+ WebServices.mLoginUtility.getUser_id());
        if(!materialpath.exists()){
            materialpath.mkdirs();
        }
        File file2 = new File(materialpath, fileName);
        if (!file2.exists())
            file2.createNewFile();

        return file2;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes through onBackPressed, so it also submits progress; every menu item reports
        // handled by returning true.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Tracking runs first because it refreshes videoPosition and totalDuration from the player.
     * Progress and the submit response are then written through WebServices with the database, and
     * the SubmitData task runs only when online. Several callers invoke this, so one visit can
     * submit more than once.
     */
    private void submitDataToServer() {
        sendMixPanelTrackData();

        // Coins are computed as if the material were 100% complete, using the current redeem flag.
        String coinsCollected = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));
        // Only when no player reading was taken are the stored counts parsed and truncated, for
        // example "125.7" becoming 125.0.
        if (videoPosition == 0) {
            if (!TextUtils.isEmpty(mMeterialUtility.getSeen_count())) {
                videoPosition = (long) Double.parseDouble(mMeterialUtility.getSeen_count());
            }
            if (!TextUtils.isEmpty(mMeterialUtility.getTotal_count())) {
                totalDuration = (long) Double.parseDouble(mMeterialUtility.getTotal_count());
            }
        }

        new WebServices().setProgressOfMaterial(dataBase, mMeterialUtility, videoPosition + "", totalDuration + "",coinsCollected);
        new WebServices().addSubmitResponse(dataBase,mMeterialUtility,mMeterialUtility.getCurrent_complete_per(),"","","",coinsCollected,redeem
                , WebServices.mLoginUtility.getOrganization_id(),WebServices.mLoginUtility.getBranch_id());

        if(WebServices.isNetworkAvailable(this)){
            new SubmitData(this,mMeterialUtility,WebServices.mLoginUtility.getUser_id(),coinsAllocatedModel,dataBase).execute();
        }
    }

    /**
     * Shows the coin animation for 2000 ms and a toast with the amount, but only when the computed
     * coins text is non-empty and not "0".
     */
    private void showGoldGif() {
        final String coinsCollected = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));

        if(!TextUtils.isEmpty(coinsCollected)&&!coinsCollected.equals("0"))
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goldGif.setVisibility(View.VISIBLE);
                    goldGif.setBackgroundResource(R.drawable.gold_coins);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Guards the delayed hide, which can run after the view state has
                            // changed.
                            if(goldGif!=null) {
                                goldGif.setVisibility(View.GONE);
                                goldGif.setBackgroundResource(android.R.color.transparent);
                            }
                        }
                    },  2000);
                    Toast.makeText(PlayVideo_Activity.this, getString(R.string.you_have_been_earned)+coinsCollected+getString(R.string.coins), Toast.LENGTH_SHORT).show();
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the auto-logout check on every return to this screen.
        AutoLogout.autoLogout(this);

        try {
            if (mPlayerView != null) {
                // Background audio is enabled while resumed and disabled again in onPause, before
                // the player itself is paused.
                mPlayerView.setBackgroundAudio(true);
                mPlayerView.onResume();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        if (mPlayerView != null) {
            try {
                mPlayerView.setBackgroundAudio(false);
                mPlayerView.onPause();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Progress is submitted before deciding what back does. In fullscreen, back only leaves
        // fullscreen and the activity stays, so the next back submits again.
        submitDataToServer();

        try {
            if (mPlayerView != null) {
                if (mPlayerView.getFullscreen()) {
                    mPlayerView.setFullscreen(false, false);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (mPlayerView != null) {
                // The player is released before the activity's own destroy; failures are printed
                // and do not stop super.onDestroy.
                mPlayerView.onDestroy();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Progress is submitted before any navigation. The rating dialog here is opened with
        // isFinish false, so its onRatingBack goes on with the navigation.
        submitDataToServer();
        clickedViewId = v.getId();
        switch (v.getId()) {
            case R.id.btn_prev:
                isNextButtonClicked = false;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")
                        && WebServices.isNetworkAvailable(this) && mMeterialUtility != null&&(TextUtils.isEmpty(mMeterialUtility.getRateNum()))) {
                    showRatingDialog(false);
                }else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
                }
                break;

            case R.id.btn_next:
                isNextButtonClicked = true;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")
                        && WebServices.isNetworkAvailable(this) && mMeterialUtility != null &&(TextUtils.isEmpty(mMeterialUtility.getRateNum()))) {
                    showRatingDialog(false);
                }else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
                }
                break;

            // The next-course case moves to the next module through callFlowingCourseModule, not
            // to a material in the current list.
            case R.id.btn_next_course:
                isNextButtonClicked = true;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")
                        && (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) &&
                        mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes"))
                        && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && (TextUtils.isEmpty(mMeterialUtility.getRateNum()))) {
                    showRatingDialog(false);
                }else {
                    FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, isNextButtonClicked);
                }
                break;
        }
    }

    /**
     * Sends one tracking event with the session start and end time, the user's email, the title,
     * the type "Video", the position and the duration.
     */
    private void sendMixPanelTrackData() {

        // 1 marks playback handed off to the online player; keep those values
        if (mPlayerView != null && videoPosition != 1 && totalDuration != 1) {
            videoPosition = mPlayerView.getPosition();
            totalDuration = mPlayerView.getDuration();
        }

        // Refreshed on every call, so each event spans from opening the screen to that moment.
        endTime = DateFormat.getDateTimeInstance().format(new Date());

        mixPanelManager.selectPDFPageCountTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(),
                mMeterialUtility.getTitle(), "Video", String.valueOf(videoPosition),
                String.valueOf(totalDuration));
    }

    /**
     * Pauses playback so the video does not keep running behind the dialog, then shows
     * CustomDialog with this activity as its RatingListener.
     */
    private void showRatingDialog(boolean isFinish) {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        customDialog.setParamCustomDialog(this, mMeterialUtility.getMaterial_id(), isFinish, this);
        customDialog.show(fragmentManager, "");
    }

    @Override
    public void onRatingBack() {
        if (clickedViewId == R.id.btn_next_course) {
            FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, isNextButtonClicked);
            return;
        }
        FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
    }
}
