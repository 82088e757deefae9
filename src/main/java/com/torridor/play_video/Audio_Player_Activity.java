/*
 * Plays one audio lesson passed in the intent extras and reports how far the user listened.
 * onCreate reads the material, sets up previous/next navigation, then picks a source: a local file
 * if it exists, the remote URL for streaming, or a download into a per-user folder shown in a
 * progress dialog. Every source ends in openAudioFile, which prepares the MediaPlayer and resumes
 * at the saved position. The play button starts playback and a one-second self-reposting progress
 * refresh. Each exit or navigation first runs trackAudioTime and then submitDataToServer, which
 * saves progress and coins on a worker thread.
 */
package com.torridor.play_video;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import pl.droidsonroids.gif.GifTextView;

public class Audio_Player_Activity extends BaseActivity implements OnClickListener, RatingListener {
    private MediaPlayer mediaPlayer;
    /**
     * Set only by openAudioFile from getDuration(); the seek bar's seek and progress maths both
     * divide by it.
     */
    private int mediaFileLengthInMilliseconds;

    /**
     * Main-thread handler that primarySeekBarProgressUpdater posts its one-second refresh to.
     */
    private final Handler handler = new Handler();
    private NewsFeedImageDownloader downloader;
    private TextView title_txt;
    private TextView audio_title;
    private TextView audio_name_txt;
    private TextView toolbarTitle;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private LinearLayout llDesc;
    private TextView audio_desc;
    private GifTextView goldGif;

    String AudioURL = "http://www.androidbegin.com/tutorial/AndroidCommercial.3gp";
    private Dialog mDialog;
    private ProgressBar mBar;
    private TextView total_file_txt;
    private TextView totalPer_txt;
    private Button abort_btn = null;

    /**
     * Gates the download loop and its progress-dialog updates; cleared by the abort button or when
     * the percentage turns negative.
     */
    private volatile boolean isDownload = true;
    String MSG = "Network issues.. You have been Timed-out";
    /**
     * Starts as the "file_path" extra, is replaced by the downloaded file's absolute path on
     * success, and is set to null on abort or IOException.
     */
    private String FILEPATH = "";
    private int totallenghtOfFile = 0;
    /**
     * Latest download percentage kept as text so the UI-thread runnable can read it; a leading "-"
     * marks an unknown content length.
     */
    private String totalVal = "-1";
    ImageView back, video_img;
    ImageView play;
    SeekBar seekBarProgress;
    boolean isPlay = false;
    DataBase dataBase;
    private MeterialUtility meterialUtility;
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    private String redeem = "";
    private String noOfCoins = "";
    /**
     * Index of this material in meterialUtilityArrayList; stays -1 when it is not found, which
     * disables the flowing-course buttons.
     */
    private int position = -1;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    private Button btnNext, btnPrevious;
    private String startTime;
    private String endTime;
    private boolean isNextButtonClicked;
    private boolean isNextCourseClicked;
    private ArrayList<ModulesUtility> moduleUtilityList;
    private MixPanelManager mixPanelManager;
    /**
     * Furthest playback position in milliseconds seen by the play button; trackAudioTime
     * overwrites it with the current position before it is submitted.
     */
    public long currentTime = 0;
    public long totalAudioTime = 0;
    /**
     * Index of the current module in moduleUtilityList; stays -1 when the list is null or empty.
     */
    private int modulePos = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_audio__player);
            audio_desc = (TextView) findViewById(R.id.audio_desc);
            toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            tvStartTime = (TextView) findViewById(R.id.tv_start_time);
            llDesc = (LinearLayout) findViewById(R.id.ll_desc);
            tvEndTime = (TextView) findViewById(R.id.tv_end_time);
            goldGif = (GifTextView) findViewById(R.id.gif_gold_coins);
            back = (ImageView) findViewById(R.id.back);
            btnPrevious = (Button) findViewById(R.id.btn_prev);
            btnNext = (Button) findViewById(R.id.btn_next);
            DateFormat df = DateFormat.getDateTimeInstance();
            // Session start stamp, paired with the end stamp that trackAudioTime builds for the
            // analytics event.
            startTime = df.format(new Date());
            mixPanelManager = APIUtility.getMixPanelManager(this);

            video_img = (ImageView) findViewById(R.id.video_img);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking runs before submitting so that currentTime and totalAudioTime hold
                    // fresh values when the worker thread saves progress.
                    trackAudioTime();
                    submitDataToServer();
                    // The rating dialog appears only when the material has show_rating "Yes", a
                    // network is available and no rating is stored yet; otherwise the screen
                    // closes at once.
                    if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(Audio_Player_Activity.this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                        showRatingDialog(true);
                    } else {
                        finish();
                    }
                }
            });

            audio_title = (TextView) findViewById(R.id.audio_title);

            audio_name_txt = (TextView) findViewById(R.id.audio_name_txt);
            audio_name_txt.setText("AUDIO");

            play = (ImageView) findViewById(R.id.play);
            seekBarProgress = (SeekBar) findViewById(R.id.seekBar);
            // With a maximum of 100, seek bar progress is a percentage of the track and secondary
            // progress is the buffering percent.
            seekBarProgress.setMax(100); // Setting Maximum progress to 100

            // Must run first, because setFlowingCourseData, getModuleData and the source choice
            // below all read meterialUtility.
            getDataFromBundle();
            setFlowingCourseData();
            getModuleData();
            setModuleFlowingCourse(this, position, meterialUtilityArrayList, (Button) findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);

            mediaPlayer = new MediaPlayer();
            downloader = new NewsFeedImageDownloader(this);

            if (!TextUtils.isEmpty(meterialUtility.getMaterial_media_file_url()))
                downloader.DisplayImage(meterialUtility.getMaterial_image(), video_img);

            dataBase = DataBase.getInstance(this);

            // reset returns the player to the idle state that setDataSource in openAudioFile
            // needs.
            mediaPlayer.reset();
            File file = null;
            if (!TextUtils.isEmpty(FILEPATH))
                file = new File(FILEPATH);
            // Source order: an existing local file wins; a material not marked offline-available,
            // or one the user chose to stream, with a URL is streamed straight from that URL;
            // anything else is downloaded first.
            if (file != null && file.exists()) {
                openAudioFile(file.getAbsolutePath(), meterialUtility.getMaterial_id(), meterialUtility.getCourse_id());
            } else if ((meterialUtility.getIs_offline_available().equalsIgnoreCase("no") || !getIntent().getBooleanExtra("offline_available", true)) && !TextUtils.isEmpty(meterialUtility.getMaterial_media_file_url())) {
                openAudioFile(meterialUtility.getMaterial_media_file_url(), meterialUtility.getMaterial_id(), meterialUtility.getCourse_id());
            }
            else
                DownloadAudioFile(meterialUtility.getMaterial_media_file_url(), meterialUtility.getMaterial_id(),
                        meterialUtility.getCourse_id());

            seekBarProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeking applies only while playing; a drag made while paused moves the thumb
                    // but not the playback position.
                    if (mediaPlayer.isPlaying()) {
                        SeekBar sb = seekBar;
                        // The length is divided before multiplying, so a 250000 ms track with the
                        // thumb at 40 seeks to 2500 * 40 = 100000 ms.
                        int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                        mediaPlayer.seekTo(playPositionInMillisecconds);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });


            play.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isPlay mirrors the player state and is the only thing this toggle consults.
                    if (!isPlay) {
                        isPlay = true;
                        mediaPlayer.start();
                        try {
                            // currentTime only grows, so a backward seek does not lower the
                            // furthest listened position.
                            if (currentTime < mediaPlayer.getCurrentPosition()) {
                                currentTime = mediaPlayer.getCurrentPosition();
                            }
                            play.setImageResource(R.drawable.button_pause);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (currentTime < mediaPlayer.getCurrentPosition()) {
                            currentTime = mediaPlayer.getCurrentPosition();
                        }
                        isPlay = false;

                        mediaPlayer.pause();

                        play.setImageResource(R.drawable.button_play);
                    }
                    // Called on both branches: after start it begins the one-second refresh loop,
                    // and after pause it draws the final position once and does not repost.
                    primarySeekBarProgressUpdater();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    seekBarProgress.setSecondaryProgress(percent);
                }
            });
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // On completion the icon, bar and isPlay are reset, so the next tap starts
                    // playback again.
                    isPlay = false;
                    play.setImageResource(R.drawable.button_play);
                    seekBarProgress.setSecondaryProgress(0);
                    seekBarProgress.setProgress(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void getModuleData() {
        // Module list and position feed setModuleFlowingCourse, which sets up the next-course
        // button in onCreate.
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(meterialUtility.getModule_id());
        if (moduleUtilityList != null && moduleUtilityList.size() > 0)
            modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, meterialUtility.getModule_id());

    }

    private void trackAudioTime() {
        // Reads the live position and duration in milliseconds; these values are what
        // submitDataToServer saves as progress.
        currentTime = mediaPlayer.getCurrentPosition();
        totalAudioTime = mediaPlayer.getDuration();
        DateFormat df = DateFormat.getDateTimeInstance();
        endTime = df.format(new Date());
        // Logs start and end stamps, user email, material description and the listened and total
        // milliseconds as an "Audio" event.
        mixPanelManager.selectPDFPageCountTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(), meterialUtility.getDescription(), "Audio", String.valueOf(currentTime), String.valueOf(totalAudioTime));
    }

    private void getDataFromBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_utility");
            if (meterialUtility != null) {
                // The description is rendered as HTML into the audio title, and the toolbar shows
                // the title only when a description exists; otherwise the description block is
                // hidden.
                audio_title.setText(Html.fromHtml(meterialUtility.getDescription()));
                if (!TextUtils.isEmpty(meterialUtility.getDescription()))
                    toolbarTitle.setText(meterialUtility.getTitle());
                else
                    llDesc.setVisibility(View.GONE);
            }
            FILEPATH = bundle.getString("file_path");

        }
    }

    /* show gold gif for 2 seconds and then dismiss the view*/
    private void showGoldGif() {
        // Uses its own Handler so that hiding the animation after 2000 ms does not depend on the
        // progress refresh loop.
        goldGif.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards the delayed hide in case the view reference has been cleared by the time
                // it runs.
                if (goldGif != null) {
                    goldGif.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    private void setFlowingCourseData() {
        meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(meterialUtility.getCourse_id(), meterialUtility.getModule_id());
        position = FlowingCourseUtils.getPositionOfMeterial(meterialUtility.getMaterial_id(), meterialUtilityArrayList);
        // Buttons are wired only when the material is found in its module's list and is flagged as
        // a flowing course; buttonStatus[0] drives previous and buttonStatus[1] drives next.
        if (meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0 && position != -1) {
            if (meterialUtilityArrayList.get(position).getIs_flowing_course()) {
                int[] buttonStatus = FlowingCourseUtils.showPrevNextButtonStatus(Audio_Player_Activity.this, position, meterialUtilityArrayList);
                FlowingCourseUtils.setVisibilityOfButton(buttonStatus[0], btnPrevious);
                FlowingCourseUtils.setVisibilityOfButton(buttonStatus[1], btnNext);
                btnPrevious.setOnClickListener(this);
                btnNext.setOnClickListener(this);
            }

        }
    }

    private void submitDataToServer() {
        // Runs off the main thread, so the coin toast and gold animation are posted back through
        // runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Without an allocation a blank model is used, and redeem and noOfCoins keep their
                // earlier values.
                coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
                if (coinsAllocatedModel != null) {
                    redeem = coinsAllocatedModel.getRedeem();
                    noOfCoins = coinsAllocatedModel.getMaxCoins();

                } else
                    coinsAllocatedModel = new CoinsAllocatedModel();
                // Nothing is saved or submitted unless the material has a recorded start time.
                if (!TextUtils.isEmpty(meterialUtility.getMaterialStartTime())) {
                    // Coins are always computed at 100 percent completion; a result of "0" skips
                    // the toast and animation, but the value is still stored.
                    final String coinsCollected = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, 100, redeem));
                    if (!TextUtils.isEmpty(coinsCollected) && !coinsCollected.equals("0")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showGoldGif();
                                Toast.makeText(Audio_Player_Activity.this, getString(R.string.you_have_been_earned) + coinsCollected + getString(R.string.coins), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Stores the listened and total milliseconds locally, then queues a submit
                    // response with the organisation and branch ids; the server call is made only
                    // when a network is available.
                    new WebServices().setProgressOfMaterial(dataBase, (meterialUtility), currentTime+"", totalAudioTime+"", coinsCollected);
                    new WebServices().addSubmitResponse(dataBase, meterialUtility, meterialUtility.getCurrent_complete_per(),
                            "", "", "", coinsCollected, redeem, WebServices.mLoginUtility.getOrganization_id(),
                            WebServices.mLoginUtility.getBranch_id());
                    if (WebServices.isNetworkAvailable(Audio_Player_Activity.this)) {
                        new SubmitData(Audio_Player_Activity.this, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase).execute();
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button does the same tracking and submitting as back, then closes
        // without offering the rating dialog.
        if (item.getItemId() == android.R.id.home) {
            trackAudioTime();
            submitDataToServer();
            finish();
            mediaPlayer.stop();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the screen is no longer in the foreground, and the play button
        // resumes it.
        pausePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlay = false;
            play.setImageResource(R.drawable.button_play);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        trackAudioTime();
        submitDataToServer();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground runs the AutoLogout check.
        AutoLogout.autoLogout(this);
    }

    private void openAudioFile(String filepath, String materialId, String courseId) {

        try {
            // setDataSource accepts either a local absolute path or a URL, which lets local and
            // streamed playback share this method.
            mediaPlayer.setDataSource(filepath);

            // prepare is synchronous, so for a streamed URL the main thread waits until enough
            // data is available.
            mediaPlayer.prepare();
            // resume from the previously seen position
            if (meterialUtility != null && !TextUtils.isEmpty(meterialUtility.getSeen_count()) && !meterialUtility.getSeen_count().equalsIgnoreCase("null")) {
                Integer videoPlayTime = Integer.parseInt(meterialUtility.getSeen_count());
                if (videoPlayTime <= mediaPlayer.getDuration())
                    mediaPlayer.seekTo(videoPlayTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Utils.diffDate is given whole seconds, so a 185000 ms track is passed as 185.
        tvEndTime.setText(Utils.diffDate(mediaPlayer.getDuration() / 1000));
        mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // song length in milliseconds
        tvStartTime.setText(Utils.diffDate(mediaPlayer.getCurrentPosition() / 1000));
    }

    private void primarySeekBarProgressUpdater() {
        // percentage of "was playing"/"song length"
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
        tvStartTime.setText(Utils.diffDate(mediaPlayer.getCurrentPosition() / 1000));
        // Reposts itself every 1000 ms only while playing, so pausing or reaching the end ends the
        // loop.
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            handler.postDelayed(notification, 1000);
        }
    }


    public void DownloadAudioFile(final String DownloadUrl, final String fileName, final String course_id) {


        isDownload = true;
        // Created on the main thread, so handleMessage runs there. Message 0 means the file is
        // ready and is opened from FILEPATH. Any other value, or a null FILEPATH, deletes the
        // partial file, shows MSG and closes the screen.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mDialog.dismiss();
                if (msg.what == 0) {
                    if (FILEPATH != null) {
                        openAudioFile(FILEPATH, fileName, course_id);
                    } else {
                        try {
                            APIUtility.isDeletedFileFromURL(Audio_Player_Activity.this, fileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(Audio_Player_Activity.this, MSG, Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    try {
                        APIUtility.isDeletedFileFromURL(Audio_Player_Activity.this, fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(Audio_Player_Activity.this, MSG, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        };
        mDialog = new Dialog(Audio_Player_Activity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed by the user; leaving it goes through the abort button,
        // which stays disabled until the first chunk arrives.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.mprogressbar);
        mBar = (ProgressBar) mDialog.findViewById(R.id.download_progressbar);
        mBar.setMax(100);
        title_txt = (TextView) mDialog.findViewById(R.id.title_txt);
        total_file_txt = (TextView) mDialog.findViewById(R.id.total_file_txt);
        totalPer_txt = (TextView) mDialog.findViewById(R.id.total_progress_txt);
        abort_btn = (Button) mDialog.findViewById(R.id.abort_btn);
        abort_btn.setEnabled(false);
        abort_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Aborting stops the progress updates and nulls FILEPATH, so message 1 takes the
                // delete-and-finish path.
                isDownload = false;
                FILEPATH = null;
                MSG = "You have aborted the Download";
                mDialog.dismiss();
                handler.sendEmptyMessage(1);

            }
        });
        mDialog.show();

        Thread t = new Thread() {
            @Override
            public void run() {

                File file = null;
                InputStream input = null;
                OutputStream output = null;
                try {
                    // The target file is named by the material id under the per-user media folder
                    // and is created empty before any bytes arrive.
                    file = getFileFromURL(Audio_Player_Activity.this, fileName);
                    URL url = new URL(DownloadUrl);
                    long startTime = System.currentTimeMillis();
                    Log.d("DownloadManager", "download url:" + url);
                    Log.d("DownloadManager", "download file name:" + fileName);
                    URLConnection conection = url.openConnection();
                    conection.setReadTimeout(50000);
                    conection.setConnectTimeout(50000);
                    // getContentLength returns -1 when the server sends no length; the percentage
                    // below depends on that value.
                    final int lengthOfFile = conection.getContentLength();
                    // The bytes are read through an 8192-byte buffered stream in 1024-byte chunks,
                    // and each chunk is written before progress is computed.
                    input = new BufferedInputStream(conection.getInputStream(), 8192);
                    output = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while (isDownload && (count = input.read(data)) != -1) {
                        total += count;
                        output.write(data, 0, count);
                        if (isDownload) {
                            // Percentage of bytes received, for example 512000 of 2048000 gives
                            // "25". With a length of -1 the result is negative, such as "-102400",
                            // which the UI runnable treats as a timeout.
                            totalVal = (int) ((total * 100) / lengthOfFile) + "";
                            totallenghtOfFile = lengthOfFile;
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    abort_btn.setEnabled(true);
                                    if (totallenghtOfFile != -1) {
                                        // Converts bytes to MB by 1024000 and keeps two decimal
                                        // digits by padding the fraction text, so 2048000 becomes
                                        // "2.0", then "2" and "00", then "2.00 MB".
                                        String tot[] = (totallenghtOfFile / 1024000f + "").split("\\.");
                                        String decimals = (tot[1] + "00").substring(0, 2);
                                        total_file_txt.setText(tot[0] + "." + decimals + " MB");
                                    } else {
                                        total_file_txt.setText("0 MB");
                                    }
                                    title_txt.setText("Fetching... Please wait!");
                                    // A "-" in the percentage cancels further updates and sends
                                    // message 2, which deletes the file and closes the screen.
                                    if (!totalVal.contains("-")) {
                                        mBar.setProgress(Integer.parseInt(totalVal));
                                        totalPer_txt.setText(Integer.valueOf(totalVal) + " %");

                                    } else {
                                        isDownload = false;
                                        MSG = "Network issues.. You have been Timed-out";
                                        mBar.setProgress(0);
                                        totalPer_txt.setText("0 %");
                                        handler.sendEmptyMessage(2);

                                    }

                                }

                            });
                        }
                    }
                    output.flush();
                    output.close();

                    input.close();
                    Log.d("DownloadManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + "sec");

                } catch (IOException e) {
                    closeQuietly(input);
                    closeQuietly(output);
                    MSG = "Network issues.. You have been Timed-out";
                    FILEPATH = null;
                    handler.sendEmptyMessage(2);
                    return;
                }
                if (!isDownload) {
                    return;
                }
                // Reached only after the whole stream has been copied and closed without an
                // abort; message 0 then opens the saved file.
                FILEPATH = file.getAbsolutePath();
                handler.sendEmptyMessage(0);

            }
        };
        t.start();
    }


    public static File getFileFromURL(Context context, String fileName) throws IOException {
        // Media lives under the app's external files directory in ".MEDIADB/<user id>/"; the user
        // id comes from the shared login details.
        File f = new File(context.getExternalFilesDir(null) + "/.MEDIADB/");

        if (f.exists()) {
            f.renameTo(new File(context.getExternalFilesDir(null) + "/.MEDIADB/"));

        }
        f = new File(context.getExternalFilesDir(null) + "/.MEDIADB/" + WebServices.mLoginUtility.getUser_id());

        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(f, fileName);
        // An existing file is reused as it is, and FileOutputStream then truncates it when the
        // download starts.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    @Override
    public void onClick(View v) {
        // Tracking and submitting run before the switch, so every button click records progress
        // even when a rating dialog interrupts the navigation.
        trackAudioTime();
        submitDataToServer();
        switch (v.getId()) {
            case R.id.btn_next:
                // The direction is remembered so that onRatingBack can continue the same
                // navigation after the dialog.
                isNextButtonClicked = true;
                isNextCourseClicked = false;
                // Same rating conditions as the back button; when they fail, the screen moves
                // straight to the adjacent material.
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                }
                break;

            case R.id.btn_next_course:
                isNextButtonClicked = true;
                isNextCourseClicked = true;
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    // Moves on to the next module's material instead of the next material in this
                    // module.
                    FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, true);
                }
                break;

            case R.id.btn_prev:
                isNextButtonClicked = false;
                isNextCourseClicked = false;
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
                }
                break;
            default:
                break;
        }

    }

    private void showRatingDialog(boolean isBackPressed) {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        // isBackPressed tells the dialog whether it was opened from the back button; this activity
        // is passed as the RatingListener that receives onRatingBack.
        customDialog.setParamCustomDialog(this, meterialUtility.getMaterial_id(), isBackPressed, this);
        customDialog.show(fm, "");
    }

    @Override
    public void onRatingBack() {
        // Continues to the next module after the next-course button, otherwise to the previous or
        // next material according to isNextButtonClicked as last set by onClick.
        if (isNextCourseClicked) {
            FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, true);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }
}
