package com.velroria.gtb.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Universal Image Loader display options used by the screens. */
public class BitmapUtil {

    /** List and thumbnail images: memory and disk cached, RGB_565, no placeholder. */
    public static DisplayImageOptions setConfigOfBitmap(Context context) {
        return setConfigOfBitmap(context, 0);
    }

    /**
     * Like {@link #setConfigOfBitmap(Context)} with {@code defRes} shown while loading and for an empty or
     * failed image; 0 means no placeholder.
     */
    public static DisplayImageOptions setConfigOfBitmap(Context context, int defRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defRes)
                .showImageForEmptyUri(defRes)
                .showImageOnFail(defRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Full quality images (big image view, icons with transparency): cached, ARGB_8888, no placeholder. */
    public static DisplayImageOptions setConfigBitmap(Context context) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
}
