/*
 * Reads the album from the intent and wires the back button to finish the screen. It then either
 * attaches a PhotoGalleryAdapter over the album's photo list in a three-column GridLayoutManager,
 * or reveals the no-data text.
 */
package com.torridor.PhotoGallery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torridor.PhotoGallery.adapter.PhotoGalleryAdapter;
import com.torridor.PhotoGallery.model.PhotoGalleyCategoryModel;
import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;

/** The photos of one album (Parcelable extra "album") as a grid; a tap opens PhotoDetailActivity. */
public class PhotoGalleryActivityTest extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        // The caller must put the album under "album". Its name and photo list drive everything
        // below.
        PhotoGalleyCategoryModel album = getIntent().getParcelableExtra("album");
        ((TextView) findViewById(R.id.title)).setText(album.getCategoryName());
        // Back only finishes this screen, returning to whichever screen opened it.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvPhoto = (RecyclerView) findViewById(R.id.rv_photo);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found);
        // A null or empty photo list shows the message and leaves the grid without an adapter.
        if (album.getPhotoGalleyModels() != null && album.getPhotoGalleyModels().size() > 0) {
            rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
            rvPhoto.setAdapter(new PhotoGalleryAdapter(album.getPhotoGalleyModels()));
        } else {
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }
}
