/* Stand-in for the channel mutual-exclusion check: it finds no conflicting channel. */
package com.ym.channelmutualexclusion;

import android.app.Activity;

public class CMESDK {
    private static final CMESDK instance = new CMESDK();

    public interface Callback {
        void onResult(boolean isExclusive);
    }

    public static CMESDK getInstance() {
        return instance;
    }

    public void checkMutualExclusion(Activity activity, Callback callback) {
        callback.onResult(false);
    }
}
