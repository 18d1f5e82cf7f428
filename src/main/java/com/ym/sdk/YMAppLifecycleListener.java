/*
 * Registered once through init, it tracks in static state every activity created and not yet
 * destroyed, plus the most recently resumed one. It forwards three events to the callbacks added
 * through addLifecycleCallback, in the order they were added. enterFirstActivity fires when an
 * activity is created while no top activity is known, onActivityResumed fires on every resume, and
 * exitAppCallback fires when the last tracked activity is destroyed. exitApp finishes every
 * tracked activity and ends the process.
 */
package com.ym.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ym.sdk.listener.BaseActivityLifecycleCallbacks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class YMAppLifecycleListener extends BaseActivityLifecycleCallbacks {

    /**
     * Static collections without locking; Android delivers these lifecycle callbacks on the main
     * thread.
     */
    private static final List<BaseActivityLifecycleCallbacks> PROXY_CALLBACKS = new ArrayList<>();
    private static final Set<Activity> ACTIVITY_SET = new HashSet<>();

    private static Activity topActivity = null;

    private YMAppLifecycleListener() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new YMAppLifecycleListener());
    }

    public static void addLifecycleCallback(BaseActivityLifecycleCallbacks callback) {
        // The check uses equals, so adding the same callback twice keeps one entry.
        if (!PROXY_CALLBACKS.contains(callback)) {
            PROXY_CALLBACKS.add(callback);
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public static void exitApp() {
        if (!ACTIVITY_SET.isEmpty()) {
            for (Activity activity : ACTIVITY_SET) {
                activity.finish();
            }
            ACTIVITY_SET.clear();
            topActivity = null;
        }
        // The process exits even when no activity is tracked.
        System.exit(0);
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        ACTIVITY_SET.add(activity);
        // Nothing clears topActivity except exitApp, so enterFirstActivity normally fires once per
        // process.
        if (topActivity == null) {
            for (BaseActivityLifecycleCallbacks callback : PROXY_CALLBACKS) {
                callback.enterFirstActivity(activity);
            }
            topActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        topActivity = activity;
        if (activity != null) {
            for (BaseActivityLifecycleCallbacks callback : PROXY_CALLBACKS) {
                callback.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        super.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        ACTIVITY_SET.remove(activity);
        // With activities A and B open, destroying A leaves B and sends nothing, and destroying B
        // then sends exitAppCallback. This also happens when the only activity is destroyed to be
        // recreated, because its destroy comes before the new instance's create.
        if (ACTIVITY_SET.isEmpty()) {
            for (BaseActivityLifecycleCallbacks callback : PROXY_CALLBACKS) {
                callback.exitAppCallback();
            }
        }
    }

}
