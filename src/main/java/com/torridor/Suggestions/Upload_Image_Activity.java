/*
 * Lets the user supply a photo in one of two ways: taking it with the camera, or picking an image
 * through ACTION_GET_CONTENT. A copy of it is then handed to Show_Image_Activity. For the camera,
 * a timestamped output file is created first and its Uri is kept in the file field across
 * recreation. The camera itself gets a FileProvider Uri for that file. When either request returns
 * OK, getRealPathFromURI turns the Uri into a filesystem path, and the image is copied to the File
 * that APIUtility.getFileFromURL gives for chapter_photo.png. That copy's path is sent to the
 * viewer, this screen finishes, and any lookup or copy failure ends in a retry toast instead.
 */
package com.torridor.Suggestions;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.newcode.utils.APIUtility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Upload_Image_Activity extends AppCompatActivity {

    private ImageView back;
    private LinearLayout recording_ll,gallery_ll;
    /**
     * Request codes 1 and 3 must stay distinct, because onActivityResult chooses the camera or
     * gallery branch only by comparing against them.
     */
    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    public  static final int RESULT_LOAD_IMAGE=3;
    /**
     * Set when the camera is launched and read back in onActivityResult. It is saved with the
     * instance state, so it survives the activity being recreated while the camera is open.
     */
    Uri file=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before any click handler or result runs, so a photo taken while the
            // activity was recreated can still be found.
            file = savedInstanceState.getParcelable("file");
        }
        setContentView(R.layout.activity_upload__image);
        back=(ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Upload_Image_Activity.this.finish();

            }
        });


        recording_ll=(LinearLayout) findViewById(R.id.recording_ll);
        gallery_ll=(LinearLayout) findViewById(R.id.gallery_ll);

        recording_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern gives names of the form yyyyMMdd_HHmmss.jpg, so captures started in
                // different seconds get different names.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String formattedDate = df.format(new Date());

                String file_name=formattedDate+".jpg";

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // On IOException, file keeps its previous value, which is null on a first
                    // launch, and the camera is started anyway.
                    file=Uri.fromFile(APIUtility.getFileFromURL(Upload_Image_Activity.this,file_name));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The camera gets a content Uri from the app's FileProvider, whose authority is
                // the package name plus .fileprovider, built from the file Uri's path. With no
                // file, the extra is null.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, file == null ? null : FileProvider.getUriForFile(Upload_Image_Activity.this, getPackageName() + ".fileprovider", new File(file.getPath())));
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        gallery_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("file", file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The camera branch reads the file field rather than data, because the photo is
            // written to the EXTRA_OUTPUT location.
            if (resultCode == RESULT_OK) {
                File  image_file=null;
                // getRealPathFromURI falls back to the Uri's own path when the resolver returns no
                // cursor. A null result means the lookup threw.
                String fileP=getRealPathFromURI(file);
                System.out.println("====file====choose==="+fileP);

                if (fileP==null){
                    Toast.makeText(Upload_Image_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                    return;
                }


                try {
                    // Camera shots and gallery picks are both copied to the same chapter_photo.png
                    // name, so the viewer always gets that one destination path.
                    image_file=APIUtility.getFileFromURL(Upload_Image_Activity.this,"chapter_photo.png");
                    APIUtility.copyDirectory(new File(fileP), image_file);
                    // The camera's original is deleted only after the copy returns without
                    // throwing. An IOException skips this line and leaves the original in place.
                    new File(fileP).delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    image_file=null;
                }

                // image_file is non-null only when getFileFromURL and the copy both succeeded.
                if (image_file!=null){
                    Intent image_viewer=new Intent(Upload_Image_Activity.this, Show_Image_Activity.class);
                    image_viewer.putExtra("file_path",image_file.getAbsolutePath());
                    startActivity(image_viewer);
                    // Finishing removes this screen, so leaving the viewer does not come back to
                    // the chooser.
                    finish();
                }else{
                    Toast.makeText(Upload_Image_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(this, " Picture was not taken ", Toast.LENGTH_SHORT).show();
            } else {
                // failed to capture image
                Toast.makeText(this, " Picture was not taken ", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode==RESULT_LOAD_IMAGE){

            if (resultCode==RESULT_OK){
                // A gallery pick returns its Uri in data. When data is null there is nothing to
                // resolve, so the method returns without a toast.
                if (data==null){
                    return;
                }
                File image_file=null;
                String fileP=getRealPathFromURI(data.getData());
                System.out.println("====file====choose==="+fileP);

                if (fileP==null){
                    Toast.makeText(Upload_Image_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                    return;
                }


                try {
                    image_file=APIUtility.getFileFromURL(Upload_Image_Activity.this,"chapter_photo.png");
                    // Unlike the camera branch, the picked source file is left in place after
                    // copying.
                    APIUtility.copyDirectory(new File(fileP), image_file);
                } catch (IOException e) {
                    e.printStackTrace();
                    image_file=null;
                }

                if (image_file!=null){
                    Intent image_viewer=new Intent(Upload_Image_Activity.this, Show_Image_Activity.class);
                    image_viewer.putExtra("file_path",image_file.getAbsolutePath());
                    startActivity(image_viewer);
                    finish();
                }else{
                    Toast.makeText(Upload_Image_Activity.this, "Please try again!", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Queries the image Uri with a fixed projection and returns the first row's _ID as a string.
     * It returns "0" when the cursor has no rows, and the finally block closes the cursor either
     * way.
     */
    public static String convertImageUriToFile(Uri imageUri, Activity activity) {
        Cursor cursor = null;
        int imageID=0;
        int thumbID=0;
        try {
            String[] proj = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Thumbnails._ID,
                    MediaStore.Images.ImageColumns.ORIENTATION
            };
            cursor = activity.managedQuery(imageUri, proj, null, null, null);
            int image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int thumb_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int file_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                imageID = cursor.getInt(image_column_index);
                thumbID = cursor.getInt(thumb_column_index);
                String path = cursor.getString(file_column_index);
                String details = ((" CapturedImageDetails : \n\n" +
                        " ImageID :" + imageID + "\n" +
                        " ThumbID :" + thumbID + "\n" + " Path :" + path) + "\n");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ("" + imageID);
    }

    /**
     * Queries all columns of the Uri and returns the DATA column of the first row. When the query
     * yields no cursor, it returns the Uri's own path instead.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        String url=null;
        try{
            cursor = getContentResolver().query(contentUri,  null, null, null, null);
            if(cursor == null){
                url=contentUri.getPath();
            }else{
                // An empty cursor, or a DATA column that is absent (index -1), can make the read
                // throw. Any exception is caught, the cursor is closed if still open, and null is
                // returned.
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
