/*
 * Lets the user supply audio in one of two ways: recording it in Audio_Recorder_Activity, or
 * picking an audio item through ACTION_GET_CONTENT. Play_Audio_Activity is then opened on a copy.
 * Both results arrive in onActivityResult, which picks its branch by request code and resolves
 * data.getData() to a filesystem path with getRealPathFromURI. It then copies that file to the
 * File that APIUtility.getFileFromURL gives for chapter_audio.mp3. The player receives the copy's
 * path with screen set to upload, and this screen finishes. A missing path or a failed copy shows
 * a retry toast instead.
 */
package com.torridor.Suggestions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.newcode.utils.APIUtility;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Upload_Music_Activity extends AppCompatActivity {

    private ImageView back;
    private LinearLayout recording_ll,gallery_ll;
    public  static final int RESULT_LOAD_AUDIO=3;

    /**
     * Must differ from RESULT_LOAD_AUDIO, because onActivityResult tells the two sources apart
     * only by this code.
     */
    public static final int REQUESTCODE_RECORDING = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload__music);
        back=(ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Upload_Music_Activity.this.finish();

            }
        });

        recording_ll=(LinearLayout) findViewById(R.id.recording_ll);
        gallery_ll=(LinearLayout) findViewById(R.id.gallery_ll);


        recording_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Intent = new Intent(Upload_Music_Activity.this, Audio_Recorder_Activity.class);
                // The recorder is expected to finish with RESULT_OK and to put the recording's Uri
                // in its result Intent, which onActivityResult reads.
                startActivityForResult(Intent, REQUESTCODE_RECORDING);
            }
        });

        gallery_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                startActivityForResult(intent, RESULT_LOAD_AUDIO);
            }
        });

    }
    /**
     * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY. That
     * flag limits matches to activities that accept the default category used by startActivity.
     */
    public static boolean isAvailable(Context ctx, Intent intent)
    {
        final PackageManager mgr = ctx.getPackageManager();
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code this screen starts owns one branch. Every other code falls through to
        // super at the end.
        if (requestCode == REQUESTCODE_RECORDING) {

            if (resultCode == RESULT_OK) {
                // Audio recorded and now available from "data" intent
                Uri uri = data.getData();
                File Audiofile=null;
                // This branch has no null check on data, so it requires the recorder to return a
                // result Intent that carries a Uri.
                String fileP=getRealPathFromURI(data.getData());
                System.out.println("====file====choose==="+fileP);

                if (fileP==null){
                    Toast.makeText(Upload_Music_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    // Recordings and gallery picks both land in the chapter_audio.mp3 copy, and
                    // the source file is left where it was.
                    Audiofile= APIUtility.getFileFromURL(Upload_Music_Activity.this,"chapter_audio.mp3");
                    APIUtility.copyDirectory(new File(fileP), Audiofile);
                } catch (IOException e) {
                    e.printStackTrace();
                    Audiofile=null;
                }



                // Non-null only when getFileFromURL and the copy both succeeded.
                if (Audiofile!=null){
                    Intent audio_player=new Intent(Upload_Music_Activity.this, Play_Audio_Activity.class);
                    audio_player.putExtra("file_path",Audiofile.getAbsolutePath());
                    audio_player.putExtra("screen", "upload");
                    startActivity(audio_player);
                    finish();
                }else{
                    Toast.makeText(Upload_Music_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                }



            } else {
                // Audio was not recorded
                System.out.println("======URI AUDIO= ERROR===");
            }

        }else if (requestCode==RESULT_LOAD_AUDIO){
            if (resultCode==RESULT_OK){

                // A null data means there is no Uri to resolve, so the method returns silently
                // with no toast.
                if (data==null){
                    return;
                }
                File Audiofile=null;
                String fileP=getRealPathFromURI(data.getData());
                System.out.println("====file====choose==="+fileP);

                if (fileP==null){
                    Toast.makeText(Upload_Music_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                    return;
                }


                try {
                    Audiofile=APIUtility.getFileFromURL(Upload_Music_Activity.this,"chapter_audio.mp3");
                    APIUtility.copyDirectory(new File(fileP), Audiofile);
                } catch (IOException e) {
                    e.printStackTrace();
                    Audiofile=null;
                }

                if (Audiofile!=null){
                    Intent audio_player=new Intent(Upload_Music_Activity.this, Play_Audio_Activity.class);
                    audio_player.putExtra("file_path",Audiofile.getAbsolutePath());
                    audio_player.putExtra("screen", "upload");
                    startActivity(audio_player);
                    finish();
                }else{
                    Toast.makeText(Upload_Music_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                }

            }
        } else {
            // Passes results for request codes this screen did not start to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Same lookup as the image screen: all columns are queried and DATA is read from the first
     * row. The Images DATA constant is the shared MediaColumns path column, so it also names the
     * path column for audio rows.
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
            // Any exception, such as reading from an empty cursor, yields null after the cursor is
            // closed.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        return  url;
    }

}
