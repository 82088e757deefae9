/*
 * Lets the user supply a video in one of two ways: recording it with the camera app, or picking it
 * through ACTION_GET_CONTENT. JW_Player_Activity is then opened with the file's path and screen
 * set to upload. Before recording, getOutputMediaFile builds a timestamped .mp4 path under the
 * app's external files, and fileUri keeps it across recreation. The camera gets a FileProvider Uri
 * for that path. A recorded video is played from that path directly, while a picked video is
 * resolved with getRealPathFromURI and first copied to the File that APIUtility.getFileFromURL
 * gives for chapter_video.mp4. After either success, this screen finishes.
 */
package com.torridor.Suggestions;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.play_video.JW_Player_Activity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Upload_Video_Activity extends BaseActivity {

    private ImageView back;
    TextView video_title;
    private LinearLayout recording_ll,gallery_ll;
    private Uri fileUri;

    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Codes 200 and 3 must stay distinct, because onActivityResult chooses its branch only by
     * comparing against them.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    public  static final int RESULT_LOAD_VIDEO=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the output Uri, so a recording that completes after this activity was
            // recreated can still be found.
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        setContentView(R.layout.activity_video_quiz);
        video_title=(TextView)findViewById(R.id.video_title);
        back=(ImageView) findViewById(R.id.back);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Upload_Video_Activity.this.finish();

            }
        });
        recording_ll=(LinearLayout) findViewById(R.id.recording_ll);
        gallery_ll=(LinearLayout) findViewById(R.id.gallery_ll);

        recording_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                // Returns null when the directory cannot be created, and no capture is started then.
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);  // create a file to save the video
                if (fileUri == null) {
                    Toast.makeText(Upload_Video_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                    return;
                }
                // The camera writes through a content Uri for the same path, issued by the
                // FileProvider whose authority is the package name plus .fileprovider.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(Upload_Video_Activity.this, getPackageName() + ".fileprovider", new File(fileUri.getPath())));  // set the video file name

                // An EXTRA_VIDEO_QUALITY of 1 asks the camera for high quality; 0 would ask for
                // low.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                startActivityForResult(intent,CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
            }
        });
        gallery_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, RESULT_LOAD_VIDEO);
            }
        });

    }

    /** Create a file Uri for saving a video */
    private Uri getOutputMediaFileUri(int type){
        File mediaFile = getOutputMediaFile(type);
        // Wraps the new file as a file Uri, passing on a null from getOutputMediaFile unchanged.
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("fileUri", fileUri);
    }

    /** Create a File for saving a video */
    private File getOutputMediaFile(int type){
        // Videos are written under Pictures/MyCameraVideo in the app's own external files, which
        // its FileProvider serves to the camera.
        File mediaStorageDir = new File(getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), "MyCameraVideo");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // When mkdirs returns false the directory is still missing, so no path is returned.
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraVideo", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
         if (type == MEDIA_TYPE_VIDEO) {
            // The result looks like VID_ followed by the yyyyMMdd_HHmmss stamp and .mp4. Two
            // recordings started within the same second get the same name.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_"+ timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                // The camera wrote to fileUri, whether or not it returns an Intent.
                File video_file=null;
                video_file = new File(fileUri.getPath());

                System.out.println("====file====choose==="+video_file.getAbsolutePath());


                if (video_file!=null){
                    // The recorded file is passed on as it is, not copied to chapter_video.mp4 the
                    // way a gallery pick is.
                    Intent video_player=new Intent(Upload_Video_Activity.this, JW_Player_Activity.class);
                    video_player.putExtra("file_path",video_file.getAbsolutePath());
                    video_player.putExtra("screen", "upload");
                    startActivity(video_player);
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // RESULT_CANCELED gets its own message. Any other non-OK code falls to the generic
                // failure toast below.
                Toast.makeText(this, "User cancelled the video capture.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Video capture failed.", Toast.LENGTH_LONG).show();
            }
        }else if (requestCode==RESULT_LOAD_VIDEO){

            if (resultCode==RESULT_OK){
                // No data means there is no Uri to resolve, so the method returns without a toast.
                if (data==null){
                    return;
                }
                File video_file=null;

                // Gives the DATA column of the picked item, or the Uri's own path when no cursor
                // comes back, or null on any exception.
                String fileP=getRealPathFromURI(data.getData());
                System.out.println("====file====choose==="+fileP);

                if (fileP==null){
                    Toast.makeText(Upload_Video_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                    return;
                }


                try {
                    // The pick is copied to chapter_video.mp4 so the player reads the app's copy.
                    // An IOException clears video_file, which leads to the retry toast.
                    video_file=APIUtility.getFileFromURL(Upload_Video_Activity.this,"chapter_video.mp4");
                    APIUtility.copyDirectory(new File(fileP), video_file);
                } catch (IOException e) {
                    e.printStackTrace();
                    video_file = null;
                }

                if (video_file!=null){
                    Intent video_player=new Intent(Upload_Video_Activity.this, JW_Player_Activity.class);
                    video_player.putExtra("file_path",video_file.getAbsolutePath());
                    video_player.putExtra("screen", "upload");
                    startActivity(video_player);
                    finish();
                }else{
                    Toast.makeText(Upload_Video_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    private String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Queries all columns, reads DATA from the first row, and closes the cursor. An exception
     * there, such as reading an empty cursor, closes the cursor if it is still open and returns
     * null.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        String url=null;
        try{
            cursor = getContentResolver().query(contentUri,  null, null, null, null);
            if(cursor == null){
                url=contentUri.getPath();
            }else{
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                url=cursor.getString(idx);
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
        return  url;
    }

}
