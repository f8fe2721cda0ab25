package com.weltemex.citizencard;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The app's Application: sets up the image loader that every list and banner uses. */
public class MyApplication extends Application {
    public static MyApplication instance;

    /** Set when the user backs out of the gesture lock; the lock is asked for again later. */
    public boolean gestureCheckPending;

    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
