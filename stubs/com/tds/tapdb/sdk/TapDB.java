/*
 * Stand-in for TapDB, TapTap's analytics SDK, which can't be had here. init registers the page
 * tracking (TapDbActivityLifecycleCallbacks) and follows which Activity is in front: that is the
 * current page. An event is sent nowhere; it is written to the Android log under the tag TapDB.
 */
package com.tds.tapdb.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.tds.tapdb.common.ActivityLifecycleAdapter;

public class TapDB {

    private static volatile String currentPageName;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentPageName = activity.getClass().getSimpleName();
            }
        });
        application.registerActivityLifecycleCallbacks(new TapDbActivityLifecycleCallbacks(application));
    }

    public static String getCurrentPageName() {
        return currentPageName;
    }

    public static void trackDuration(long seconds, String pageName) {
        Log.i("TapDB", "page " + pageName + " duration " + seconds + "s");
    }
}
