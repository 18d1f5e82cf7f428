/*
 * Shows a full-screen, edge-to-edge notice screen with a registration number taken from
 * configuration, then after five seconds loads the game activity by class name, starts it and
 * closes itself. The delayed jump lives in one lambda field, so the callback posted in onCreate
 * and the one removed in onDestroy are the same object.
 */
package com.ym.sdk

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ym.sdk.utils.LogUtil
import com.ym.sdk.utils.YMThreadUtils
import com.ym.sdk.xiaomitg.R

class HealthActivity : AppCompatActivity() {
    /**
     * The same instance goes to both the delayed post and the removal in onDestroy, so both calls
     * refer to one callback.
     */
    private val enterGame = { startGame() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cutout mode exists only from API 28 and is set before super.onCreate; short-edges mode
        // lets the window extend into a notch on the short sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        super.onCreate(savedInstanceState)
        // Hides both status and navigation bars; with IMMERSIVE_STICKY a swipe shows them briefly
        // and they hide again on their own.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        enableEdgeToEdge()
        setContentView(R.layout.activity_health)
        // Pads the root view by the system bar insets so content is not drawn under the bars in
        // edge-to-edge mode; returning the insets passes them on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        //显示软著编号
        val softNumberTV = findViewById<TextView>(R.id.soft_num_tv)
        // softNumber is a format string whose placeholder is filled with the configured number.
        softNumberTV.text = getString(R.string.softNumber,  MsbConstants.SOFTWARE_NUMBER)

        //五秒后进入游戏
        YMThreadUtils.runOnMainHandlerDelay(5000, enterGame)
    }

    override fun onDestroy() {
        // Leaving within the five seconds cancels the jump, and a recreated screen posts its own.
        YMThreadUtils.removeMainCallbacks(enterGame)
        super.onDestroy()
    }


    /**
     * If the class name cannot be resolved, the exception is only printed, finish is skipped and
     * this screen stays open.
     */
    private fun startGame() {
        try {
            LogUtil.d(MsbConstants.TAG, "strActivity = ${MsbConstants.GAME_ACTIVITY}")
            val cls = Class.forName(MsbConstants.GAME_ACTIVITY)
            val intent = Intent(this, cls)
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
