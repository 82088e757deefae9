/*
 * Displays one course material passed in the launching intent: its title and description, arranged
 * by the material's sequence, plus an image, an audio track or a video area chosen by media type.
 * onCreate reads the extras and binds the views. setData then lays out the text, prepares the
 * media, wires previous and next buttons for flowing courses and, on a worker thread, awards coins
 * and records completion. One MediaPlayer created in setData is shared by the audio button, the
 * seek bar, a one-second progress updater and the lifecycle methods, which pause it and finally
 * release it. Time spent is reported to Mixpanel when the user moves to another material or
 * presses back.
 */
package com.torridor.newcode.activities;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.torridor.CustomView.AutoLogout;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifTextView;

public class ContentInShortsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * filePath is the local media file from the "file_path" extra; it becomes the audio data
     * source, the JW Player file and the VideoView URI.
     */
    private String filePath, mediaType;
    /**
     * startTime is stamped when setData runs and endTime on each exit, both as formatted date-time
     * strings handed to Mixpanel as the span spent here.
     */
    private String startTime, endTime;
    private ImageView ivContent, ivPlay, ivBack, ivAudioPlay;
    private TextView tvTitle, tvDescription, tvContentTitle, tvContentTitle1, tvDescription1;
    private Button btnNext, btnPrevious;
    private MeterialUtility meterialUtility;
    private MixPanelManager mixPanelManager;
    private DataBase dataBase;
    private JWPlayerView mPlayerView;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    /**
     * Index of this material in its module's list; it stays -1 when the material is not found,
     * which leaves the previous and next buttons unconfigured.
     */
    private int position = -1;
    /**
     * Replaced on the worker thread by the material's own coin model, or by a fresh one when the
     * material has none.
     */
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    /**
     * Redeem value taken from the coin model; it stays empty when the material has no coin model.
     */
    private String redeem = "";
    /**
     * Flipped by each tap on the image to switch between full screen and the normal layout.
     */
    private boolean isfullScreenMode;
    private RelativeLayout rlVideo;
    private VideoView mVideoView;
    private LinearLayout llAudio;
    private MediaPlayer mediaPlayer;
    private SeekBar mAudioSeekbar;
    /**
     * Track length in milliseconds, read after a successful prepare; both the seek mapping and the
     * progress updater divide by it.
     */
    private int mediaFileLengthInMilliseconds;
    private GifTextView goldGif;

    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_content_in_shorts);
        // setLayout must run first so meterialUtility and filePath are set before setData reads
        // them, and findViews must precede setOnClickListener and setData, which both use the
        // views.
        setLayout();
        findViews();
        mixPanelManager = APIUtility.getMixPanelManager(this);
        setOnClickListener();
        setData();
    }

    private void setLayout() {
        // With no extras both fields stay null, and setData then lays out nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString("file_path");
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_utility");
        }
    }

    private void findViews() {
        ivContent = (ImageView) findViewById(R.id.iv_content);
        ivBack = (ImageView) findViewById(R.id.back);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        goldGif = (GifTextView) findViewById(R.id.gif_gold_coins);
        tvContentTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDescription = (TextView) findViewById(R.id.tv_description);

        tvContentTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvDescription1 = (TextView) findViewById(R.id.tv_description1);
        btnPrevious = (Button) findViewById(R.id.btn_prev);
        btnNext = (Button) findViewById(R.id.btn_next);

        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        mVideoView = (VideoView) findViewById(R.id.video_view);

        llAudio = (LinearLayout) findViewById(R.id.ll_audio);
        ivAudioPlay = (ImageView) findViewById(R.id.iv_audio_play);
        mAudioSeekbar = (SeekBar) findViewById(R.id.seekbar_audio);

    }

    private void setOnClickListener() {
        ivBack.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        ivAudioPlay.setOnClickListener(this);
        ivContent.setOnClickListener(this);
    }

    private void setData() {
        // A new player for this screen; every audio control uses it and onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        // Start of the viewing span that is logged when the user leaves.
        startTime = DateFormat.getDateTimeInstance().format(new Date());
        dataBase = DataBase.getInstance(this);
        if (meterialUtility != null) {
            ArrayList<String> getMaterialSequence = meterialUtility.getMaterialSequence();
            // The sequence is honoured only when it has exactly three entries, and only the first
            // two are read: the first picks the case and the second picks which title and
            // description views become visible. For example ["TITLE", "CONTENT", x] shows
            // tvContentTitle1 and tvDescription1.
            if (getMaterialSequence != null && getMaterialSequence.size() == 3) {
                String getIncidenceTitle = getMaterialSequence.get(0).toUpperCase();
                switch (getIncidenceTitle) {
                    case "MEDIA":
                        if (getMaterialSequence.get(1).equalsIgnoreCase("TITLE")) {
                            tvContentTitle.setVisibility(View.VISIBLE);
                            tvContentTitle.setText(Html.fromHtml(meterialUtility.getTitle()));
                            tvDescription.setVisibility(View.VISIBLE);
                            tvDescription.setText(Html.fromHtml(meterialUtility.getDescription()));
                        } else if (getMaterialSequence.get(1).equalsIgnoreCase("CONTENT")) {
                            // tvTitle is looked up in findViews on the same tv_title view as
                            // tvContentTitle.
                            tvTitle.setVisibility(View.VISIBLE);
                            // In this order the description goes into the large title view at 18sp
                            // and the title into the description view at 14sp.
                            tvTitle.setText(Html.fromHtml(meterialUtility.getDescription()));
                            tvTitle.setTextSize(18);
                            tvDescription.setVisibility(View.VISIBLE);
                            tvDescription.setText(Html.fromHtml((meterialUtility.getTitle())));
                            tvDescription.setTextSize(14);
                        }
                        break;
                    case "TITLE":
                        if (getMaterialSequence.get(1).equalsIgnoreCase("CONTENT")) {
                            tvContentTitle1.setVisibility(View.VISIBLE);
                            tvContentTitle1.setText(Html.fromHtml(meterialUtility.getTitle()));
                            tvDescription1.setVisibility(View.VISIBLE);
                            tvDescription1.setText(Html.fromHtml(meterialUtility.getDescription()));
                        } else if (getMaterialSequence.get(1).equalsIgnoreCase("MEDIA")) {
                            tvContentTitle1.setVisibility(View.VISIBLE);
                            tvContentTitle1.setText(Html.fromHtml(meterialUtility.getTitle()));
                            tvDescription.setVisibility(View.VISIBLE);
                            tvDescription.setText(Html.fromHtml(meterialUtility.getDescription()));
                        }
                        break;
                    case "CONTENT":
                        if (getMaterialSequence.get(1).equalsIgnoreCase("MEDIA")) {
                            tvDescription1.setVisibility(View.VISIBLE);
                            tvDescription1.setText(Html.fromHtml(meterialUtility.getDescription()));
                            tvContentTitle.setVisibility(View.VISIBLE);
                            tvContentTitle.setText(Html.fromHtml(meterialUtility.getTitle()));
                        } else if (getMaterialSequence.get(1).equalsIgnoreCase("TITLE")) {
                            tvDescription1.setVisibility(View.VISIBLE);
                            tvDescription1.setText(Html.fromHtml(meterialUtility.getDescription()));
                            tvContentTitle1.setVisibility(View.VISIBLE);
                            tvContentTitle1.setText(Html.fromHtml(meterialUtility.getTitle()));
                        }
                        break;

                }
            } else {
                // Any other sequence fills the default title and description views without
                // changing their visibility.
                tvContentTitle.setText(Html.fromHtml(meterialUtility.getTitle()));
                tvDescription.setText(Html.fromHtml(meterialUtility.getDescription()));
            }

            mediaType = meterialUtility.getMedia_type();
            // Matching is case-insensitive through ROOT upper-casing; any other media type leaves
            // every media view hidden.
            switch (mediaType.toUpperCase(Locale.ROOT)) {
                case "IMAGE":
                    ivContent.setVisibility(View.VISIBLE);
                    // The image loads from the material's media URL, and the launcher icon is
                    // shown while it loads and if it fails.
                    Picasso.with(this).load(meterialUtility.getMaterial_media_file_url())
                            .error(R.mipmap.ic_launcher)
                            .placeholder(R.mipmap.ic_launcher).into(ivContent);
                    break;
                case "VIDEO":
                    // Video only reveals its container; playback starts when the play icon is
                    // tapped.
                    rlVideo.setVisibility(View.VISIBLE);
                    break;
                case "AUDIO":
                    llAudio.setVisibility(View.VISIBLE);
                    // Audio is prepared at once so the play button and the seek bar have a ready
                    // player.
                    startAudio();
                    break;
            }

            meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(meterialUtility.getCourse_id(), meterialUtility.getModule_id());
            position = FlowingCourseUtils.getPositionOfMeterial(meterialUtility.getMaterial_id(), meterialUtilityArrayList);
            // Buttons are configured only when the material is found and flagged as part of a
            // flowing course; resultArray[0] drives the previous button and resultArray[1] the
            // next one.
            if (position != -1 && meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0) {
                if (meterialUtilityArrayList.get(position).getIs_flowing_course()) {
                    int[] resultArray = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
                    FlowingCourseUtils.setVisibilityOfButton(resultArray[0], btnPrevious);
                    FlowingCourseUtils.setVisibilityOfButton(resultArray[1], btnNext);
                    btnPrevious.setOnClickListener(this);
                    btnNext.setOnClickListener(this);
                }
            }
            // Coin data is read and the submit runs off the UI thread; submitDataToServer posts
            // its toast and GIF back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // coinsAllocatedModel and redeem are written and read on this thread.
                    coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
                    if (coinsAllocatedModel != null) {
                        redeem = coinsAllocatedModel.getRedeem();
                    } else {
                        coinsAllocatedModel = new CoinsAllocatedModel();
                    }
                    submitDataToServer();
                }
            }).start();

            mAudioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeking applies only while playing. The bar runs 0 to 100, so the target is
                    // length/100 times progress; for example a 250000 ms track at progress 40
                    // seeks to 2500 × 40 = 100000 ms.
                    if (mediaPlayer.isPlaying()) {
                        int progress = mediaFileLengthInMilliseconds / 100 * seekBar.getProgress();
                        mediaPlayer.seekTo(progress);
                    }
                }
            });
        }
    }

    /**
     * Builds an autostarting JW Player for the local file and adds it at full size inside
     * rl_video; nothing happens when the path is empty or the file does not exist.
     */
    private void startVideo() {
        if (!filePath.equalsIgnoreCase("") && new File(filePath).exists()) {
            final PlayerConfig config = new PlayerConfig.Builder()
                    .file(filePath)
                    .autostart(true)
                    .build();

            mPlayerView = new JWPlayerView(this, config);
            mPlayerView.setFullscreen(false, false);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_video);
            layout.addView(mPlayerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Plays filePath in the layout's VideoView, with an attached MediaController for play, pause
     * and scrubbing.
     */
    private void playVideo() {
        Uri uri = Uri.parse(filePath);
        final VideoView mVideoView = (VideoView) findViewById(R.id.video_view);
        //Create a new media controller
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mediaController.setMediaPlayer(mVideoView);
        mVideoView.setMediaController(mediaController);
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        mVideoView.start();
    }

    private void startAudio() {
        openAudioFile(filePath);
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The buffering percent maps straight onto the secondary progress because the bar
                // runs 0 to 100.
                mAudioSeekbar.setSecondaryProgress(percent);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the icon, the isPlay flag and both progress values are reset, so
                // the next tap starts the track again.
                ivAudioPlay.setImageResource(R.drawable.button_play);
                isPlay = false;
                mAudioSeekbar.setSecondaryProgress(0);
                mAudioSeekbar.setProgress(0);
            }
        });

    }

    private void openAudioFile(String audioPath) {

        // Only a non-empty path to an existing file is opened, and prepare runs synchronously on
        // the calling thread.
        if (!audioPath.equalsIgnoreCase("")
                && new File(audioPath).exists()) {
            try {
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                // Read after a successful prepare, so the duration is valid.
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the player goes back to idle and the audio controls are hidden, so no
                // controls remain for a track that did not load.
                mediaPlayer.reset();
                llAudio.setVisibility(View.GONE);
            }


        }
    }


    private void submitDataToServer() {
        // Coins are worked out for 100 percent completion; a value of "0" means no reward and
        // skips the animation and toast.
        final String coinsCollected = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, 100, redeem));
        if (!TextUtils.isEmpty(coinsCollected) && !coinsCollected.equals("0")) {
            // This method runs on the worker thread started in setData, so the GIF and toast are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    showGoldGif();
                    Toast.makeText(ContentInShortsActivity.this, getString(R.string.you_have_been_earned) + coinsCollected +
                            getString(R.string.coins), Toast.LENGTH_SHORT).show();
                }
            });

        }

        // Progress and the submit response are recorded with the database handle whatever the
        // connectivity; SubmitData is started only when a network is available.
        new WebServices().setProgressOfMaterial(dataBase, meterialUtility, "1", "1", coinsCollected);
        new WebServices().addSubmitResponse(dataBase, meterialUtility, meterialUtility.getCurrent_complete_per(), "", "", "", coinsCollected,redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        if (WebServices.isNetworkAvailable(this))
            new SubmitData(this, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase).execute();

    }

    private void showGoldGif() {
        goldGif.setVisibility(View.VISIBLE);
        // showGoldGif is reached through runOnUiThread, so this Handler runs on the UI thread and
        // hides the GIF after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (goldGif != null) {
                    goldGif.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_play:
                // For audio the play icon does nothing; audio has its own button.
                if (mediaType.equalsIgnoreCase("VIDEO")) {
                    ivPlay.setVisibility(View.GONE);
                    playVideo();
                } else if (mediaType.equalsIgnoreCase("AUDIO")) {

                }
                break;
            case R.id.btn_prev:
                endTime = DateFormat.getDateTimeInstance().format(new Date());
                // Logs the span from startTime to now under the intent's "title" extra with the
                // label "Video", then moves to the adjacent material; false selects the previous
                // one.
                mixPanelManager.selectTimeTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(), getIntent().getStringExtra("title"), "Video");
                FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
                break;
            case R.id.btn_next:
                endTime = DateFormat.getDateTimeInstance().format(new Date());
                mixPanelManager.selectTimeTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(), getIntent().getStringExtra("title"), "Video");
                // true selects the next material.
                FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                break;

            case R.id.iv_audio_play:
                playAudio();
                break;

            case R.id.iv_content:
                // Entering sets FLAG_FULLSCREEN and hides the action bar; leaving clears the flag
                // and shows the action bar again.
                if (isfullScreenMode) {
                    isfullScreenMode = false;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getSupportActionBar().show();
                    // Going back to wrap_content with adjusted bounds restores the normal image
                    // size, while entering full screen stretches it with FIT_XY.
                    ivContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ivContent.setAdjustViewBounds(true);
                } else {
                    isfullScreenMode = true;
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getSupportActionBar().hide();
                    ivContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                break;
        }
    }

    /**
     * Play state shared by playAudio, the completion listener and onPause.
     */
    boolean isPlay = false;

    /**
     * isPlay tracks the intended state and is reset on completion, so after the track ends the
     * first tap plays again.
     */
    private void playAudio() {
        if (!isPlay) {
            isPlay = true;
            mediaPlayer.start();
            ivAudioPlay.setImageResource(R.drawable.button_pause);
        } else {
            isPlay = false;
            mediaPlayer.pause();
            ivAudioPlay.setImageResource(R.drawable.button_play);
        }
        // Called after either branch; it only reschedules itself while playing, so a pause ends
        // the loop.
        primarySeekBarProgressUpdater();
    }

    /**
     * Carries only the seek bar updates, so onDestroy can drop all of its callbacks at once.
     */
    private final Handler handler = new Handler();

    private void primarySeekBarProgressUpdater() {
        // Position over length gives the fraction played; for example 30000 ms of a 120000 ms
        // track gives 0.25, shown as 25 on the 0 to 100 bar.
        mAudioSeekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            // Re-posts every second while the track plays.
            handler.postDelayed(notification, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            endTime = DateFormat.getDateTimeInstance().format(new Date());
            // The span is logged under the label "Content in shorts"; any exception from the
            // logging or the JW Player check is printed rather than thrown.
            mixPanelManager.selectTimeTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(), getIntent().getStringExtra("title"), "Content in shorts");
            if (mPlayerView != null) {
                if (!mPlayerView.getFullscreen()) {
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
    public void onPause() {
        if (mPlayerView != null) {
            try {
                // JW Player is told not to keep playing audio in the background and is paused
                // along with the activity.
                mPlayerView.setBackgroundAudio(false);
                mPlayerView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mediaPlayer != null) {
            // pause() keeps the player prepared, so the next tap on play resumes the track.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Resetting isPlay and the icon keeps the button in step with the paused player.
                isPlay = false;
                ivAudioPlay.setImageResource(R.drawable.button_play);
            }
        }
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Pauses again in case playback restarted after onPause.
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AutoLogout.autoLogout(this); //called when activity starts
        try {
            if (mPlayerView != null) {
                // When a JW Player exists it is resumed and background audio is allowed again.
                mPlayerView.setBackgroundAudio(true);
                mPlayerView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        // Pending progress callbacks are dropped before release, so none reads the position of a
        // released player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
