package com.torridor.downloadImages;

import android.content.Context;
import android.graphics.Bitmap;

import com.torridor.database.DataBase;

/** Image loader for course material images: each downloaded image is also stored in the user's offline image table. */
public class Course_ImageLoader extends ImageLoader {

    private final String mUserId;

    public Course_ImageLoader(Context context, String userId) {
        super(context);
        mUserId = userId;
    }

    @Override
    protected void onImageLoaded(String url, Bitmap bitmap) {
        DataBase.getInstance(mContext).addImage(mUserId, url, bitmap);
    }
}
