package com.soldavio.okjoysdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The game's Application (or its base class): gives the SDK the application context before any
 * SDK call.
 */
public class SoldaVioSdkApplication extends Application {
    public static SoldaVioSdkApplication instance;
    /**
     * The game's Activity that last came to the SDK; SDK screens show their messages on it after
     * they close.
     */
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }
}
