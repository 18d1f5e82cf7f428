/*
 * Stand-in for the privacy-policy module: a plain dialog whose agree calls enter() and whose refuse
 * calls close(); an agreement once given is remembered.
 */
package com.ym.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class PUtil {
    private static final String AGREED = "agreed";

    public static void checkPrivacyPolicy(Activity activity, IEnterCallback callback) {
        SharedPreferences sp = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (sp.getBoolean(AGREED, false)) {
            callback.enter();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    sp.edit().putBoolean(AGREED, true).apply();
                    callback.enter();
                })
                .setNegativeButton("拒绝", (dialog, which) -> callback.close())
                .show();
    }
}
