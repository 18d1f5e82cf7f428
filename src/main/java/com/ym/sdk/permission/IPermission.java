package com.ym.sdk.permission;

public interface IPermission {
    /**
     * @param result 1 when every permission was granted, else 0
     */
    void requestPermissionResult(int requestCode, String[] permissions, int result);

    void requestErrorCallback(int errorCode, String message);
}
