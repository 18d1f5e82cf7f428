/*
 * Runs app startup from a splash screen: onCreate may finish a non-root duplicate, runs
 * requestPermissionBefore, then shows the privacy-policy prompt or goes straight to the splash
 * stage. The static mInit records that the splash stage has run, so later instances in the process
 * skip the prompt; variants in the filter list skip it as well. Accepting the policy sends init
 * messages, records and reports the first start, enters the splash stage and sends agreement
 * reports; refusing shows an exit confirmation or exits. Permission results arrive as IPermission
 * callbacks, which store the first-request flag and hand off to requestPermissionAfter and
 * requestPermissionResultCallback.
 */
package com.ym.sdk.splash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ym.agreementreport.service.AgreementReport;
import com.ym.channelmutualexclusion.CMESDK;
import com.ym.privacy.IEnterCallback;
import com.ym.privacy.PUtil;
import com.ym.sdk.YMSDK;
import com.ym.sdk.permission.IPermission;
import com.ym.sdk.permission.PermissionUtil;
import com.ym.sdk.util.NetworkState;
import com.ym.sdk.utils.AppUtils;
import com.ym.sdk.utils.KVUtils;
import com.ym.sdk.utils.LogUtil;

import java.util.Arrays;
import java.util.Objects;

public abstract class BaseSplashActivity extends FragmentActivity implements SplashCallback, IPermission {
    /**
     * Static, so it outlives a single activity; enterSplashStage sets it and onCreate reads it.
     */
    private static boolean mInit;
    public static final String PFSG = "PFSG";//渠道上报事件
    public static final String ANDROID_GAME_CONFIG = "AndroidGameConfig";
    public static final String IS_FIRST_START_GAME = "isFirstStartGame";
    public static final String IS_FIRST_REQUEST_PERMISSION = "isFirstRequestPermission";
    /**
     * Per instance, so a newly created splash activity starts counting refusals from zero again.
     */
    private int refuseTimes = 0;//拒绝隐私政策次数
    private static final int REFUSE_LIMITS = 2;//拒绝上限
    private static final String OPPO_SUFFIX = "nearme.gamecenter";  
    private static final int REQUEST_CODE = 100;
    /**
     * Variants in this list never see the privacy prompt in onCreate.
     */
    public static final String[] filterVariantArray = {"ym_hwad_en", "ym_gp", "ym_cy_hwad", "ym_pingce",
            "ym_xmo_oversea", "ym_pingce_vo", "ym_pingce_xm", "ym_tg_xm"};
    /**
   * 多渠道 variant 过滤
   *
   * @return false 不在渠道列表中 true:在渠道列表中
   */
  public boolean isFilterVariant() {
    // contains compares with equals, so a null variantName simply yields false.
    return Arrays.asList(filterVariantArray).contains(YMSDK.getParams("variantName"));
  }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root launch is finished only when the named pay plugin is present; otherwise
        // startup continues normally.
        if (!isTaskRoot()) {
            if (YMSDK.getInstance().isExistPayPlugin("bdunionsdk")){
                this.finish();
                return;
            }
        }
        requestPermissionBefore();
        // Example: the first launch of an unlisted variant shows the privacy prompt; once
        // enterSplashStage has set mInit, a recreated activity goes straight to the splash stage.
        if ((!mInit) && (!isFilterVariant())) {
            showPrivacy();
        } else {
            enterSplashStage();//已经初始化了，直接执行
        }
    }
    
    /**
     * 权限申请结果的回调
     *
     * @param requestCode        int, 申请的唯一码
     * @param resultPermissions, 授权权限的列表
     * @param result             int, 是否授权，1 表示已授权
     */

    @Override
    public void requestPermissionResult(int requestCode, String[] resultPermissions, int result) {
        LogUtil.d("allot", "requestPermissionResult: " + (result == 1) + ", code: " + requestCode);
        SharedPreferences.Editor sp = getSharedPreferences(ANDROID_GAME_CONFIG, Context.MODE_PRIVATE).edit();
        // Stored for any result, so requestPermissions will not ask again on later starts, even
        // after a denial.
        sp.putBoolean(IS_FIRST_REQUEST_PERMISSION, false).apply();
        if (result != 1) {
            YMSDK.getInstance().reportEvent("AS", "RequestPermissionsFail","","");
        }
        // Only REQUEST_CODE, the code that requestPermissions asks with, runs the after-step and
        // the callback.
        if (requestCode == REQUEST_CODE) {
            requestPermissionAfter();
            boolean isGranted = result == 1;
            requestPermissionResultCallback(isGranted);
        }
    }

    @Override
    public void requestErrorCallback(int errorCode, String message) {
        LogUtil.e("allot", "requestErrorCallback: " + message);
        // An error still moves on to the splash stage and reports the permissions as not granted.
        enterSplashStage();
        requestPermissionResultCallback(false);
    }

    private void enterSplashStage() {
        // The ad-service init is sent only once per process because mInit is set right after it.
        if (!mInit) {
            //初始化广告服务 只会执行一次
            YMSDK.getInstance().sendAppMessage("AdAppSdk", "init");
        }
        mInit = true;
        //判断当前是否是调试模式，调试模式下可以跳过 CME，正常闪屏
        if (LogUtil.isDebug) {
            showSplash();
        } else {
            CMESDK.getInstance().checkMutualExclusion(this, isExclusive -> {
                if (!isExclusive) {
                    //do splash
                    showSplash();
                }
            });
        }
    }

    private void showPrivacy() {
        PUtil.checkPrivacyPolicy(this, new IEnterCallback() {
            @Override
            public void enter() {
                YMSDK.getInstance().sendAppMessage("UMSDK", "init");
                playerFirstStartGame(BaseSplashActivity.this);
                enterSplashStage();//同意隐私政策之后进入闪屏阶段
                reportAgreementIfNeed();
            }
            @Override
            public void close() {
                // On a package whose name contains the suffix, the second refusal exits at once;
                // other packages get the confirmation dialog after every refusal.
                refuseTimes ++;//记录拒绝次数
                String pkgName = AppUtils.INSTANCE.getPkgName();
                if (pkgName.contains(OPPO_SUFFIX) && refuseTimes >= REFUSE_LIMITS){
                    LogUtil.d("allot","隐私政策拒绝两次,直接退出游戏: " + refuseTimes);
                    YMSDK.getInstance().exitApp();
                }else {
                    //拒绝了隐私政策，弹出退出确认框
                    LogUtil.d("allot","拒绝了隐私政策:" + refuseTimes + " 次");
                    defaultExit();
                }
            }
        });
    }

    private void reportAgreementIfNeed(){
        // Each report is sent only when its stored flag is already true, and both can be sent in
        // one call.
        boolean hasReportPrivateEvent = KVUtils.getSp("data").getBoolean("poEvent", false);
        boolean hasReportAOEvent = KVUtils.getSp("data").getBoolean("aoEvent", false);
        if (hasReportPrivateEvent){
            AgreementReport.INSTANCE.report("private");
        }
        if (hasReportAOEvent){
            AgreementReport.INSTANCE.report("agree");
        }
    }
    /**
     * check 权限 + 申请权限
     */
    protected void requestPermissions() {

        SharedPreferences sp = getSharedPreferences(ANDROID_GAME_CONFIG, Context.MODE_PRIVATE);
        boolean isFirstRequest = sp.getBoolean(IS_FIRST_REQUEST_PERMISSION, true);
        LogUtil.d("allot", "申请权限,是否首次进入游戏:"+isFirstRequest);
        // Only the first start asks; once any result has been stored, the flow goes straight to
        // requestPermissionAfter.
        if (!isFirstRequest){
            LogUtil.d("allot", "非第一次进入游戏");
            requestPermissionAfter();
            return;
        }
        LogUtil.d("allot", "requestPermissions: " + YMSDK.ydk);
        // Objects.equals tolerates a null ydk; null, like any value not listed, falls through to a
        // real request with REQUEST_CODE and this activity as listener.
        if (Objects.equals(YMSDK.ydk, "") || Objects.equals(YMSDK.ydk, "404") || Objects.equals(YMSDK.ydk, "103")) {
            LogUtil.d("allot", "404 或 103 直接进入游戏不申请权限.");
            requestPermissionAfter();
        } else {
            LogUtil.d("allot", "非 404 第一次申请权限");
            PermissionUtil.requestPermission(this, REQUEST_CODE, this);
        }
    }

    private void defaultExit() {
        // Cancel reopens the privacy prompt, so the refuse-and-confirm loop repeats until the user
        // accepts or exits.
        AlertDialog.Builder builder = new AlertDialog.Builder(YMSDK.getInstance().getTopActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("不同意隐私政策将无法进行游戏，是否确认?");
        builder.setPositiveButton("确认", (dialog, which) -> {
            YMSDK.getInstance().exitApp();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            showPrivacy();
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    private void playerFirstStartGame(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ANDROID_GAME_CONFIG, Context.MODE_PRIVATE);
        boolean firstStartGame = sp.getBoolean(IS_FIRST_START_GAME, true);
        // Defaults to true, so the first ever call reports; the flag is saved before reporting,
        // which keeps the event to a single send.
        if (firstStartGame) {
            //将标识改为非第一次
            sp.edit().putBoolean(IS_FIRST_START_GAME, false).apply();
            onPlayerFirstStartGame();
        }
    }

    protected void onPlayerFirstStartGame() {
        int result = NetworkState.getNetworkState(this);
        LogUtil.d("allot", "统计第一次进入游戏，网络状态："+result);
        String networkType = "";
        // Mapping: 1 gives "WIFI", -1 gives an empty type, and any other state gives "EDGE".
        switch (result) {
            case 1:
                networkType = "WIFI";
                break;
            case -1:
                networkType = "";
                break;
            default:
                networkType = "EDGE";
                break;
        }
        // The event carries the network type and a device string built from model and OS release,
        // joined by an underscore.
        YMSDK.getInstance().reportEvent("AS", PFSG, networkType, Build.MODEL + "_" +
                Build.VERSION.RELEASE);
    }
}
