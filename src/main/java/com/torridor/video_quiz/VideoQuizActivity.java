/*
 * Runs a video-answer quiz for one material: the questions are loaded from the local database, or
 * restored from saved state, and the user moves through them with Next and Previous while typing a
 * comment for each. A video is recorded with the camera or picked from the gallery after a
 * permission check. It is then handed to JW_Player_Activity under request code 100, whose result
 * stores a media id and server response on the current question. After the last question,
 * saveQuizResponse builds a JSON answer array, records progress, coins and the submission, and
 * opens a thank-you screen. The list and currentQuestion are shared state: most handlers read or
 * write the entry at that index.
 */
package com.torridor.video_quiz;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.play_video.JW_Player_Activity;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuizUtils;
import com.torridor.quiz.ThankYou_Activity;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.MeterialUtility;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for every view wired in setListeners, and as the RatingListener
 * handed to CustomDialog.
 */
public class VideoQuizActivity extends BaseActivity implements View.OnClickListener, RatingListener {

    /**
     * Type code accepted by getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Request code for the gallery picker, handled in onActivityResult.
     */
    public static final int RESULT_LOAD_VIDEO = 3;
    /**
     * CAMERA and GALLERY double as permission request codes, so onRequestPermissionsResult knows
     * which action to resume.
     */
    private static final int CAMERA = 101;
    private static final int GALLERY = 102;
    /**
     * Request code for the camera capture intent; 100 is the code used separately for
     * JW_Player_Activity.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    @BindView(R.id.back)
    ImageView ivBack;

    @BindView(R.id.title_txt)
    TextView mTvTitle;

    @BindView(R.id.tv_question)
    TextView mTvQuestion;

    @BindView(R.id.count_txt)
    TextView mTvCount;

    @BindView(R.id.commentEditView)
    EditText commentEditView;
    @BindView(R.id.previous_btn)
    Button previous_btn;
    @BindView(R.id.next_btn)
    Button next_btn;

    @BindView(R.id.rl_jw_player)
    LinearLayout rlJwPlayer;

    @BindView(R.id.ll_video)
    LinearLayout llVideo;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.tv_upload_new)
    TextView tvUploadNew;
    private MeterialUtility mMeterialutility;
    private WebServices mWebServices;
    private DataBase mDatabase;
    /**
     * Questions of this quiz; each Data_util carries the user's comment, uploaded video response
     * and answer ids, and the whole list is saved in onSaveInstanceState.
     */
    private ArrayList<Data_util> list;
    /**
     * Index into list of the question on screen.
     */
    private int currentQuestion = 0;
    /**
     * Non-null only while a player view is attached to the container; stopPlayer resets it.
     */
    private JWPlayerView jwPlayerView;

    /**
     * Kept in the instance state because the activity can be recreated while the camera app is in
     * front, and onActivityResult reads the recorded file's path back from it.
     */
    private Uri fileUri; // output file for the recorded video

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_quiz2);
        mDatabase = DataBase.getInstance(this);
        mWebServices = new WebServices();
        ButterKnife.bind(this);
        setListeners();

        // The material passed by the caller is required, since it is dereferenced right below.
        mMeterialutility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        mixPanelManager.startquizflash(this, WebServices.mLoginUtility.getEmail(), mMeterialutility.getTitle(), "Video Quiz");
        mTvTitle.setText(mMeterialutility.getTitle());
        // On recreation the list, position and capture Uri come from the bundle, so unsaved
        // comments and uploads are kept rather than reloaded from the database.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
            list = (ArrayList<Data_util>) savedInstanceState.getSerializable("list");
            currentQuestion = savedInstanceState.getInt("pos", 0);
            if (list != null && list.size() > 0) {
                showQuestion(currentQuestion);
                showUploadedVideo();
            } else {
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Fresh start: the quiz JSON for this user and material is read from the local
            // database, parsed into the shared WebServices.questionUtility, and its question list
            // used.
            String quizData = mDatabase.getQuizData(WebServices.mLoginUtility.getUser_id(), mMeterialutility.getMaterial_id());
            // When stored quiz data is empty or invalid the user is told and the screen closes.
            if (!TextUtils.isEmpty(quizData) && mWebServices.isValid(quizData)) {
                WebServices.questionUtility = mWebServices.parseQuestionData(quizData);
                list = WebServices.questionUtility.getData_utils();
                if (list != null && list.size() > 0) {
                    showQuestion(currentQuestion);
                    showUploadedVideo();
                } else {
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read back in onCreate.
        outState.putSerializable("list", list);
        outState.putInt("pos", currentQuestion);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before the view hierarchy goes away.
        stopPlayer();
        super.onDestroy();
    }

    private void setListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_upload_video).setOnClickListener(this);
        findViewById(R.id.ll_record_video).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.previous_btn).setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        tvUploadNew.setOnClickListener(this);
    }

    /**
     * Stops playback, releases the surface, detaches the view from the container and clears the
     * field, so a later playVideo builds a fresh player; does nothing when no player exists.
     */
    private void stopPlayer() {
        if (jwPlayerView != null) {
            jwPlayerView.stop();
            jwPlayerView.destroySurface();
            ((RelativeLayout) findViewById(R.id.container)).removeView(jwPlayerView);
            jwPlayerView = null;
        }
    }


    /**
     * Fills the screen for the question at position: restores its saved comment, resets to the
     * record/upload panel, sets the navigation buttons and texts, then shows the player panel if a
     * video was already uploaded.
     */
    private void showQuestion(int position) {
        // Refilling the box from the entry keeps what was typed when moving back and forth.
        if (!TextUtils.isEmpty(list.get(position).getUser_input())) {
            commentEditView.setText(list.get(position).getUser_input());
        } else {
            commentEditView.getText().clear();
        }
        // Reset to the record/upload panel first; showUploadedVideo below switches to the player
        // panel when this question already has a response.
        llVideo.setVisibility(View.VISIBLE);
        rlJwPlayer.setVisibility(View.GONE);
        stopPlayer();
        if (list != null && position < list.size()) {
            Data_util questionbank = list.get(position);
            // With 3 questions, position 0 hides Previous, 1 shows Previous and Next, and 2 shows
            // Previous and Done. A one-question quiz matches position 0 first, so it shows Next,
            // yet Next still submits because it is also the last index.
            if (position == 0) {
                previous_btn.setVisibility(View.GONE);
                next_btn.setText("Next");
            } else if (position == list.size() - 1) {
                previous_btn.setVisibility(View.VISIBLE);
                next_btn.setText("Done");
            } else if (position < list.size() - 1) {
                previous_btn.setVisibility(View.VISIBLE);
                next_btn.setText("Next");
            }
            if (questionbank != null) {
                // For example, position 0 of 4 shows "Q1. " plus the HTML-rendered text, and a
                // count of "1/4".
                mTvQuestion.setText("Q" + (position + 1) + ". " + Html.fromHtml(questionbank.getQuestion_description()));
                mTvCount.setText((position + 1) + "/" + list.size());
                // showUploadedVideo reads currentQuestion rather than position; every caller
                // passes currentQuestion, so both refer to the same entry.
                showUploadedVideo();
            } else {
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // A rating dialog is offered only when online and the material has no rating number yet;
        // otherwise the screen just closes.
        if (WebServices.isNetworkAvailable(this) && mMeterialutility != null && TextUtils.isEmpty(mMeterialutility.getRateNum())) {
            FragmentManager fm = getSupportFragmentManager();
            CustomDialog customDialog = new CustomDialog();
            customDialog.setParamCustomDialog(this, mMeterialutility.getMaterial_id(), true, this);
            customDialog.show(fm, "");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Lets the user replace an uploaded video: the player is removed and the record/upload
            // panel shown again. The question's stored response stays until a new upload
            // overwrites it.
            case R.id.tv_upload_new:
                stopPlayer();
                rlJwPlayer.setVisibility(View.GONE);
                llVideo.setVisibility(View.VISIBLE);
                if (jwPlayerView != null) {
                    jwPlayerView.destroySurface();
                }
                break;
            case R.id.iv_play:
                playVideo();
                break;
            case R.id.back:
                // The quit event is logged before the back logic runs.
                mixPanelManager.quitmaterial(this, WebServices.mLoginUtility.getEmail(), mMeterialutility.getTitle(), "Quiz", "0");
                onBackPressed();
                break;
            case R.id.ll_record_video:
                // Both capture paths go through the permission check, which starts the action at
                // once or after permissions are granted.
                checkPersmission(CAMERA);
                break;
            case R.id.ll_upload_video:
                checkPersmission(GALLERY);
                break;
            case R.id.next_btn:
                // The typed comment is stored on the current question before moving, since
                // showQuestion overwrites the edit box.
                list.get(currentQuestion).setUser_input(commentEditView.getText().toString().trim());
                // On the last question Next (labelled Done) submits instead of advancing.
                if (currentQuestion == list.size() - 1) {
                    saveQuizResponse();
                } else {
                    currentQuestion++;
                    showQuestion(currentQuestion);
                }
                break;
            case R.id.previous_btn:
                // Ignored on the first question, where the button is hidden anyway.
                if (currentQuestion != 0) {
                    list.get(currentQuestion).setUser_input(commentEditView.getText().toString().trim());
                    currentQuestion--;
                    showQuestion(currentQuestion);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays the current question's uploaded video: the stored response is JSON whose data.file_url
     * is the video address, and a new autostarting JWPlayerView fills the container. A missing
     * response, data object or URL, or unparseable JSON, leaves the screen unchanged.
     */
    private void playVideo() {
        String response = list.get(currentQuestion).getResponse();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject != null) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String file_url = dataObj.optString("file_url");
                        if (!TextUtils.isEmpty(file_url)) {
                            // The play icon is hidden so it does not sit over the player.
                            ivPlay.setVisibility(View.GONE);
                            PlayerConfig playerConfig = new PlayerConfig.Builder()
                                    .file(file_url)
                                    .autostart(true)
                                    .build();
                            jwPlayerView = new JWPlayerView(this, playerConfig);
                            ((RelativeLayout) findViewById(R.id.container)).addView(jwPlayerView,
                                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens the system picker over external videos; the chosen content Uri comes back under
     * RESULT_LOAD_VIDEO.
     */
    private void uploadVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_LOAD_VIDEO);
    }

    /**
     * Runs the requested action right away when the camera and both storage permissions are held.
     * Otherwise it asks for all three with CONSTANT as the request code, so
     * onRequestPermissionsResult resumes the same action.
     */
    private void checkPersmission(final int CONSTANT) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (CONSTANT == CAMERA) {
                recordVideo();
            } else {
                uploadVideo();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CONSTANT);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CONSTANT);
        }
    }

    /**
     * Creates a timestamped output file, passes it to the camera app through the FileProvider, and
     * asks for a front-camera, low-quality capture; the result arrives under
     * CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE.
     */
    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO); // create a file to save the video
        // Without an output location no capture is started.
        if (fileUri == null) {
            Toast.makeText(this, "Please try again!", Toast.LENGTH_LONG).show();
            return;
        }

        // the camera writes through a content Uri; fileUri keeps the file's own path
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(fileUri.getPath()))); // set the video file name
        // ask for the front camera
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);

        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); // set the video quality to low

        // start the Video Capture Intent
        startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    /**
     * returning video uri
     */
    private Uri getOutputMediaFileUri(int type) {
        // Wraps the file as a file Uri; recordVideo and onActivityResult turn its path back into a
        // File.
        File mediaFile = getOutputMediaFile(type);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /**
     * returning video file
     */
    private File getOutputMediaFile(int type) {

        // The app's own pictures folder on external storage, which its FileProvider serves
        File mediaStorageDir = new File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "MyCameraVideo");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the folder cannot be created, and no capture is started then.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraVideo", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File mediaFile;
        // Only the video type is supported; other codes return null.
        if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Three flows land here: camera capture, gallery pick, and the upload screen (request
        // 100), whose result updates the current question.
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // In both branches the recorded file comes from fileUri, the output location set
                // before capture, not from the returned Intent. It is then opened in
                // JW_Player_Activity in upload mode.
                if (data == null) {
                    File file = null;
                    try {
                        file = new File(fileUri.getPath());

                        if (file != null) {
                            Intent intent = new Intent(VideoQuizActivity.this, JW_Player_Activity.class);
                            intent.putExtra("file_path", file.getAbsolutePath());
                            intent.putExtra("screen", "upload");
                            startActivityForResult(intent, 100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    File file = new File(fileUri.getPath());

                    System.out.println("====file====choose===" + file.getAbsolutePath());
                    Intent intent = new Intent(VideoQuizActivity.this, JW_Player_Activity.class);
                    intent.putExtra("file_path", file.getAbsolutePath());
                    intent.putExtra("screen", "upload");
                    startActivityForResult(intent, 100);


                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled recording
                Toast.makeText(this, "User cancelled the video capture.",
                        Toast.LENGTH_LONG).show();
            } else {
                // failed to record video
                Toast.makeText(this, "Video capture failed.", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (requestCode == RESULT_LOAD_VIDEO) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // getPath reads the media DATA column; a null result means no readable file path
                // was found, and the user is asked to retry.
                String videofilePath = getPath(data.getData());
                if (videofilePath != null) {
                    String str = getRealPathFromURI(data.getData());
                    System.out.println("====file====choose===" + str);
                    if (str == null) {
                        Toast.makeText(this, "Please try again!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(this, "Success!", Toast.LENGTH_LONG).show();

                    // A copy of the picked file is written to chapter_video.mp4 via APIUtility. A
                    // failed copy is only logged, and the upload screen still opens with the
                    // original path.
                    try {
                        File file = APIUtility.getFileFromURL(this, "chapter_video.mp4");
                        APIUtility.copyDirectory(new File(str), file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(VideoQuizActivity.this, JW_Player_Activity.class);
                    intent.putExtra("file_path", videofilePath);
                    intent.putExtra("screen", "upload");
                    startActivityForResult(intent, 100);
                } else {
                    Toast.makeText(this, "Please try again!", Toast.LENGTH_LONG).show();
                }
            }

        } else if (requestCode == 100 && data != null) {
            if (data.getBooleanExtra("success", false)) {
                ArrayList<String> ans = new ArrayList<>();
                ans.add(data.getStringExtra("media_id"));
                list.get(currentQuestion).setUser_ans(ans);
                list.get(currentQuestion).setResponse(data.getStringExtra("response"));
                list.get(currentQuestion).setOption_type("VIDEO");
                showUploadedVideo();
                showNextQuestionDialog(true);
            } else {
                showNextQuestionDialog(false);
            }
        }
    }

    /**
     * Switches to the player panel with its play icon when the current question already has an
     * uploaded response, and otherwise leaves the panels as they are. Any running player is
     * removed, so the icon starts a new one.
     */
    private void showUploadedVideo() {
        if (!TextUtils.isEmpty(list.get(currentQuestion).getResponse())) {
            stopPlayer();
            rlJwPlayer.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            llVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Shown after an upload so the user can continue or go back to the course; the default message
     * is replaced by a failure text when isSucess is false.
     */
    private void showNextQuestionDialog(boolean isSucess) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.next_question_layout);
        Button btnNext = (Button) dialog.findViewById(R.id.btn_next);
        Button btnBackToCourse = (Button) dialog.findViewById(R.id.btn_back_to_course);
        TextView tvSuccess = (TextView) dialog.findViewById(R.id.tv_success_message);
        if (!isSucess) {
            tvSuccess.setText(getString(R.string.your_answer_failed));
        }
        // The comment is stored as the Next button does, since each of the dialog's buttons leaves
        // this question.
        list.get(currentQuestion).setUser_input(commentEditView.getText().toString().trim());
        // On the last question the dialog's next button submits the quiz.
        if (currentQuestion == list.size() - 1) {
            btnNext.setText("Submit");
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (currentQuestion == list.size() - 1) {
                    saveQuizResponse();
                } else {
                    // The index advances only when a next question exists.
                    currentQuestion++;
                    showQuestion(currentQuestion);
                }
            }
        });
        // Back to course submits the whole quiz at once, from any question, with the answers
        // gathered so far.
        btnBackToCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                saveQuizResponse();
            }
        });
        dialog.show();
    }

    /**
     * Returns the DATA column of the first row for the Uri, or the Uri's own path when the
     * resolver gives no cursor; any exception yields null.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        try {
            Cursor cursor = getContentResolver().query(contentUri, null,
                    null, null, null);
            if (cursor == null) {
                result = contentUri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                result = cursor.getString(idx);
                cursor.close();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Queries only the DATA column, and returns null when there is no cursor, no such column or no
     * row, without falling back to the Uri path.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(projection[0]);
            String s = null;
            if (column_index >= 0 && cursor.moveToFirst()) {
                s = cursor.getString(column_index);
            }
            cursor.close();
            return s;
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    recordVideo();
                }
            }
            break;
            case GALLERY:
                if (grantResults.length > 0 &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    uploadVideo();
                }
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRatingBack() {

    }

    /**
     * Submits the quiz: builds one JSON object per question and counts the answered ones. It then
     * records analytics, progress, coins and the local and remote submission, opens the thank-you
     * screen and closes this one.
     */
    private void saveQuizResponse() {
        int attempted = 0;
        int unanswered = 0;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            Data_util data_util = list.get(i);
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("question_bank_id", data_util.getQuestion_bank_id());
                jsonObj.put("assign_question_id", data_util.getAssign_question_id());
                jsonObj.put("answer_key", "1");
                jsonObj.put("marks", data_util.getMarks());
                jsonObj.put("question_comment", data_util.getUser_input());
                jsonObj.put("answer_type", "VIDEO");
                jsonObj.put("answer", data_util.getResponse());
                jsonObj.put("answer_type", data_util.getOption_type());

                // A question counts as attempted only when its user_ans list converts to a
                // non-empty string, which an upload sets; a comment alone leaves it unanswered.
                if (!TextUtils.isEmpty(QuizUtils.convertAlToString(data_util.getUser_ans()))) {
                    attempted++;
                } else
                    unanswered++;

                jsonObj.put("time_taken", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObj);
        }
        // Integer percentage rounded down: 2 attempted of 3 gives 200 / 3 = 66. The list is never
        // empty here, since onCreate closes the screen when it is.
        String submitPercen = ((attempted * 100) / list.size()) + "";
        String number = ((attempted)) + "";
        // For that case the score reads "Quiz|100|2|66".
        String score = "Quiz|100|" + number + "|" + submitPercen;
        mixPanelManager.completematerial(this, WebServices.mLoginUtility.getEmail(), mMeterialutility.getTitle(), score, mMeterialutility.getMaterial_id());

        CoinsAllocatedModel coinsAllocatedModel = mMeterialutility.getCoinsAllocatedModel();
        String coins = "0";
        String reedem = "false";

        if (coinsAllocatedModel != null) {
            // Coins are computed as for a 100 percent score, whatever share was attempted.
            int allocatcoins = coinsAllocatedModel.getCoinsAccToPercentage(mMeterialutility, 100, coinsAllocatedModel.getRedeem());
            coins = String.valueOf(allocatcoins);
            reedem = coinsAllocatedModel.getRedeem();
        }

        // Progress is currentQuestion + 1 of the list size: 3 of 3 when submitted from the last
        // question, but 1 of 3 when Back to course is chosen on the first.
        new WebServices().setProgressOfMaterial(mDatabase, mMeterialutility, "" + (currentQuestion + 1),
                "" + list.size(), coins);
        new WebServices().addSubmitResponse(mDatabase, mMeterialutility, submitPercen, number, "" + unanswered, jsonArray.toString(), null, reedem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        // The user's coin total is updated only for a non-zero award.
        if (!TextUtils.isEmpty(coins) && !coins.equals("0")) {
            WebServices.updateTotalCoins(this, coins);
        }
        new SubmitData(this, mMeterialutility, WebServices.mLoginUtility.getUser_id(), null, mDatabase).execute("" + number, "" + unanswered, jsonArray.toString(), "" + submitPercen);
        Intent intent = new Intent(this, ThankYou_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("meterial_Utility", mMeterialutility);
        bundle.putString("msg", "Thank you for submitting your response. Your answers will be evaluated soon.");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
