/*
 * Holds the log tag used by the network logging and retry classes.
 */
package com.ym.network;

public final class NetworkConstants {
    public static final String TAG = "network";
}
