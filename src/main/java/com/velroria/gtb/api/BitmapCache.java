/*
 * Keeps decoded bitmaps in memory keyed by URL and serves them to a Volley ImageLoader;
 * getInstance lazily creates one shared instance, though the public constructor also allows
 * separate ones.
 */
package com.velroria.gtb.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.velroria.gtb.utils.DiskLruCache;

//图片缓存类
public class BitmapCache implements ImageLoader.ImageCache {
    private static BitmapCache instance;
    private LruCache<String, Bitmap> mCache;
    private RequestQueue mRequestQueue;
    private DiskLruCache diskLruCache;

    public BitmapCache() {
        // Capacity is 200 MiB counted in bytes, since sizeOf charges rowBytes × height per bitmap;
        // the least recently used entries are evicted once the total passes it.
        mCache = new LruCache<String, Bitmap>(1024 * 1024 * 200) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }


    @Override
    public Bitmap getBitmap(String url) {
        // A null url yields null without touching the cache, since LruCache rejects null keys.
        if (url == null) {
            return null;
        }
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        mCache.evictAll();
    }

    /**
     * 清空某一个图片的缓存
     */
    public void clearCache(String url) {
        mCache.remove(url);
    }
}
