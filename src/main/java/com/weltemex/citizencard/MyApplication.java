package com.weltemex.citizencard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.weltemex.citizencard.ui.activity.Gestures_Activity;
import com.weltemex.citizencard.util.StringUtils2;

/** The app's Application: sets up the image loader that every list and banner uses. */
public class MyApplication extends Application {
    public static MyApplication instance;

    /** Set when the screen comes back on or the user backs out of the gesture lock; the next setCurrentActivity asks for it. */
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
        if (gestureCheckPending && !StringUtils2.isEmpty(YTUserInfoPref.getInstance(activity).getCustuuid())) {
            gestureCheckPending = false;
            activity.startActivity(new Intent(activity, Gestures_Activity.class));
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
