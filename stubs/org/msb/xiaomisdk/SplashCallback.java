/* Stand-in for the ad SDK's splash callback (see MsbSdkManager). */
package org.msb.xiaomisdk;

public interface SplashCallback {
    void adShow();

    void adFailed();

    void adClick();

    void adDismissed();
}
