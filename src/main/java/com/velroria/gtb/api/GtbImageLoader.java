/*
 * Loads images over the network into views through a single Volley ImageLoader backed by its own
 * request queue. SimpleImageGet tags a plain ImageView with the URL it asked for, and the listener
 * applies a bitmap or the fallback image only while that tag still matches. This stops a late
 * reply from overwriting a view that has since been given another URL. NetworkImageGet passes the
 * default and error images to NetworkImageView and lets the view do the loading itself.
 */
package com.velroria.gtb.api;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.velroria.gtb.GTBApplication;

/**
 * 图片加载器
 */
public class GtbImageLoader {

    private RequestQueue mRequestQueue;
    private static GtbImageLoader instance;
    private ImageLoader mImageLoader;

    /**
     * 单例模式获取
     */
    public static synchronized GtbImageLoader getInstance() {
        // Creation is lazy and guarded by the synchronized method, so every caller shares one
        // queue and one ImageLoader.
        if (instance == null) {
            instance = new GtbImageLoader();
        }
        return instance;
    }

    private GtbImageLoader() {
        mRequestQueue = Volley.newRequestQueue(GTBApplication.getAppContext());
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    /**
     * 采用自定义ImageView的显示方式
     */
    public void SimpleImageGet(final ImageView imageView, final String baseUrl, final int defaultRes, final int failedRes) {

        if (imageView == null)
            return;

        // An empty URL clears the tag, so any pending reply for the view's previous URL no longer
        // matches and is ignored.
        if (TextUtils.isEmpty(baseUrl)) {
            imageView.setTag("");
            imageView.setImageResource(defaultRes);
            return;
        }

        // The tag records which URL the view is currently waiting for. The listener checks it
        // before touching the view.
        imageView.setTag(baseUrl);

        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failedRes of 0 means "leave the view as it is" on error.
                if (((String) imageView.getTag()).equals(baseUrl) && 0 != failedRes) {
                    imageView.setImageResource(failedRes);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response,
                                   boolean arg1) {
                // Volley can call this first with a null bitmap while the load is still in flight.
                // That case shows defaultRes, unless defaultRes is 0.
                if (((String) imageView.getTag()).equals(baseUrl)) {
                    if (response.getBitmap() != null)
                        imageView.setImageBitmap(response.getBitmap());
                    else {
                        if (0 != defaultRes)
                            imageView.setImageResource(defaultRes);
                    }
                }
            }
        };

        mImageLoader.get(baseUrl, listener);

    }


    /**
     * 采用网络图片控件的显示方式
     */
    public void NetworkImageGet(final NetworkImageView imageView, String baseUrl, int defResId,
                                int failedResId) {

        if (imageView == null)
            return;

        // NetworkImageView uses the given default and error image ids itself. The tag only mirrors
        // the URL, as in SimpleImageGet.
        imageView.setTag(baseUrl);

        imageView.setDefaultImageResId(defResId);
        imageView.setErrorImageResId(failedResId);
        imageView.setImageUrl(baseUrl, mImageLoader);
    }
}
