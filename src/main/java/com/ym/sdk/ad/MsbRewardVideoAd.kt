/*
 * Shows a reward video through MsbSdkManager, passing this instance as the callback, and reacts to
 * the SDK's events. Every event is logged. An ad error also reports an event to YMSDK, and a
 * granted reward hands adSpot to YMSDK.onResult.
 */
package com.ym.sdk.ad

import com.ym.sdk.MsbConstants
import com.ym.sdk.YMSDK
import com.ym.sdk.utils.LogUtil
import org.msb.xiaomisdk.MsbSdkManager
import org.msb.xiaomisdk.RewardVideoCallback

class MsbRewardVideoAd(private val adSpot: String) : RewardVideoCallback {

    private val tag = MsbConstants.TAG

    fun showReward() {
        MsbSdkManager.showRewardVideo(this)
    }

    override fun onAdLoadSuccess() {
        LogUtil.i(tag, "onAdLoadSuccess")
    }

    override fun onAdTimeLimit() {
        LogUtil.i(tag, "onAdTimeLimit")
    }

    override fun onAdLoadFailed() {
        LogUtil.e(tag, "onAdLoadFailed")
    }

    override fun onAdShown() {
        LogUtil.i(tag, "onAdShown")
    }

    override fun onAdClicked() {
        LogUtil.i(tag, "onAdClicked")
    }

    override fun onAdError() {
        LogUtil.e(tag, "onAdError")
        // Only this error path reports an event; onAdLoadFailed just logs.
        YMSDK.getInstance().reportEvent("CMY", "RR", "")
    }

    override fun onAdVideoComplete() {
        LogUtil.i(tag, "onAdVideoComplete")
    }

    override fun onAdClosed() {
        LogUtil.i(tag, "onAdClosed")
    }

    override fun onAdReward() {
        LogUtil.i(tag, "onAdReward")
        // Passes the adSpot given to the constructor, so the result names the placement this
        // instance was created for.
        YMSDK.getInstance().onResult(12, adSpot)
    }

    override fun onAdVideoSkipped() {
        LogUtil.i(tag, "onAdVideoSkipped")
    }
}
