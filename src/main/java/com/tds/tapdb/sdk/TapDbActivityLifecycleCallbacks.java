/*
 * Measures how long the app's pages stay in the foreground and reports each span through
 * TapDB.trackDuration in whole seconds. Lifecycle callbacks only stamp the current time into a
 * message. One worker thread handles every message, so the activity count, the last event time and
 * the session storage change there in posting order. A repeating heartbeat saves the current page
 * and time to storage, and the next session's first creation reports the span saved by the last
 * one.
 */
package com.tds.tapdb.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.tds.tapdb.common.ActivityLifecycleAdapter;

public class TapDbActivityLifecycleCallbacks extends ActivityLifecycleAdapter {
    private final SessionStorage storage;
    private Handler workHandler;
    /**
     * Time of the latest create or start, as stamped on the posting thread; stop durations are
     * measured from it.
     */
    private long lastEventTime;
    private final String timeKey = "time";
    private static final int MSG_ACTIVITY_CREATED = 100;
    private static final int MSG_ACTIVITY_STARTED = 150;
    private static final int MSG_ACTIVITY_STOPPED = 200;
    private static final int MSG_HEARTBEAT = 300;
    private static final int HEARTBEAT_DELAY_MS = 3000;

    /**
     * Created minus destroyed activities; reaching zero stops the heartbeat, and the creation that
     * brings it back to one reports the stored span.
     */
    private int activityCount;

    public TapDbActivityLifecycleCallbacks(Context context) {
        storage = SessionStorage.getInstance(context);
        initWorkHandler();
        lastEventTime = System.currentTimeMillis();
        // The heartbeat begins before any activity is created, so storage is updated from the
        // first tick if a page name is already set.
        workHandler.sendEmptyMessage(MSG_HEARTBEAT);
    }

    private String getCurrentPageName() {
        return TapDB.getCurrentPageName();
    }

    private void postEvent(int msgId) {
        Message msg = workHandler.obtainMessage();
        msg.what = msgId;
        Bundle bundle = new Bundle();
        // The time is taken here on the calling thread, so a busy worker does not shift the
        // measured spans.
        bundle.putLong(timeKey, System.currentTimeMillis());
        msg.setData(bundle);
        workHandler.sendMessage(msg);
    }

    // On the first created activity, reports the duration left over in storage from the previous session.
    private void handleForeground(Message message) {
        activityCount++;
        if (activityCount == 1) {
            long startTime = storage.getStartTime();
            long lastTime = storage.getLastActiveTime();
            // Example: a start of 10000 and a last active time of 70000 give 60000 ms, reported as
            // 60 seconds.
            long timeDiff = lastTime - startTime;
            String pageName = storage.getPageName();

            boolean timeValid = startTime > 0 && lastTime > 0 && timeDiff > 0;
            if (timeValid && !TextUtils.isEmpty(pageName)) {
                TapDB.trackDuration(timeDiff / 1000, pageName);
                // Cleared only after a report, so an invalid or page-less record stays in storage.
                storage.clearStartTime();
                storage.clearLastActiveTime();
                storage.clearPageName();
            }

            Bundle bundle = message.getData();
            if (bundle != null) {
                lastEventTime = bundle.getLong(timeKey);
                // The new session's start is persisted, so later heartbeat records span from here.
                storage.setStartTime(lastEventTime);
            }
            // A session that follows one whose activities were all destroyed starts the heartbeat again.
            if (!workHandler.hasMessages(MSG_HEARTBEAT)) {
                workHandler.sendEmptyMessage(MSG_HEARTBEAT);
            }
        }
    }

    private void initWorkHandler() {
        HandlerThread handlerThread = new HandlerThread("TAP_DB_DATA_THREAD");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                int msgId = message.what;
                if (msgId == MSG_ACTIVITY_CREATED) {
                    handleForeground(message);
                } else if (msgId == MSG_ACTIVITY_STARTED) {
                    recordLastEventTime(message);
                } else if (msgId == MSG_ACTIVITY_STOPPED) {
                    reportStopDuration(message);
                } else if (msgId == MSG_HEARTBEAT) {
                    // Periodically persists the current page and time so the duration survives a process kill.
                    String pageName = getCurrentPageName();
                    if (!TextUtils.isEmpty(pageName)) {
                        storage.setPageName(pageName);
                        storage.setLastActiveTime(System.currentTimeMillis());
                    }
                    // Rescheduled on every tick, even without a page name, until the destroy
                    // handler removes it.
                    workHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_DELAY_MS);
                }
            }
        };
    }

    private void recordLastEventTime(Message message) {
        lastEventTime = message.getData().getLong(timeKey);
        // Each start restarts the span, so the time between a stop and the next start is not
        // counted.
        storage.setStartTime(lastEventTime);
    }

    private void reportStopDuration(Message message) {
        Bundle bundle = message.getData();
        if (bundle != null) {
            long curTime = bundle.getLong(timeKey);
            long diffTime = curTime - lastEventTime;

            String pageName = getCurrentPageName();
            if (lastEventTime > 0 && curTime > 0 && diffTime > 0 && !TextUtils.isEmpty(pageName)) {
                // Integer division truncates: a start at 5000 and a stop at 12500 give 7500 ms,
                // reported as 7 seconds.
                TapDB.trackDuration(diffTime / 1000, pageName);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        postEvent(MSG_ACTIVITY_CREATED);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Counted on the worker like the creations, in posting order, and never while a heartbeat runs.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                activityCount--;
                if (activityCount == 0) {
                    workHandler.removeMessages(MSG_HEARTBEAT);
                }
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        postEvent(MSG_ACTIVITY_STARTED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        postEvent(MSG_ACTIVITY_STOPPED);
    }

}
