package com.ym.sdk.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks with empty bodies, plus the app-level events YMAppLifecycleListener
 * forwards: the first activity of the process and the destruction of the last one.
 */
public class BaseActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public void enterFirstActivity(Activity activity) {
    }

    public void exitAppCallback() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
