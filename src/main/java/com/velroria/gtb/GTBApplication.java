package com.velroria.gtb;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renralia.gtb.base.BaseApplication;

import org.xutils.x;

/**
 * The app's Application: sets up Universal Image Loader and xUtils at start and holds the
 * app-wide flags its callers read.
 */
public class GTBApplication extends BaseApplication {

    /** Cleared on logout. */
    public static boolean isFist = true;
    /** Set once an update has been offered or started. */
    public static boolean isUpdateApp = false;
    /** Set once the optional update dialog has had its turn in this run. */
    private static boolean isLive = false;

    public static boolean isLive() {
        return isLive;
    }

    public static void setIsLive(boolean live) {
        isLive = live;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        x.Ext.init(this);
    }
}
