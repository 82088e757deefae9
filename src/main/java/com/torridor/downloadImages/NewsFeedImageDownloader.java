package com.torridor.downloadImages;

import android.content.Context;

/** Image loader for news feed and material thumbnails. */
public class NewsFeedImageDownloader extends ImageLoader {

    public NewsFeedImageDownloader(Context context) {
        super(context);
    }
}
