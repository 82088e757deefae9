/*
 * Plays a local audio file named by the "file_path" extra and can upload it. The MediaPlayer is
 * prepared synchronously in onCreate, so play can start at once. The play button toggles start and
 * pause and drives a seek bar measured in percent. A Handler reschedules the bar update every
 * second while audio plays. When the "screen" extra is "upload", an ok/cancel row stays visible,
 * and ok hands the file to File_Uploader. Its complete callback stores the new id in
 * Suggestion_Main_Activity.MEDIA_ID, and error clears it. onDestroy removes pending updates before
 * releasing the player.
 */
package com.torridor.Suggestions;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.discussions.UploadListener;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;

import java.io.File;

public class Play_Audio_Activity extends BaseActivity implements UploadListener
{
    private ImageView back,play;
    private TextView video_title;
    /**
     * True between a tap that starts playback and the next pause or completion; it decides what
     * the play button does next.
     */
    boolean isPlay=false;
    SeekBar seekBarProgress;
    private MediaPlayer mediaPlayer;
    /**
     * Read once after prepare; the seek bar maths divides by it.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * Runs the once-a-second progress loop on the main thread; its callbacks are cleared in
     * onDestroy.
     */
    private final Handler handler = new Handler();
    private ImageView cancel_img,ok_img;
    RelativeLayout rl;
    /**
     * Filled from the last path segment and the file length; the ok button refuses to upload while
     * either is empty or zero.
     */
    String FILENAME = "";
    long size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);

        video_title=(TextView)findViewById(R.id.video_title);
        cancel_img=(ImageView)findViewById(R.id.cancel_img);
        ok_img=(ImageView)findViewById(R.id.ok_img);
        rl = (RelativeLayout)findViewById(R.id.rl);
        // Callers must always supply "screen"; any value other than "upload" (case-insensitive)
        // hides the confirm row, so the screen only plays.
        if(!getIntent().getStringExtra("screen").equalsIgnoreCase("upload"))
            rl.setVisibility(View.GONE);

        back=(ImageView)findViewById(R.id.back);
        play=(ImageView)findViewById(R.id.play);
        seekBarProgress =(SeekBar)findViewById(R.id.seekBar);
        // The updater writes whole percentages from 0 to 100; at the very end, 100 is clamped to
        // this maximum of 99.
        seekBarProgress.setMax(99);

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stopped here so audio does not keep playing between finish and the release in
                // onDestroy.
                mediaPlayer.stop();
                finish();
            }
        });

        cancel_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               mediaPlayer.stop();
                finish();
            }
        });

        ok_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The upload is refused when the name is empty or the size is zero, so a file of
                // zero length is not sent.
                if (FILENAME.equalsIgnoreCase("") || size==0)
                {
                    String msg = "Can't Upload. Please try again.";
                    Toast.makeText(Play_Audio_Activity.this, msg, Toast.LENGTH_LONG).show();
                } else
                {
                    // Sent as "AUDIO", so the attachment opens in the audio player. When the
                    // upload finishes, error or complete below is called.
                    new File_Uploader(Play_Audio_Activity.this, getIntent().getStringExtra("file_path"), APIUtility.UPLOAD_FILE, FILENAME, size, "AUDIO", true,Play_Audio_Activity.this);
                }
            }
        });

        System.out.println("======="+getIntent().getStringExtra("file_path"));
        mediaPlayer = new MediaPlayer();
        File file=new File(getIntent().getStringExtra("file_path"));
        String uriTemplate = getIntent().getStringExtra("file_path");
        if (uriTemplate != null) {
            // For "/x/Downloaded/note.mp3" the split yields "note.mp3" as FILENAME.
            String[] split = uriTemplate.split("/");
            System.out.println("===="+split[split.length-1]);
            FILENAME = split[split.length-1];
            // File.length returns 0 for a missing file, which makes the ok button show its error
            // toast instead of uploading.
            size = file.length();
        }

        // Prepared before the play listener is set, so the first tap can call start directly.
        openAudioFile(getIntent().getStringExtra("file_path"));
        play.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!isPlay)
                {
                    isPlay=true;
                    mediaPlayer.start();
                    play.setImageResource(R.drawable.button_pause);
                }
                else
                {
                    isPlay=false;
                    mediaPlayer.pause();
                    play.setImageResource(R.drawable.button_play);
                }
                // Called on both play and pause; when paused, it sets the bar once and does not
                // reschedule.
                primarySeekBarProgressUpdater();
            }
        });

        seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Seeking applies only while playing; a drag made while paused moves the bar but
                // not the playback position.
                if (mediaPlayer.isPlaying()) {
                    // Integer division happens first: for a 95,000 ms track at 40, 95000/100=950
                    // and 950*40=38,000 ms. Tracks shorter than 100 ms always seek to 0.
                    int progress = mediaFileLengthInMilliseconds / 100 * seekBar.getProgress();
                    mediaPlayer.seekTo(progress);
                }
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The bar's secondary track shows the percentage reported as buffered.
                seekBarProgress.setSecondaryProgress(percent);
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion resets the icon, the bar and isPlay, so the next tap starts again.
                isPlay=false;
                play.setImageResource(R.drawable.button_play);
                seekBarProgress.setSecondaryProgress(0);
                seekBarProgress.setProgress(0);
            }
        });
    }

    /**
     * Both setDataSource and prepare run inside one try, so any failure shows the toast instead of
     * crashing; the duration is still read afterwards.
     */
    private void openAudioFile(String uri) {
        try {
            mediaPlayer.setDataSource(uri);  // initializing media player
            mediaPlayer.prepare();  // preparing media player
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't play this audio file.", Toast.LENGTH_LONG).show();
        }
        mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // getting media length
    }


    private void primarySeekBarProgressUpdater() {
        // The float cast avoids integer division: at 30,000 ms of 120,000 ms, 0.25*100 gives 25.
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            // Reposts itself every 1000 ms only while the player reports playing, so the loop ends
            // by itself after a pause or completion.
            handler.postDelayed(notification,1000);
        }
    }

    private void uploadDialog(final String img_url) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.logout_dialog);
        TextView title_dialog=(TextView)dialog.findViewById(R.id.title_dialog);
        TextView desc_dialog=(TextView)dialog.findViewById(R.id.desc_dialog);
        Button cancel_btn=(Button)dialog.findViewById(R.id.cancel_btn);
        Button submit_btn=(Button)dialog.findViewById(R.id.submit_btn);
        title_dialog.setVisibility(View.GONE);
        cancel_btn.setVisibility(View.GONE);
        submit_btn.setVisibility(View.VISIBLE);
        desc_dialog.setText("Your Answer is successfully submitted to \n Admin for review");
        desc_dialog.setTextSize(10);
        Button ok_btn=(Button)dialog.findViewById(R.id.ok_btn);
        ok_btn.setVisibility(View.GONE);

        cancel_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                File file = new File(getIntent().getStringExtra("file_path"));
                if (file.exists()) {
                    file.delete();
                }
                dialog.dismiss();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                File file = new File(getIntent().getStringExtra("file_path"));
                if (file.exists()) {
                    file.delete();
                }
                Toast.makeText(Play_Audio_Activity.this,"Successfully Uploaded!",Toast.LENGTH_LONG).show();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Leaves through the default back behaviour; the player is released when onDestroy runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
     }

    @Override
    protected void onDestroy() {
        // Pending updates are removed before release, so no queued updater calls
        // getCurrentPosition on a released player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void error(String errormsg) {
        // Clears the shared id, so a failed upload leaves no earlier id behind.
        Suggestion_Main_Activity.MEDIA_ID = "";
    }

    @Override
    public void complete(int insertedId, String fileName, String response) {
        // Stores the id as text, so 57 becomes "57", then closes the player.
        Suggestion_Main_Activity.MEDIA_ID = insertedId+"";
        finish();
    }
}
