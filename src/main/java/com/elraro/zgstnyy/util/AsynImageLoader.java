/*
 * Shows a placeholder on an ImageView at once, then downloads the image on a two-thread pool and
 * hands the decoded bitmap back to the main looper through a Handler. Bitmaps can be kept in a
 * static map that all loaders share, keyed by url.
 */
package com.elraro.zgstnyy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread and sets them on the main thread.
 */
public class AsynImageLoader {

    /**
     * Static and synchronized, because it is filled from pool threads and read on the caller's
     * thread; entries are never evicted.
     */
    private static Map<String, Bitmap> bitmapCache = Collections
            .synchronizedMap(new HashMap<String, Bitmap>());

    private Handler handler;
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    public AsynImageLoader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Shows defaultResId at once, then the image at url once loaded; with cache true the bitmap is
     * kept in memory for later calls with the same url.
     */
    public void showImageAsyn(final ImageView imageView, final String url, int defaultResId,
            final boolean cache) {
        // A cache hit sets the bitmap directly and skips both the placeholder and the download.
        Bitmap cached = cache ? bitmapCache.get(url) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(defaultResId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    return;
                }
                // A failed download or data that can't be decoded leaves the placeholder in place.
                if (bitmap == null) {
                    return;
                }
                if (cache) {
                    bitmapCache.put(url, bitmap);
                }
                // Views may only be changed on the main thread, so the result is posted there
                // rather than set from the pool thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
