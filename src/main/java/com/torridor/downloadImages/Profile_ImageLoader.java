package com.torridor.downloadImages;

import android.content.Context;

/** Image loader for profile pictures. */
public class Profile_ImageLoader extends ImageLoader {

    public Profile_ImageLoader(Context context) {
        super(context);
    }
}
