/*
 * Previews an image whose path arrives in the "file_path" extra and uploads it on request.
 * onCreate decodes the file into the ImageView and records its last path segment and byte length.
 * The confirm button hands both, with the path, to File_Uploader, and passes this activity as its
 * UploadListener. The result is published through the static Suggestion_Main_Activity.MEDIA_ID:
 * complete stores the new media id and closes the screen, while error and the cancel button reset
 * it to an empty string.
 */
package com.torridor.Suggestions;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.discussions.UploadListener;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;

import java.io.File;

public class Show_Image_Activity extends BaseActivity implements UploadListener{

    private TextView video_title;
    private ImageView show_img,cancel_img,ok_img,back;
    /**
     * Last path segment of the image, set in onCreate only when the file exists; while it stays
     * empty the confirm button refuses the upload.
     */
    String FILENAME="";
    /**
     * Byte length of the image from File.length(), zero until the file is found.
     */
    long size=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        video_title=(TextView)findViewById(R.id.video_title);
        show_img=(ImageView)findViewById(R.id.show_img);
        cancel_img=(ImageView)findViewById(R.id.cancel_img);
        ok_img=(ImageView)findViewById(R.id.ok_img);
        back=(ImageView)findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without touching MEDIA_ID, so an id stored earlier is
                // kept.
                finish();
            }
        });
        cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the shared media id so no earlier upload stays recorded in
                // Suggestion_Main_Activity.
                Suggestion_Main_Activity.MEDIA_ID="";
                finish();
            }
        });

        ok_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload is refused when the name or the length is unset, so a file of zero
                // bytes is not sent.
                if(FILENAME.equalsIgnoreCase("") || size==0){
                    Toast.makeText(Show_Image_Activity.this,"Can't Upload. Please try again.",Toast.LENGTH_LONG).show();
                }else {
                    // The outcome returns through error or complete below, which are the only
                    // places in this class that set MEDIA_ID after an upload.
                    new File_Uploader(Show_Image_Activity.this, getIntent().getStringExtra("file_path"),APIUtility.UPLOAD_FILE,FILENAME,size,"IMAGE",true,Show_Image_Activity.this);
                }
            }
        });

        System.out.println("======="+getIntent().getStringExtra("file_path"));

        // The File constructor throws NullPointerException when the extra is missing, so callers
        // must supply "file_path".
        File imgFile = new File(getIntent().getStringExtra("file_path"));
        if(imgFile.exists()){

            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            String path = getIntent().getStringExtra("file_path");

            if (path != null){
                // Example: /storage/pics/photo.jpg splits into an empty string, storage, pics and
                // photo.jpg, and the last part, photo.jpg, becomes FILENAME.
                String[] parts = path.split("/");
                System.out.println("===="+parts[parts.length-1]);
                FILENAME=parts[parts.length-1];
                size=imgFile.length();
            }

            show_img.setImageBitmap(myBitmap);
        }
    }

    /**
     * Shows a non-cancelable message built from the logout_dialog layout with only the submit
     * button visible; submit deletes the local image file, reports success and closes the
     * activity.
     */
    private void uploadDialog(String description) {
        final Dialog dialog = new Dialog(Show_Image_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.logout_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.title_dialog);
        TextView desc = (TextView) dialog.findViewById(R.id.desc_dialog);
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        Button submit_btn = (Button) dialog.findViewById(R.id.submit_btn);
        title.setVisibility(View.GONE);
        cancel_btn.setVisibility(View.GONE);
        submit_btn.setVisibility(View.VISIBLE);
        desc.setText("Your Answer is successfully submitted to \n Admin for review");
        desc.setTextSize(10);
        Button ok = (Button) dialog.findViewById(R.id.ok_btn);
        ok.setVisibility(View.GONE);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler is attached even though the cancel button was hidden above; it
                // removes the image file and leaves the activity open.
                File file=new File(getIntent().getStringExtra("file_path"));
                if(file.exists()) {
                    file.delete();
                }
                dialog.dismiss();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File file=new File(getIntent().getStringExtra("file_path"));
                if(file.exists()) {
                    file.delete();
                }
                Toast.makeText(Show_Image_Activity.this,"Successfully Uploaded!",Toast.LENGTH_LONG).show();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void error(String msg) {
        // A failed upload leaves no media id, the same state as pressing cancel.
        Suggestion_Main_Activity.MEDIA_ID="";
    }

    @Override
    public void complete(int mediaId, String fileName, String response) {
        // The id is stored as a decimal string, so 42 becomes "42".
        Suggestion_Main_Activity.MEDIA_ID=mediaId+"";
        finish();
    }
}
