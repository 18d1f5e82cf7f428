/*
 * Routes show requests by ad type; only "RewardVideoAD" is handled, creating a new reward ad on
 * every call.
 */
package com.ym.sdk.ad

object MsbAdControl {

    private var rewardAd: MsbRewardVideoAd? = null

    fun showAD(adType: String, adSpot: String) {
        if (adType == "RewardVideoAD") showReward(adSpot)
    }

    private fun showReward(adSpot: String) {
        rewardAd = MsbRewardVideoAd(adSpot)
        rewardAd!!.showReward()
    }

}
