/*
 * Fetches images by URL for ImageViews. A memory-cache hit is shown at once; otherwise one of
 * three shared worker threads downloads and decodes the image, caches it and posts it back to the
 * main thread. Each view's latest URL is recorded before any work starts, and a finished download
 * is shown only if the view still wants that URL. Subclasses receive every loaded bitmap through
 * onImageLoaded on a worker thread.
 */
package com.torridor.downloadImages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads URL images into ImageViews on a small thread pool, keeping decoded bitmaps in a memory
 * cache shared by all loaders. A view recycled for another URL before its download ends keeps the
 * newer image.
 */
public class ImageLoader {

    /**
     * Static, so all loaders and subclasses share one 8 MiB cache. sizeOf counts each bitmap's
     * bytes, so a 1000x1000 ARGB_8888 image takes 4 MB, about half the cache.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Three threads shared by every loader, so at most three downloads run at once and the rest
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    protected final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let views that are gone be collected. The map is synchronized because the main
     * thread writes it here and reads it in the posted runnable.
     */
    private final Map<ImageView, String> mRequests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
        mContext = context;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mRequests.put(imageView, url);
        final Bitmap cached = CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            // Even on a cache hit the hook is run on a worker thread, so a subclass can do slow
            // work such as a database write off the main thread.
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    onImageLoaded(url, cached);
                }
            });
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download caches nothing and leaves the view as it was.
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                onImageLoaded(url, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. If the view was since given another URL, this
                        // bitmap is dropped for that view but stays cached.
                        if (url.equals(mRequests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    // Called on the worker thread once an image has been downloaded or found in the memory cache.
    protected void onImageLoaded(String url, Bitmap bitmap) {
    }

    /**
     * Any failure, including a timeout after 10 seconds of connecting or reading, is caught and
     * gives null. decodeStream also gives null for data it cannot decode.
     */
    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            InputStream inputStream = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
