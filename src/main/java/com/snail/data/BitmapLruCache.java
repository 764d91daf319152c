/*
 * Volley image cache backed by an LRU map keyed by URL that sizes each entry by its pixel bytes,
 * so maxSize is a byte budget.
 */
package com.snail.data;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    protected int getBitmapSize(String key, Bitmap value) {
        // Bytes per row times rows; a 100 by 50 ARGB_8888 bitmap has 400-byte rows, so it counts
        // 20000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
