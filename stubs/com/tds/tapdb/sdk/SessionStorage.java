/*
 * Stand-in for TapDB's session store (com.tds.tapdb.sdk.SessionStorage): the current page, its
 * start and the last time the app was seen active, kept in SharedPreferences so they outlive the
 * process. Nothing stored reads as 0 or null.
 */
package com.tds.tapdb.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStorage {

    private static final String START_TIME = "start_time";
    private static final String LAST_ACTIVE_TIME = "last_active_time";
    private static final String PAGE_NAME = "page_name";

    private final SharedPreferences prefs;

    private SessionStorage(Context context) {
        prefs = context.getSharedPreferences("tapdb_session", Context.MODE_PRIVATE);
    }

    public static SessionStorage getInstance(Context context) {
        return new SessionStorage(context.getApplicationContext());
    }

    public long getStartTime() {
        return prefs.getLong(START_TIME, 0);
    }

    public long getLastActiveTime() {
        return prefs.getLong(LAST_ACTIVE_TIME, 0);
    }

    public String getPageName() {
        return prefs.getString(PAGE_NAME, null);
    }

    public void setStartTime(long time) {
        prefs.edit().putLong(START_TIME, time).apply();
    }

    public void setLastActiveTime(long time) {
        prefs.edit().putLong(LAST_ACTIVE_TIME, time).apply();
    }

    public void setPageName(String pageName) {
        prefs.edit().putString(PAGE_NAME, pageName).apply();
    }

    public void clearStartTime() {
        prefs.edit().remove(START_TIME).apply();
    }

    public void clearLastActiveTime() {
        prefs.edit().remove(LAST_ACTIVE_TIME).apply();
    }

    public void clearPageName() {
        prefs.edit().remove(PAGE_NAME).apply();
    }
}
