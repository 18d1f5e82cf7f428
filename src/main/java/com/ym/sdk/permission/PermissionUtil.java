/*
 * Checks Android runtime permissions and, when any are missing, starts a request by adding a
 * PermissionFragment to the activity, with results delivered through PermissionBus listeners.
 * Every requestPermission overload ends in the four-argument version. That version registers the
 * listener and refills the shared unAcquiredPermissions list through checkPermissions. Under the
 * class lock it then sets the requesting flag and the static requestCode before committing the
 * fragment. realRequestPermissions later reads that list and code, so both must be in place before
 * the fragment runs. resetPermissionUtil clears listeners, list and flag and restores code 100,
 * and showNormalDialog offers the app's settings page or closes the activity.
 */
package com.ym.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.ym.sdk.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class PermissionUtil {

    private static final String TAG = "permission";
    /**
     * Request code that realRequestPermissions passes to the system; requestPermission overwrites
     * it for each new request, and reset puts it back to 100.
     */
    private static int requestCode = 100;
    /**
     * Written by checkPermissions and read by realRequestPermissions; each check clears it first,
     * so it only ever holds the result of the most recent check.
     */
    private static List<String> unAcquiredPermissions = new LinkedList<>();

    private PermissionUtil() {
    }

    /* package */ static volatile boolean requesting = false;

    /**
     * 游戏所需权限
     */
    static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 检查权限是否具备
     *
     * @param activity    选择某一页面
     * @param permissions 传入权限序列
     * @return 是否具备所有权限
     */
    /* package */
    static boolean checkPermissions(Activity activity, String[] permissions) {
        // Example: with READ_PHONE_STATE granted and WRITE_EXTERNAL_STORAGE denied, the list ends
        // holding only the storage permission and the method returns false; an empty permissions
        // array returns true.
        unAcquiredPermissions.clear();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                unAcquiredPermissions.add(permission);
            }
        }
        // 判断未通过的权限
        return unAcquiredPermissions.size() == 0;
    }

    /**
     * 动态请求权限，如果已经赋权成功，将不会打开面板
     *
     * @param activity    选择申请权限的页面
     * @param permissions 申请权限的序列
     * @param requestCode 用于匹配成功后回调的标识
     * @return 是否已具备所有权限
     */
    public static boolean requestPermission(Activity activity, String[] permissions, int requestCode) {
        return requestPermission(activity, permissions, requestCode, null);
    }

    /**
     * 使用默认权限组申请权限
     *
     * @param activity    选择申请权限的页面
     * @param requestCode 用于匹配成功后回调的标识
     * @return 是否已具备所有权限
     */
    public static boolean requestPermission(Activity activity, int requestCode) {
        return requestPermission(activity, permissions, requestCode, null);
    }

    /**
     * 使用默认的权限组申请权限
     *
     * @param activity    选择申请权限的页面
     * @param requestCode 用于匹配成功后回调的标识
     * @return 是否已具备所有权限
     */
    public static boolean requestPermission(Activity activity, int requestCode, IPermission iPermission) {
        return requestPermission(activity, permissions, requestCode, iPermission);
    }

    /**
     * 请求自定义权限
     *
     * @param activity    选择申请权限的页面
     * @param permissions 申请权限的序列
     * @param requestCode 用于匹配成功后回调的标识
     * @param iPermission 权限结果回调
     * @return 是否位全部赋权成功。true：全部赋权成功，false：至少一个权限未得到赋权
     */
    public static boolean requestPermission(Activity activity, String[] permissions, int requestCode, IPermission iPermission) {

        // While a request is in flight, no listener is registered and no fragment is added; the
        // caller only learns the current grant status.
        if (requesting) {
            LogUtil.d(TAG, "请不要同时多次请求权限");
            // The check refills the pending list, so the in-flight request's list is put back.
            List<String> pending = new LinkedList<>(unAcquiredPermissions);
            boolean granted = checkPermissions(activity, permissions);
            unAcquiredPermissions = pending;
            return granted;
        }
        if (iPermission != null) {
            // The listener is registered before the check, so it also receives the immediate
            // success sent when everything is already granted.
            PermissionBus.getInstance().addRequestPermissionResultListener(iPermission);
        }
        LogUtil.d(TAG, "checkPermissions:" + checkPermissions(activity, permissions));
        // This is the last check before the fragment is added, so the list holds exactly the
        // missing permissions the fragment will ask for.
        if (!checkPermissions(activity, permissions)) {
            synchronized (PermissionUtil.class) {
                // Re-testing the flag inside the lock stops two threads that both passed the first
                // test from adding two fragments; requestCode is stored before the commit so
                // realRequestPermissions reads this caller's code.
                if (!requesting) {
                    requesting = true;
                    PermissionUtil.requestCode = requestCode;
                    FragmentManager fm = activity.getFragmentManager();
                    FragmentTransaction fmt = fm.beginTransaction();
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, instead of throwing.
                    fmt.add(new PermissionFragment(), TAG).commitAllowingStateLoss();
                    LogUtil.d(TAG, "start Permission Fragment");
                }
            }
        } else {
            // Everything is already granted, so listeners get an immediate success with the
            // caller's code.
            PermissionBus.getInstance().sendRequestResult(requestCode, permissions, true);
        }
        // A fresh check, so the result is false whenever a request was just started; it also
        // refills the list with the same missing permissions.
        return checkPermissions(activity, permissions);
    }

    /**
     * 实际申请权限，由隐藏的 fragment 发起
     *
     * @param context 能够承接context的fragment
     */
    /* package */
    static void realRequestPermissions(Fragment context) {
        // When nothing is missing, the system dialog is skipped and the fragment's result callback
        // is called directly with the default permission set marked as granted.
        if (!unAcquiredPermissions.isEmpty()) {
            context.requestPermissions(unAcquiredPermissions.toArray(new String[unAcquiredPermissions.size()]), requestCode);
        } else {
            context.onRequestPermissionsResult(requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
    }

    /**
     * 重置 PermissionUtil
     */
    public static void resetPermissionUtil() {
        LogUtil.d(TAG, "reset PermissionUtil");
        // Listeners are dropped too, so callers registered before the reset are not notified of
        // later results.
        PermissionBus.getInstance().removeAllRequestPermissionResultListener();
        unAcquiredPermissions.clear();
        // Clearing the flag lets the next requestPermission add a fragment again.
        requesting = false;
        requestCode = 100;
    }


    /**
     * 显示普通的无法获取权限对话框，点击按钮后会关闭页面，需要有打开页面的操作
     *
     * @param activity activity
     */
    public static void showNormalDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("权限不可用");
        builder.setMessage("游戏需要权限运行，请授予。");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // NEW_TASK opens the settings screen in its own task; the current page is
                        // finished right after, so it must be opened again once the user returns.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaving only finishes this activity, without opening settings.
                activity.finish();
            }
        });
        builder.show();
    }
}
