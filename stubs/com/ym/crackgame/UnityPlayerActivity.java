/* Stand-in for the game's own activity, which HealthActivity opens by name. */
package com.ym.crackgame;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
