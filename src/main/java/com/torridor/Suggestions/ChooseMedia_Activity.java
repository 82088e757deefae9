/*
 * Shows a chooser with three image buttons over a transparent window. Each button opens the photo,
 * video or music upload screen and then finishes the chooser, so going back skips it.
 */
package com.torridor.Suggestions;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;

public class ChooseMedia_Activity extends BaseActivity {

    private ImageButton choose_photo_imgbtn,choose_video_imgbtn,choose_music_imgbtn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transparent window background lets the previous screen show around the chooser's
        // layout.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        this.getWindow().setBackgroundDrawable(colorDrawable);

        setContentView(R.layout.activity_choose_media);

        choose_photo_imgbtn = (ImageButton) findViewById(R.id.choose_photo_imgbtn);
        choose_video_imgbtn = (ImageButton) findViewById(R.id.choose_video_imgbtn);
        choose_music_imgbtn = (ImageButton) findViewById(R.id.choose_music_imgbtn);


        choose_photo_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ChooseMedia_Activity.this, Upload_Image_Activity.class);
                startActivity(intent);
                // Finishing here removes the chooser from the back stack, so leaving the upload
                // screen does not return to it. The other two buttons do the same.
                finish();

            }
        });

        choose_video_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseMedia_Activity.this, Upload_Video_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        choose_music_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseMedia_Activity.this, Upload_Music_Activity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
