package com.ym.sdk;

import android.app.Application;

/**
 * The application the manifest names: joins the SDK parts at start-up.
 */
public class YMApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YMSDK.mainappref = this;
        YMAppLifecycleListener.init(this);
        PluginFactory.getInstance().getPayParams(this);
        MsbGameApp.Companion.getApp().onProxyCreate();
    }
}
