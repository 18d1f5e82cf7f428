/* Stand-in for the ad SDK's rewarded-video callback (see MsbSdkManager). */
package org.msb.xiaomisdk;

public interface RewardVideoCallback {
    void onAdLoadSuccess();

    void onAdTimeLimit();

    void onAdLoadFailed();

    void onAdShown();

    void onAdClicked();

    void onAdError();

    void onAdVideoComplete();

    void onAdClosed();

    void onAdReward();

    void onAdVideoSkipped();
}
