package com.ym.sdk.listener;

/**
 * Activity events the game side may follow; set through YMSDK.setActivityCallback.
 */
public class BaseActivityCallback {
    public void onResume() {
    }
}
