/*
 * Exercises the launch path under Robolectric. It checks the settings handed to MsbSdkManager at
 * boot and the pay maps loaded, the privacy dialog and its refusal loop, and the hand-off from
 * splash to health to game with its five-second wait. It also covers the reward path to the game's
 * listener, exit, and YMAppLifecycleListener's activity tracking. Most checks read log lines by
 * tag, since the SDK's reporting methods here only log. Boot state is already in place when each
 * test starts, and the splash classes' static flags are reset first so every test begins as a
 * first launch.
 */
package com.ym.sdk;

import static org.junit.Assert.*;
import static com.ym.sdk.TestHost.idle;
import static com.ym.sdk.TestHost.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ym.crackgame.UnityPlayerActivity;
import com.ym.sdk.ad.MsbAdControl;
import com.ym.sdk.listener.BaseActivityLifecycleCallbacks;
import com.ym.sdk.splash.BaseSplashActivity;
import com.ym.sdk.xiaomitg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msb.xiaomisdk.MsbSdkManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Before
    public void freshProcess() {
        // These statics outlive a single test, so without the reset a later test would skip the
        // privacy step.
        TestHost.setStatic(BaseSplashActivity.class, "mInit", false);
        TestHost.setStatic(SplashActivity.class, "canJump", false);
        ShadowLog.clear();
    }

    private static Intent nextStarted() {
        // Takes and removes the next recorded start, giving null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Joins every message logged under the tag, one per line, so a contains check sees all of
     * them.
     */
    private static String logsOf(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void bootHandsSettingsToAdSdkAndLoadsPayParams() {
        // Boot already ran when the application was created, so these read what it passed on; the
        // native id list is expected to be empty.
        assertArrayEquals(new String[]{"reward01", "reward02"}, MsbSdkManager.rewardIds);
        assertArrayEquals(new String[]{"banner01", "banner02"}, MsbSdkManager.bannerIds);
        assertEquals("splash01", MsbSdkManager.splashId);
        assertEquals(0, MsbSdkManager.selfNativeIds.length);
        // Index 0 of gameConfig holds the package name and index 2 holds the app id setting.
        assertEquals("com.ym.sdk.xiaomitg", MsbSdkManager.gameConfig[0]);
        assertEquals("2882303761500000000", MsbSdkManager.gameConfig[2]);
        assertFalse(MsbSdkManager.portrait);
        assertEquals("https://example.com/privacy.html", MsbSdkManager.privacyAgreement);

        PayParams pay = PayParams.getInstance();
        assertEquals("LC003", pay.getLCCode().get("3"));
        assertEquals("月卡", pay.getProductName().get("3"));
        assertEquals("app6", pay.getcomandappNameinSDK_LC().get("6"));
        assertEquals("003", pay.getLCAndGameUniCode().get("3"));
        // This map holds three entries while the app-name map has a key "6", so the maps need not
        // share keys.
        assertEquals(3, pay.getLCAndGameUniCode().size());
    }

    @Test
    public void launchGoesFromPrivacyThroughSplashAndHealthToGame() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Agreeing logs the init message and the PFSG event with an empty value.
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(logsOf("YMSDK").contains("sendAppMessage: UMSDK, init"));
        assertTrue(logsOf("YMSDK").contains("reportEvent: AS, PFSG, "));

        Intent next = nextStarted();
        assertEquals(HealthActivity.class.getName(), next.getComponent().getClassName());
        HealthActivity health = Robolectric.buildActivity(HealthActivity.class, next).setup().get();
        assertEquals("软著登记号：2024SR0000000",
                ((TextView) health.findViewById(R.id.soft_num_tv)).getText().toString());
        // Nothing has started at 4900 ms; the next 100 ms reaches five seconds, the game activity
        // starts and health finishes.
        idle(4900);
        assertNull(nextStarted());
        idle(100);
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(health.isFinishing());

        // A second launch in the same process goes straight to the splash ad.
        ShadowLog.clear();
        // With init still marked done, the privacy step and its init message are skipped, and the
        // splash forwards to health at once.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HealthActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(logsOf("YMSDK").contains("UMSDK"));
    }

    @Test
    public void agreementReportsFollowTheDataFlags() {
        // Sets the aoEvent flag in the "data" preferences, which makes agreeing log exactly one
        // agree report.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
                .putBoolean("aoEvent", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("report agree\n", logsOf("AgreementReport"));
    }

    @Test
    public void refusingPrivacyAsksToConfirmAndCancelAsksAgain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Refusing opens a confirm dialog whose negative button brings back the privacy dialog;
        // nothing is started along the way.
        tap(AlertDialog.BUTTON_NEGATIVE);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(confirm).getTitle());
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(nextStarted());
    }

    @Test
    public void splashWithoutSplashIdFailsOverToHealth() {
        TestHost.setStatic(BaseSplashActivity.class, "mInit", true);
        // With init marked done and an empty splash id, create alone must forward to health and
        // finish the splash.
        MsbSdkManager.splashId = "";
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(HealthActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameInitRunsOnceOnResumeAndShowsButtonTwoSecondsLater() {
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ShadowLog.clear();
        // init only registers the activity; the game init waits for a resume, so nothing is logged
        // yet.
        MsbGameApp.Companion.getApp().init(game.get());
        assertEquals("", logsOf("MsbSdkManager"));
        game.pause().resume();
        game.pause().resume();
        String logs = logsOf("MsbSdkManager");
        // There are two resumes, yet indexOf equals lastIndexOf only when initGame appears at most
        // once; the next line shows it did appear.
        assertEquals(logs.indexOf("initGame"), logs.lastIndexOf("initGame"));
        assertTrue(logs.contains("initDownDex " + game.get()));
        assertFalse(logs.contains("showMyBtn"));
        // The button is shown two seconds after the resume, so it appears only after idling 2000
        // ms.
        idle(2000);
        assertTrue(logsOf("MsbSdkManager").contains("showMyBtn " + game.get()));
    }

    @Test
    public void rewardReachesGameWithTheSpotAskedFor() {
        List<String> results = new ArrayList<>();
        YMSDK.getInstance().setResultListener((code, msg) -> results.add(code + ":" + msg));
        // Each reward show reports code 12 with the spot asked for, while the banner show reports
        // nothing to the listener.
        MsbAdControl.INSTANCE.showAD("RewardVideoAD", "spotA");
        MsbAdControl.INSTANCE.showAD("RewardVideoAD", "spotB");
        MsbAdControl.INSTANCE.showAD("BannerAD", "spotC");
        assertEquals(Arrays.asList("12:spotA", "12:spotB"), results);

        // With no reward ids, no result reaches the game, and the CMY RR event is logged instead.
        MsbSdkManager.rewardIds = new String[0];
        MsbAdControl.INSTANCE.showAD("RewardVideoAD", "spotD");
        assertEquals(2, results.size());
        assertTrue(logsOf("YMSDK").contains("reportEvent: CMY, RR, "));
    }

    @Test
    public void exitReachesAdSdkWithTheApplication() {
        MsbGameApp.Companion.getApp().exit();
        // exitGame receives the application itself, not an activity.
        assertEquals("exitGame " + RuntimeEnvironment.getApplication() + "\n", logsOf("MsbSdkManager"));
    }

    @Test
    public void lifecycleTracksTopActivityFirstEntryAndLastExit() {
        ((Set<?>) TestHost.getStatic(YMAppLifecycleListener.class, "ACTIVITY_SET")).clear();
        TestHost.setStatic(YMAppLifecycleListener.class, "topActivity", null);
        Map<String, Integer> events = new HashMap<>();
        YMAppLifecycleListener.addLifecycleCallback(new BaseActivityLifecycleCallbacks() {
            @Override
            public void enterFirstActivity(Activity activity) {
                events.merge("first", 1, Integer::sum);
            }

            @Override
            public void exitAppCallback() {
                events.merge("exit", 1, Integer::sum);
            }
        });
        ActivityController<UnityPlayerActivity> one = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ActivityController<UnityPlayerActivity> two = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The most recently resumed activity is the top one; resuming the first activity again
        // moves it back to the top.
        assertSame(two.get(), YMSDK.getInstance().getTopActivity());
        one.pause().resume();
        assertSame(one.get(), YMSDK.getInstance().getTopActivity());
        assertEquals(Integer.valueOf(1), events.get("first"));
        // Destroying one of two activities leaves one alive, so exit waits for the last one, while
        // first fired once for both.
        two.pause().stop().destroy();
        assertNull(events.get("exit"));
        one.pause().stop().destroy();
        assertEquals(Integer.valueOf(1), events.get("exit"));
    }
}
