/*
 * Splash hooks: showing, and before, after and result of permission requests.
 */
package com.ym.sdk.splash;

public interface SplashCallback {
    void showSplash();

    void requestPermissionBefore();

    void requestPermissionAfter();

    void requestPermissionResultCallback(boolean grantedAllPermission);
}
