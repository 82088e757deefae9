/*
 * Shows one image named by the "imgurl" extra, preferring a copy cached on external storage. The
 * cache path is built from the user's first name and the last URL segment. If that file exists, it
 * is decoded at reduced size. Otherwise a background thread downloads the image, writes it as PNG
 * to the cache path from APIUtility.getFileFromURL, and posts an empty message to a Handler. The
 * Handler dismisses the progress dialog and shows the bitmap. The imageBitmap field carries the
 * result from the worker thread to the UI thread.
 */
package com.torridor.Suggestions;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Image_Show_Activity extends BaseActivity implements RatingListener {

    private ImageView imageView;
    /**
     * Written by the download thread and read by the Handler only after its message arrives; stays
     * null when the download or decoding fails.
     */
    private Bitmap imageBitmap;
    private WebServices webServices;
    private TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__show);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        changeStatusBarColor();
        toolbar_title.setText("Image");

        // The back icon opens a CustomDialog with the "id" extra and this activity as listener
        // while a network is available; offline it just finishes.
        ImageView close = (ImageView) findViewById(R.id.back);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebServices.isNetworkAvailable(Image_Show_Activity.this)) {
                    FragmentManager fm = getSupportFragmentManager();
                    CustomDialog mCustomDialog = new CustomDialog();
                    mCustomDialog.setParamCustomDialog(Image_Show_Activity.this, getIntent().getStringExtra("id"), true, Image_Show_Activity.this);
                    mCustomDialog.show(fm, "");
                } else
                    finish();
            }
        });

        webServices=new WebServices();
        imageView=(ImageView)findViewById(R.id.imageView);
        String name=WebServices.mLoginUtility.getFirstname();
        String filename = getIntent().getStringExtra("imgurl").substring(getIntent().getStringExtra("imgurl").lastIndexOf("/"));
        filename = filename.substring(1);

        File file= null;
        try {
            // When the cached file exists, its path overwrites the "imguri" extra, so the check
            // below takes the local branch instead of downloading again.
            file = getFileFromURL(Image_Show_Activity.this,name+"_"+filename);
            if (file.exists()) {
                getIntent().putExtra("imguri",file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A non-empty "imguri" selects the local branch, and the image is drawn only when the
        // cached file exists.
        if(!getIntent().getStringExtra("imguri").equalsIgnoreCase(""))
        {
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 decodes every eighth pixel in each direction, so a 4000x3000
                // photo becomes about 500x375, which keeps memory low.
                options.inSampleSize = 8;
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                imageView.setImageBitmap(bm);
            }
        }
        else if(!getIntent().getStringExtra("imgurl").equalsIgnoreCase(""))
        {
            // Shown before the worker starts and dismissed only from the Handler, so it stays up
            // for the whole download.
            final ProgressDialog dialog = ProgressDialog.show(Image_Show_Activity.this, "", "Please wait...");
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));

            // Created on the main thread with no explicit Looper, so handleMessage runs on the UI
            // thread, where the ImageView may be touched.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (dialog != null)
                        dialog.dismiss();

                    if(imageBitmap!=null)
                    {
                        imageView.setImageBitmap(imageBitmap);
                    }
                }
            };
            Thread checkUpdate = new Thread() {
                public void run() {
                    try {
                        // Network I/O runs here, off the main thread; any exception leaves
                        // imageBitmap null, and the cache write is skipped.
                        imageBitmap=getBitmapFromURL(getIntent().getStringExtra("imgurl"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (imageBitmap != null) {
                        String name = WebServices.mLoginUtility.getFirstname();
                        String filename = getIntent().getStringExtra("imgurl").substring(getIntent().getStringExtra("imgurl").lastIndexOf("/"));
                        filename = filename.substring(1);

                        File file= null;
                        try {
                            // The write uses APIUtility.getFileFromURL, while onCreate looks up
                            // the cache through this class's getFileFromURL; both must give the
                            // same path for later openings to find the file.
                            file = APIUtility.getFileFromURL(Image_Show_Activity.this,name+"_"+filename);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            OutputStream out = new FileOutputStream(file);
                            // PNG is lossless, so the quality value 100 has no effect; the file
                            // keeps its original name and extension whatever the source format
                            // was.
                            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent on success and on failure alike, so the progress dialog is always
                    // dismissed.
                    handler.sendEmptyMessage(0);

                }
            };
            checkUpdate.start();
        }
    }

    /**
     * Opens a plain HTTP(S) connection and decodes the stream. It returns null on an IOException,
     * and also when BitmapFactory cannot decode the data.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("getBmpFromUrl error: ", e.getMessage().toString());
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes, but true is returned for every item, so no selection
        // reaches other handlers.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Builds the per-user download folder under the app's external files directory, creating it
     * when absent, and returns a File for the name without creating the file itself.
     */
    public static File getFileFromURL(Context context, String fileName) throws IOException {
        File currentFolder;
        currentFolder = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/");

        if (currentFolder.exists()) {
            currentFolder.renameTo(new File(context.getExternalFilesDir(null) + "/.BHARTIDB/"));
        }

        File folder_name = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/Downloaded/");
        if (!folder_name.exists()) {
            folder_name.mkdirs();
        }

        File file = new File(folder_name, fileName);
        return file;
    }

    @Override
    public void onRatingBack() {

    }
    private void changeStatusBarColor() {
        // setStatusBarColor exists only from API 21; the system bar background flag must be set
        // and translucency cleared for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
        }
    }

    /**
     * Decodes a file twice: first only the bounds, to read its size, then the pixels at a computed
     * sample size, so a large image never loads in full.
     */
    public static Bitmap decodeSampledBitmapFromFile(
            String imagePath, int reqWidth, int reqHeight) {
        //First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Calculate inSampleSize, Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // RGB_565 stores 2 bytes per pixel instead of 4, halving memory at the cost of alpha and
        // colour depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 1;
        // For a 4000x3000 image with a request of 800x600, height gives round(3000/600)=5, and the
        // width check sees 4000/5=800, not above 800, so 5 is kept.
        if (height > reqHeight) {
            inSampleSize = Math.round((float)height / (float)reqHeight);
        }
        int expectedWidth = width / inSampleSize;
        if (expectedWidth > reqWidth) {
            // When the width check fires, it replaces the height-based value rather than taking
            // the larger: for 3000 wide by 1000 high with a 600x600 request, height gives 2, 1500
            // exceeds 600, so the size becomes round(3000/600)=5.
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        // BitmapFactory rounds the sample size down to a power of two, so 5 decodes as 4.
        options.inSampleSize = inSampleSize;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imagePath, options);
    }
}
