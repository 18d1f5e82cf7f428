/*
 * A lazily created singleton that connects MsbSdkManager to the host app. onProxyCreate sends the
 * ad slots, game configuration, screen orientation and agreements from MsbConstants, then
 * registers the SDK's activity lifecycle callbacks on the application. init installs an activity
 * callback that starts the game side of the SDK on the first resume and shows a button two seconds
 * later. exit hands shutdown to the SDK.
 */
package com.ym.sdk

import android.app.Activity
import com.ym.sdk.listener.BaseActivityCallback
import com.ym.sdk.utils.LogUtil
import com.ym.sdk.utils.YMThreadUtils
import org.msb.xiaomisdk.MsbSdkManager

class MsbGameApp private constructor() {

    companion object {
        /**
         * The private constructor means the only instance is the one lazy creates on first access.
         */
        val app: MsbGameApp by lazy { MsbGameApp() }
    }

    private var isInitSDK = false
    fun onProxyCreate() {
        initSDK()
    }

    fun init(activity: Activity) {
        initGame(activity)
    }

    private fun initGame(activity: Activity) {
        YMSDK.getInstance().setActivityCallback(object: BaseActivityCallback(){
            override fun onResume() {
                super.onResume()
                LogUtil.i(MsbConstants.TAG,  "onResume：${YMSDK.getInstance().getTopActivity()}")
                // The flag is set before the SDK calls and is never reset, so only the first
                // resume initializes and later resumes only log.
                if (!isInitSDK) {
                    isInitSDK = true
                    LogUtil.i(MsbConstants.TAG, "初始化MSBsdk")
                    MsbSdkManager.initDownDex(activity)
                    MsbSdkManager.initGame(activity)
                    YMThreadUtils.runOnMainHandlerDelay(2000) {
                        LogUtil.i(MsbConstants.TAG, "我的按钮展示")
                        // Runs 2000 ms later on whichever activity is then on top, which need not
                        // be the one passed to init.
                        MsbSdkManager.showMyBtn(YMSDK.getInstance().getTopActivity(), 650, 0, 0, 20)
                    }
                }
            }
        })
    }

    private fun initSDK() {
        LogUtil.i(MsbConstants.TAG, "initSDK")
        // The self-rendered slot list is always empty, because MsbConstants defines it as an empty
        // array.
        MsbSdkManager.initAdConfig(
            MsbConstants.AD_BANNER_IDS,
            MsbConstants.AD_INTERSTITIAL_HALF_IDS,
            MsbConstants.AD_INTERSTITIAL_FULL_IDS,
            MsbConstants.AD_REWARD_IDS,
            MsbConstants.AD_SPLASH_IDS,
            MsbConstants.AD_LR_NATIVE_IDS,
            MsbConstants.AD_NATIVE_IDS,
            MsbConstants.AD_SELF_NATIVE_IDS
        )
        MsbSdkManager.initGameConfig(
            MsbConstants.PACKAGE_NAME,
            MsbConstants.GAME_ACTIVITY,
            MsbConstants.APP_ID,
            MsbConstants.APP_SECRET,
            MsbConstants.SWITCH_CODE,
            MsbConstants.TALKING_APPID,
            MsbConstants.APP_NAME,
            MsbConstants.APP_DESC
        )
        // isPortrait reads the orientation parameter at this moment.
        MsbSdkManager.setScreenType(MsbConstants.isPortrait)
        MsbSdkManager.initAgreement(
            MsbConstants.USER_AGREEMENT,
            MsbConstants.PRIVACY_AGREEMENT
        )

        // Registered on the application, so the SDK receives lifecycle events from every activity
        // created afterwards, but not events that came before this call.
        YMSDK.mainappref.registerActivityLifecycleCallbacks(MsbSdkManager.registerActivityLifecycle())
    }

    // 退出游戏使用
    fun exit() {
        LogUtil.i(MsbConstants.TAG,  "exit game")
        // Uses the context held by YMSDK, not an activity passed in by the caller.
        MsbSdkManager.exitGame(YMSDK.getInstance().getContext())
    }
}
