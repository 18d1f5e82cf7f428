/*
 * Keeps a process-wide list of permission listeners and fans each request result out to them in
 * the order they registered, turning the granted flag into 1 or 0.
 */
package com.ym.sdk.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands permission results to every registered listener.
 */
public class PermissionBus {
    private static final PermissionBus instance = new PermissionBus();
    private final List<IPermission> listeners = new ArrayList<>();

    public static PermissionBus getInstance() {
        return instance;
    }

    public void addRequestPermissionResultListener(IPermission listener) {
        // Skips a listener already in the list, so each one is called once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAllRequestPermissionResultListener() {
        listeners.clear();
    }

    public void sendRequestResult(int requestCode, String[] permissions, boolean granted) {
        for (IPermission listener : listeners) {
            listener.requestPermissionResult(requestCode, permissions, granted ? 1 : 0);
        }
    }
}
