/*
 * Previews a local video named by the "file_path" extra and, when the "screen" extra is "upload",
 * lets the user upload it. onCreate takes the upload name and byte size from that path. The ok
 * button checks them and passes the file to File_Uploader, with this activity as the
 * UploadListener. The result comes back through error or complete, which update
 * Suggestion_Main_Activity.MEDIA_ID and set a result with code 100 for the caller. A JW Player
 * view is created only when the play image is tapped, and pause, back and destroy are forwarded to
 * it once it exists.
 */
package com.torridor.play_video;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.Suggestions.File_Uploader;
import com.torridor.Suggestions.Suggestion_Main_Activity;
import com.torridor.WebServices.MediaPlaybackService;
import com.torridor.discussions.UploadListener;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JW_Player_Activity extends BaseActivity implements UploadListener {
    private ImageView play_img;
    private ImageView cancel_img;
    /**
     * Last path segment of "file_path", sent to the uploader as the file name; stays "" when the
     * path extra is empty.
     */
    String FILENAME="";
    private ImageView ok_img;
    private ImageView back;
    RelativeLayout rl;
    /**
     * Byte length of the file at "file_path"; 0 when the path is empty or the file does not exist,
     * since File.length() returns 0 for a missing file.
     */
    long size=0;

    private TextView video_title;

    private static final String TAG = "VideoActivity";

    /**
     * Null until the play image is tapped, which is why every lifecycle method checks it first.
     */
    private JWPlayerView mPlayerView;

    private MediaPlaybackService mMediaPlaybackService;

    private boolean mIsBound;

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            mMediaPlaybackService = ((MediaPlaybackService.MediaPlaybackServiceBinder) service)
                    .getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mMediaPlaybackService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not recreate the activity in the middle
        // of an upload.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_jw_player);
        video_title=(TextView)findViewById(R.id.video_title);
        play_img=(ImageView)findViewById(R.id.youtube_img);
        cancel_img=(ImageView)findViewById(R.id.cancel_img);
        ok_img=(ImageView)findViewById(R.id.ok_img);
        rl=(RelativeLayout)findViewById(R.id.rl);
        back = (ImageView) findViewById(R.id.back);

        // The upload controls in rl stay visible only when "screen" equals "upload", ignoring
        // case; every other screen gets a preview-only layout.
        if (!getIntent().getStringExtra("screen").equalsIgnoreCase("upload")){
            rl.setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ok_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks the upload when either the name or the size is empty, so both must be set
                // to continue.
                if( FILENAME.equalsIgnoreCase("") || size==0){
                    Toast.makeText(JW_Player_Activity.this,"Can't Upload. Please try again.",Toast.LENGTH_LONG).show();
                    return;
                }
                // Passes this activity as the listener, so the outcome comes back through error()
                // or complete() below.
                new File_Uploader(JW_Player_Activity.this,getIntent().getStringExtra("file_path"), APIUtility.UPLOAD_FILE,FILENAME,size,"VIDEO",true,JW_Player_Activity.this);

            }
        });

        System.out.println("======="+getIntent().getStringExtra("file_path"));

        File file = new File(getIntent().getStringExtra("file_path"));


        String  myString= getIntent().getStringExtra("file_path");
        if (!TextUtils.isEmpty(myString)) {

            // Takes the segment after the last "/"; for "/sdcard/DCIM/v.mp4" this gives "v.mp4",
            // and a trailing "/" is ignored because split drops trailing empty strings.
            String[] strarray = myString.split("/");


            System.out.println("===="+strarray[strarray.length-1]);
            FILENAME=strarray[ strarray.length-1];
            size=file.length();
        }

        play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create the player configuration
                PlayerConfig config = new PlayerConfig.Builder()
                        .file(getIntent().getStringExtra("file_path"))
                        .autostart(true)
                        .build();
                // Instantiate the player using the config
                if (mPlayerView != null) {
                    mPlayerView.onDestroy();
                    ((ViewGroup)findViewById(R.id.container)).removeView(mPlayerView);
                }
                mPlayerView = new JWPlayerView(JW_Player_Activity.this, config);
                // Each tap replaces the previous player, which is destroyed and removed;
                // setFullscreen(false, false) keeps it inline within the layout.
                mPlayerView.setFullscreen(false, false);
                ViewGroup container = (ViewGroup)findViewById(R.id.container);
                // The player fills the container.
                container.addView(mPlayerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        });

    }

    private void uploadDialog(String response){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.logout_dialog);
        TextView title_dialog = (TextView) dialog.findViewById(R.id.title_dialog);
        TextView desc_dialog = (TextView) dialog.findViewById(R.id.desc_dialog);
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        Button submit_btn = (Button) dialog.findViewById(R.id.submit_btn);
        title_dialog.setVisibility(View.GONE);
        cancel_btn.setVisibility(View.GONE);
        submit_btn.setVisibility(View.VISIBLE);
        desc_dialog.setText("Your Answer is successfully submitted to \n Admin for review");
        desc_dialog.setTextSize(10);
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        ok_btn.setVisibility(View.GONE);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file=new File(getIntent().getStringExtra("file_path"));
                if (file.exists()){
                    file.delete();
                }
                dialog.dismiss();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file=new File(getIntent().getStringExtra("file_path"));
                if (file.exists()){
                    file.delete();
                }
                Toast.makeText(JW_Player_Activity.this,"Successfully Uploaded!",Toast.LENGTH_LONG).show();
                finish();

            }
        });

        dialog.show();


    }


    @Override
    protected void onPause() {
        // Background audio is turned off before pausing, so playback stops with the activity;
        // player exceptions are only printed, so super.onPause() still runs.
        if (mPlayerView != null) {
            try {
                mPlayerView.setBackgroundAudio(false);
                mPlayerView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // While the player is full screen, back does nothing here; only an inline player, or no
        // player at all, lets the activity close.
        try {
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
    protected void onDestroy() {
        try {
            if (mPlayerView != null) {
                // The player is released before super.onDestroy(), and any failure is caught so
                // that the super call is still reached.
                mPlayerView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void doBindService() {
        Intent in = new Intent(JW_Player_Activity.this, MediaPlaybackService.class);
        bindService(in, mServiceConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    private void doUnbindService() {
        if (mIsBound) {
            unbindService(mServiceConnection);
            mIsBound = false;
        }
    }

    @Override
    public void error(String msg) {
        // The shared MEDIA_ID is cleared and a failure result is set, but the activity stays open
        // so the user can try again.
        Suggestion_Main_Activity.MEDIA_ID="";
        Intent intent = new Intent();
        intent.putExtra("success", false);
        setResult(100, intent);

    }

    @Override
    public void complete(int id, String msgId, String response) {
        // The id is stored as a string in both the shared static field and the "media_id" extra
        // that the caller reads.
        Suggestion_Main_Activity.MEDIA_ID=""+id;
        Intent intent = new Intent();
        intent.putExtra("success", true);
        intent.putExtra("media_id",""+id);
        try {
            // The "data" object is put as the "response" extra, but the raw reply put after this
            // block replaces it; the caller reads "data" from that raw reply.
            JSONObject jsonObject=new JSONObject(response);
            intent.putExtra("response", jsonObject.optJSONObject("data").toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("response", response);
        // The result must be set before finish(), so that the caller receives code 100 along with
        // these extras.
        setResult(100, intent);

        finish();

    }


}
