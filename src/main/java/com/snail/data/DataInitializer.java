package com.snail.data;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The app's one Volley queue and the image loader over it, caching in memory. */
public class DataInitializer {
    private static ImageLoader imageLoader;

    public static void initialize(Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(cacheSize));
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
