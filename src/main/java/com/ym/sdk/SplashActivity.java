/*
 * Shows a full-screen, immersive splash screen with an ad from MsbSdkManager, then opens
 * HealthActivity and finishes itself. requestPermissionAfter starts the ad together with a
 * six-second fallback timer, while showSplash renders the ad with no timer. The game opens through
 * startGameActivity on any of three events: the ad fails, the timer fires, or the ad is dismissed.
 * Dismissal goes through next(), which uses the static canJump flag so the jump happens only while
 * the activity is in the foreground.
 */
package com.ym.sdk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ym.sdk.splash.BaseSplashActivity;
import com.ym.sdk.utils.LogUtil;

import org.msb.xiaomisdk.MsbSdkManager;
import org.msb.xiaomisdk.SplashCallback;

public class SplashActivity extends BaseSplashActivity implements Handler.Callback {
    /**
     * The what value of the timeout message, checked in handleMessage and removed once the ad
     * shows or the game starts.
     */
    private static final int MSG_GO_MAIN = -100;
    private FrameLayout naFrameLayout;
    /**
     * Static, so a pending timeout outlives this instance; startGameActivity removes the message
     * and sets the field to null, and showSplashAd creates a new handler when needed.
     */
    private static Handler waitHandler;
    private static final int WAIT_TIME_OUT = 6000;
    /**
     * False after onPause and true after onResume; next() reads it to decide whether a dismissed
     * ad may open the game now or must wait for the next resume.
     */
    private static boolean canJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 允许内容延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(attributes);
        }
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        View decorView = window.getDecorView();
        // These flags hide the status and navigation bars and lay content out behind them;
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void requestPermissionBefore() {
        bindView();
    }

    @Override
    public void requestPermissionResultCallback(boolean grantedAllPermission) {

    }

    @Override
    public void requestPermissionAfter() {
        LogUtil.i(MsbConstants.TAG, "requestPermissionAfter");
        showSplashAd();
    }

    @Override
    public void showSplash() {
        renderSplashAd();

    }

    private void bindView() {
        // The layout and view id are looked up by name in the running package. getIdentifier
        // returns 0 for a missing name, so both resources must exist in the app.
        setContentView(getResources().getIdentifier("activity_splash",
                "layout", getPackageName()));
        naFrameLayout = findViewById(getResources().getIdentifier("na_splash_container", "id",
                getPackageName()));
    }


    /**
     * 显示开屏广告
     */
    private void showSplashAd() {
        if (waitHandler == null) {
            waitHandler = new Handler(Looper.getMainLooper(), this);
        }
        // If the ad neither shows nor fails within 6000 ms, handleMessage opens the game; adShow
        // removes this message.
        waitHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, WAIT_TIME_OUT);
        // runOnUiThread runs the render at once when already on the UI thread, and otherwise posts
        // it there.
        runOnUiThread(this::renderSplashAd);
    }

    private void renderSplashAd() {
        //开屏
        LogUtil.i(MsbConstants.TAG, "展示开屏");
        MsbSdkManager.showSplashAd(new SplashCallback() {

            @Override
            public void adShow() {
                LogUtil.i(MsbConstants.TAG, "开屏 onShow");
                // The handler may already be null if the timeout or a failure has started the
                // game.
                if (waitHandler != null) {
                    waitHandler.removeMessages(MSG_GO_MAIN);
                }
            }

            @Override
            public void adFailed() {
                LogUtil.i(MsbConstants.TAG, "开屏加载失败，进入游戏");
                startGameActivity();
            }

            @Override
            public void adClick() {
                LogUtil.i(MsbConstants.TAG, "开屏点击");
            }

            @Override
            public void adDismissed() {
                LogUtil.i(MsbConstants.TAG, "开屏onDismissed");
                // Dismissal does not open the game directly; next() defers it if the activity is
                // paused.
                next();
            }
        }, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_GO_MAIN) {
            LogUtil.i(MsbConstants.TAG, "等待开屏超时");
            startGameActivity();
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing
        // here.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are swallowed, so the user cannot leave the splash with these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开游戏
     */
    private void startGameActivity() {
        LogUtil.d(MsbConstants.TAG, "startGameActivity");
        // Cancelling the pending timeout here keeps handleMessage from starting the game a second
        // time.
        if (waitHandler != null) {
            waitHandler.removeMessages(MSG_GO_MAIN);
            waitHandler = null;
        }
        try {
            startActivity(new Intent(SplashActivity.this, HealthActivity.class));
            // Finishing removes the splash from the back stack once HealthActivity is launched.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the ad is dismissed while the activity is resumed, canJump is true and the game opens
     * now. If it is dismissed while paused, canJump is false: it is set to true here, and onResume
     * later sees true and calls next() again, which then opens the game.
     */
    private void next() {
        if (canJump) {
            startGameActivity();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Set after the check so that the first resume only arms the flag and does not jump.
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }
}
