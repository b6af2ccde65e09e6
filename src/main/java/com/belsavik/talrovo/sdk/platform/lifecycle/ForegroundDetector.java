/*
 * Detects the app coming back to the foreground by watching activity lifecycle callbacks. Each
 * resume is compared with the time of the last pause. The listener fires only when at least
 * pauseResumeWait milliseconds have passed since that pause, so quick hand-offs between activities
 * within the app are not counted. Only the pause and resume callbacks do anything.
 */
package com.belsavik.talrovo.sdk.platform.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    private static final long DEFAULT_PAUSE_RESUME_WAIT = 3000; // 3 seconds

    private final OnAppForegroundedListener appForegroundedListener;
    private final long pauseResumeWait;
    private long lastPauseTime;

    public ForegroundDetector(OnAppForegroundedListener appForegroundedListener) {
        this(appForegroundedListener, DEFAULT_PAUSE_RESUME_WAIT);
    }

    ForegroundDetector(OnAppForegroundedListener appForegroundedListener, long pauseResumeWait) {
        this.appForegroundedListener = appForegroundedListener;
        this.pauseResumeWait = pauseResumeWait;
        // Setting lastPauseTime to the construction time means a resume within the wait period
        // after creation does not notify the listener.
        this.updateLastPauseTimeToCurrentTime();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Don't need this
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Don't need this
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // With the default 3000 ms, a pause at 10000 and a resume at 12500 gives 12500 >= 13000,
        // which is false, so no notification is sent.
        boolean intervalIsBigEnough = System.currentTimeMillis() >= lastPauseTime + pauseResumeWait;
        if (intervalIsBigEnough) {
            appForegroundedListener.onAppForegrounded();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        updateLastPauseTimeToCurrentTime();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Don't need this
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Don't need this
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Don't need this
    }

    private void updateLastPauseTimeToCurrentTime() {
        lastPauseTime = System.currentTimeMillis();
    }

    public interface OnAppForegroundedListener {
        void onAppForegrounded();
    }
}
