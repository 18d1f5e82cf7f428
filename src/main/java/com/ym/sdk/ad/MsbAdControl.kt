package com.ym.sdk.ad

object MsbAdControl {

    private var rewardAd: MsbRewardVideoAd? = null

    fun showAD(adType: String, adSpot: String) {
        if (adType == "RewardVideoAD") showReward(adSpot)
    }

    private fun showReward(adSpot: String) {
        // Built only once, so later calls reuse it and keep the first adSpot.
        if (rewardAd == null) {
            rewardAd = MsbRewardVideoAd(adSpot)
        }
        rewardAd!!.showReward()
    }

}
