/*
 * Shows one image full screen in a zoomable view, with the title taken from the "title" extra. A
 * background thread loads the image from the "imgurl" extra and falls back to the Base64 string in
 * FlashCard_Activity.ImgString when the download throws or yields no bitmap. A Handler built on
 * the main thread then hides the progress bar and shows whatever bitmap resulted. When a
 * MeterialUtility arrived under "meterial_utility", pressing back records progress for it and a
 * submit response before the activity closes, and it also uploads them when a network is
 * available.
 */
package com.torridor.play_video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridor.CustomView.AutoLogout;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.MeterialUtility;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class FullScreenImageActivity extends BaseActivity {
    ImageView back;
    private MeterialUtility mMeterialUtility;
    TouchImageView imageView;
    /**
     * Written by the loader thread and read by the Handler on the main thread once the loader has
     * sent its message.
     */
    Bitmap imageBitmap;
    ProgressBar progressBar;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    private int position=-1;
    private CoinsAllocatedModel coinsAllocatedModel;
    /**
     * Never reassigned here, so addSubmitResponse always receives an empty string for it.
     */
    private String redeem = "";
    private String noOfCoins = "";
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreenimage);
        back= findViewById(R.id.back);
        imageView=findViewById(R.id.imageView);
        tvTitle=(TextView)findViewById(R.id.toolbar_title);

        String title=getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // Only set when the extra is present; if it stays null, back just finishes without
        // recording anything.
        if (getIntent().hasExtra("meterial_utility")){
            mMeterialUtility= (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        }


        progressBar=findViewById(R.id.progressBar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Material bookkeeping runs only for screens opened with a material; plain image
                // views skip straight to finish().
                if (mMeterialUtility!=null) {
                    {
                        DataBase dataBase = DataBase.getInstance(FullScreenImageActivity.this);
                        // Both local writes go through DataBase whatever the connectivity, while
                        // SubmitData below runs only when isNetworkAvailable reports a connection.
                        new WebServices().setProgressOfMaterial(dataBase, mMeterialUtility, "1", "1", "0");
                        new WebServices().addSubmitResponse(dataBase, mMeterialUtility, mMeterialUtility.getCurrent_complete_per(), "", "", "", null, redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
                        if (WebServices.isNetworkAvailable(FullScreenImageActivity.this)){
                            new SubmitData(FullScreenImageActivity.this, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), null, DataBase.getInstance(FullScreenImageActivity.this)).execute();
                        }
                    }
                }
                finish();
            }
        });

        // A no-argument Handler binds to the Looper of the thread that creates it, here the main
        // thread, so handleMessage may touch views that the worker thread must not.
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                progressBar.setVisibility(View.GONE);
                // The bitmap can still be null when both the URL and the Base64 string fail, so
                // the view is only updated when decoding gave a result.
                if(imageBitmap!=null)
                    imageView.setImageBitmap(imageBitmap);
            }
        };


        new Thread(){
            @Override
            public void run() {
                try {
                    imageBitmap = getBitmapFromURL(getIntent().getStringExtra("imgurl"));
                }catch (Exception e){
                    /* Fall back to the Base64 string image */
                    if (!FlashCard_Activity.ImgString.equalsIgnoreCase("")) {
                        byte[] decodedString = Base64.decode(FlashCard_Activity.ImgString, Base64.DEFAULT);
                        imageBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    }
                    handler.sendEmptyMessage(0);


                }

                // Covers the case where getBitmapFromURL returns null without throwing, either
                // because it caught an IOException itself or because BitmapFactory could not
                // decode the bytes.
                if(imageBitmap==null) {
                   /* Fall back to the Base64 string image */
                    if (!FlashCard_Activity.ImgString.equalsIgnoreCase("")) {
                        byte[] decodedString = Base64.decode(FlashCard_Activity.ImgString, Base64.DEFAULT);
                        imageBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    }
                }
                // The message is always sent, so the progress bar is hidden even when no image
                // could be produced.
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    /**
     * Must run off the main thread, because Android rejects network I/O on the UI thread; returns
     * null instead of throwing on an IOException.
     */
    public Bitmap getBitmapFromURL(String link)
    {
        try{
            URL url = new URL(link);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream input = connection.getInputStream();
            try {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);

                return myBitmap;
            } finally {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
                connection.disconnect();
            }

        } catch(IOException e)
        {
            e.printStackTrace();
            Log.e("getBmpFromUrl error: ", e.getMessage().toString());
            return null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Hands the activity to AutoLogout on every resume, including returns from the background.
        AutoLogout.autoLogout(this);
    }
}
