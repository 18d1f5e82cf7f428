package com.ym.sdk.listener;

/**
 * The game's listener for results such as a granted reward (code 12, the ad spot).
 */
public interface IResultListener {
    void onResult(int code, String msg);
}
