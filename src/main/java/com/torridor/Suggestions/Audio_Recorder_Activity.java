/*
 * Records microphone audio to a per-user file in the app's external files directory. Both storage
 * and audio permissions are requested on open and rechecked when Start is pressed. Start builds a
 * fresh file, configures and starts a MediaRecorder, and starts a one-second timer that drives the
 * clock display. Stop releases the recorder, returns the file's Uri with RESULT_OK, and finishes.
 * Back press cancels the timer and releases any recorder that is still running.
 */
package com.torridor.Suggestions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Records microphone audio to a file, then hands it back to the screen that asked for it.
 */
public class Audio_Recorder_Activity extends AppCompatActivity {

    Button buttonStart, buttonStop;
    /**
     * Non-null only between a successful start and either Stop or back press. The failure paths
     * release it and set it back to null.
     */
    MediaRecorder mediaRecorder ;
    Random random ;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static  final int RequestPermissionCode = 1;
    CountDownTimer timer;
   private TextView timer_txt;
    /**
     * cnt is the number of seconds elapsed since the timer started, and it drives the clock text.
     */
    int cnt = 0,time = 0;
    /**
     * Replaced on each Start press. Stop returns it as the result Uri.
     */
    File AudioSavePathInDevice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio__recorder);

        timer_txt = (TextView) findViewById(R.id.timer_txt);

        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "DIGITAL.ttf");

        timer_txt.setTypeface(custom_font);

        buttonStart = (Button) findViewById(R.id.button);
        buttonStop = (Button) findViewById(R.id.button2);

        // If both permissions are already granted nothing happens here. Otherwise the prompt
        // appears right away, and Start checks again either way.
        if(checkPermission()) {

        }
        else {

            requestPermission();

        }

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(checkPermission()) {

                    try {
                        // Recreates an empty AudioRecording.mp3 under the user's Downloaded
                        // folder. If this throws, recording does not start.
                        AudioSavePathInDevice = Audio_Recorder_Activity.getFileFromURL(Audio_Recorder_Activity.this, "AudioRecording.mp3");

                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    // The output path set here comes from the file created just above, so the
                    // recorder is configured only after that file exists.
                    MediaRecorderReady();

                    try {
                        // prepare must come before start. On either failure the recorder is
                        // released and nulled, so back press does not try to stop it.
                        mediaRecorder.prepare();
                        mediaRecorder.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        mediaRecorder.release();
                        mediaRecorder = null;
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaRecorder.release();
                        mediaRecorder = null;
                        return;
                    }

                    // Disabling Start while recording stops a second press from building another
                    // recorder over the running one.
                    buttonStart.setEnabled(false);
                    buttonStop.setEnabled(true);
                    timer.start();


                    Toast.makeText(Audio_Recorder_Activity.this, "Recording started",
                            Toast.LENGTH_LONG).show();
                } else {
                    requestPermission();
                }

            }
        });

        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stop and release must happen in this order. Afterwards the recorder is nulled,
                // so onBackPressed skips it.
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                timer.cancel();
                buttonStop.setEnabled(false);
                buttonStart.setEnabled(true);

                Toast.makeText(Audio_Recorder_Activity.this, "Recording Completed",
                        Toast.LENGTH_LONG).show();

                // The recording goes back to the screen that asked for it, which opens the player
                // in its upload mode.
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(AudioSavePathInDevice)));
                finish();
            }
        });

         // A duration of Long.MAX_VALUE means onFinish is never reached in practice. The timer
         // ticks every 1000 ms until it is cancelled.
         timer = new CountDownTimer(Long.MAX_VALUE, 1000) {

            public void onTick(long millisUntilFinished) {
                cnt++;
                time++;

              // cnt counts total seconds, so minutes are cnt / 60 wrapped at 60 and the
              // seconds shown are cnt % 60.
              int   minutes = (cnt / (60)) % 60;

                // For example, cnt = 3675 gives minutes (3675 / 60) % 60 = 1 and seconds 15, so
                // the display reads "01:15".
                timer_txt.setText(String.format("%02d:%02d",minutes,cnt % 60));

                if(time==59){
                    time=0;

                }
            }

            public void onFinish() {

            }
        };

    }

    /**
     * MediaRecorder needs the source, then the output format, then the encoder, with the output
     * file set before prepare. Setting them in a different order throws IllegalStateException.
     */
    public void MediaRecorderReady(){
        mediaRecorder=new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(AudioSavePathInDevice.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        // The super call finishes the activity, and the recording resources are released right
        // after.
        super.onBackPressed();
        timer.cancel();
        if (mediaRecorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // right after starting. It is caught so that release still runs.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void requestPermission() {
        // Both permissions are requested in one prompt under the same request code.
        ActivityCompat.requestPermissions(Audio_Recorder_Activity.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length> 0) {
                    // The results follow the order of the requested array: index 0 is storage and
                    // index 1 is audio.
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(Audio_Recorder_Activity.this, "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Audio_Recorder_Activity.this,"Permission Denied",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * True only when both storage and audio permissions are granted.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                        result1 == PackageManager.PERMISSION_GRANTED;
    }

    public static File getFileFromURL(Context context, String fileName) throws IOException {

        File mRclFolder = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/");
        File mnewFolder = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/");

        if (mRclFolder.exists())
            mRclFolder.renameTo(mnewFolder);

        // Builds a per-user folder from getUser_id() under the app's external files directory.
        // mkdirs also creates any missing parent folders.
        File myDir = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/Downloaded/");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File dest_file = new File(myDir, fileName);
        // Any old file is deleted so each recording starts from an empty file. createNewFile
        // throws IOException if the file cannot be made, and the caller catches it.
        if (dest_file.exists())
            dest_file.delete();
        dest_file.createNewFile();
        return dest_file;
    }

}
