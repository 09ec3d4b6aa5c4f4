package com.cmcm.cn.loginsdk.util.imageutils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of loaded avatars for Volley's ImageLoader, bounded by the bytes it holds.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> mCache;

    public BitmapCache(int maxSize) {
        // maxSize counts bytes, since sizeOf returns each bitmap's byte count. It is raised to at
        // least 1 because LruCache rejects sizes of 0 or less.
        mCache = new LruCache<String, Bitmap>(Math.max(1, maxSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
