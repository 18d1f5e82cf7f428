/*
 * Stand-in for the channel's ad SDK, which can't be had here: it keeps what the init calls gave it,
 * answers the splash and rewarded-video calls as a shown ad would, and logs the rest.
 */
package org.msb.xiaomisdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

public class MsbSdkManager {
    private static final String TAG = "MsbSdkManager";

    public static String[] bannerIds, halfInterstitialIds, fullInterstitialIds, rewardIds,
            lrNativeIds, nativeIds, selfNativeIds;
    public static String splashId;
    public static String[] gameConfig;
    public static boolean portrait;
    public static String userAgreement, privacyAgreement;

    public static void initAdConfig(String[] banner, String[] halfInterstitial, String[] fullInterstitial,
                                    String[] reward, String splash, String[] lrNative, String[] nativeAd,
                                    String[] selfNative) {
        bannerIds = banner;
        halfInterstitialIds = halfInterstitial;
        fullInterstitialIds = fullInterstitial;
        rewardIds = reward;
        splashId = splash;
        lrNativeIds = lrNative;
        nativeIds = nativeAd;
        selfNativeIds = selfNative;
        Log.i(TAG, "initAdConfig reward=" + Arrays.toString(reward) + " splash=" + splash);
    }

    public static void initGameConfig(String packageName, String gameActivity, String appId, String appSecret,
                                      String switchCode, String talkingAppId, String appName, String appDesc) {
        gameConfig = new String[]{packageName, gameActivity, appId, appSecret, switchCode, talkingAppId,
                appName, appDesc};
        Log.i(TAG, "initGameConfig " + Arrays.toString(gameConfig));
    }

    public static void setScreenType(boolean isPortrait) {
        portrait = isPortrait;
    }

    public static void initAgreement(String user, String privacy) {
        userAgreement = user;
        privacyAgreement = privacy;
    }

    public static Application.ActivityLifecycleCallbacks registerActivityLifecycle() {
        Log.i(TAG, "registerActivityLifecycle");
        return new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    public static void initDownDex(Activity activity) {
        Log.i(TAG, "initDownDex " + activity);
    }

    public static void initGame(Activity activity) {
        Log.i(TAG, "initGame " + activity);
    }

    public static void showMyBtn(Activity activity, int x, int y, int gravity, int size) {
        Log.i(TAG, "showMyBtn " + activity);
    }

    public static void exitGame(Context context) {
        Log.i(TAG, "exitGame " + context);
    }

    public static void showSplashAd(SplashCallback callback, Activity activity) {
        if (splashId == null || splashId.isEmpty()) {
            callback.adFailed();
        } else {
            callback.adShow();
            callback.adDismissed();
        }
    }

    public static void showRewardVideo(RewardVideoCallback callback) {
        if (rewardIds == null || rewardIds.length == 0) {
            callback.onAdError();
            return;
        }
        callback.onAdLoadSuccess();
        callback.onAdShown();
        callback.onAdVideoComplete();
        callback.onAdReward();
        callback.onAdClosed();
    }
}
