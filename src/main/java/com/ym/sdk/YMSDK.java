/*
 * Holds process-wide SDK state behind one instance that is built eagerly: the application set at
 * start-up, the game's result listener and an optional activity callback. Settings are looked up
 * by name among the app's string resources, so mainappref must be set before getParams or
 * getContext is used. A lifecycle forwarder registered with YMAppLifecycleListener drives the
 * activity callback by calling onResume whenever any activity resumes. Results go to the listener
 * when one is set; otherwise they are only logged as errors. Event reports and app messages are
 * only logged.
 */
package com.ym.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.ym.sdk.listener.BaseActivityCallback;
import com.ym.sdk.listener.BaseActivityLifecycleCallbacks;
import com.ym.sdk.listener.IResultListener;
import com.ym.sdk.utils.LogUtil;

import java.util.Arrays;

/**
 * Entry point the channel code and the game share: the running application, its settings (string
 * resources of the app), the game's result listener and the activity tracking of
 * YMAppLifecycleListener.
 */
public class YMSDK {
    private static final String TAG = "YMSDK";
    private static final YMSDK instance = new YMSDK();

    public static Application mainappref;
    public static String ydk = "";

    private IResultListener resultListener;
    private BaseActivityCallback activityCallback;
    /**
     * Reads activityCallback when the resume happens, so the callback set most recently is the one
     * told.
     */
    private final BaseActivityLifecycleCallbacks resumeForwarder = new BaseActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activityCallback != null) {
                activityCallback.onResume();
            }
        }
    };

    private YMSDK() {
    }

    public static YMSDK getInstance() {
        return instance;
    }

    /**
     * The app's setting of that name, or null when the app defines none.
     */
    public static String getParams(String name) {
        Resources res = mainappref.getResources();
        // getIdentifier gives 0 when no string resource of that name exists, and that is mapped to
        // null.
        int id = res.getIdentifier(name, "string", mainappref.getPackageName());
        return id == 0 ? null : res.getString(id);
    }

    public void setActivityCallback(BaseActivityCallback callback) {
        activityCallback = callback;
        // The same forwarder object is passed on every call.
        YMAppLifecycleListener.addLifecycleCallback(resumeForwarder);
    }

    public void setResultListener(IResultListener listener) {
        resultListener = listener;
    }

    public Activity getTopActivity() {
        return YMAppLifecycleListener.getTopActivity();
    }

    public Context getContext() {
        return mainappref;
    }

    public void reportEvent(String type, String event, String value) {
        LogUtil.i(TAG, "reportEvent: " + type + ", " + event + ", " + value);
    }

    public void reportEvent(String type, String event, String value, String extra) {
        LogUtil.i(TAG, "reportEvent: " + type + ", " + event + ", " + value + ", " + extra);
    }

    public void onResult(int code, String msg) {
        if (resultListener == null) {
            LogUtil.e(TAG, "onResult without listener: " + code + ", " + msg);
        } else {
            resultListener.onResult(code, msg);
        }
    }

    public void sendAppMessage(String sdkName, String msg) {
        LogUtil.i(TAG, "sendAppMessage: " + sdkName + ", " + msg);
    }

    public boolean isExistPayPlugin(String name) {
        String plugins = getParams("PAY_PLUGINS");
        // Matches whole comma-separated entries without trimming. With "XMSDK,other", "XMSDK"
        // matches and "XM" does not, and " other" would keep its space.
        return plugins != null && Arrays.asList(plugins.split(",")).contains(name);
    }

    public void exitApp() {
        YMAppLifecycleListener.exitApp();
    }
}
