/*
 * Drives BaseSplashActivity's permission step through RecordingSplash, which logs which of its
 * hooks are called. YMSDK.ydk and the first-request flag in the game-config preferences decide
 * whether permissions are asked. Each test sets ydk, and tearDown clears it again. A refusal is
 * answered with PermissionUtilTest.answer, and the last line logged under the YMSDK tag shows the
 * reported event.
 */
package com.ym.sdk.splash;

import static com.ym.sdk.TestHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ym.sdk.SplashActivity;
import com.ym.sdk.TestHost;
import com.ym.sdk.YMSDK;
import com.ym.sdk.permission.PermissionUtil;
import com.ym.sdk.permission.PermissionUtilTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashPermissionTest {

    /** A channel's splash screen that records the steps BaseSplashActivity drives. */
    public static class RecordingSplash extends BaseSplashActivity {
        /**
         * Only requestPermissionAfter and requestPermissionResultCallback record, in call order,
         * so each list shows exactly which of the two ran and in what sequence.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void showSplash() {
        }

        @Override
        public void requestPermissionBefore() {
        }

        @Override
        public void requestPermissionAfter() {
            calls.add("after");
        }

        @Override
        public void requestPermissionResultCallback(boolean grantedAllPermission) {
            calls.add("granted " + grantedAllPermission);
        }
    }

    private RecordingSplash splash;

    @Before
    public void setUp() {
        PermissionUtil.resetPermissionUtil();
        // mInit is static and outlives a single test, so it is set to true before each activity is
        // built.
        TestHost.setStatic(BaseSplashActivity.class, "mInit", true);
        splash = Robolectric.buildActivity(RecordingSplash.class).setup().get();
    }

    @After
    public void tearDown() {
        // ydk is a static string, so clearing it keeps one test's value from reaching the next.
        YMSDK.ydk = "";
    }

    @Test
    public void laterLaunchSkipsTheRequest() {
        YMSDK.ydk = "1";
        // With the flag already false, the launch counts as a later one: only "after" runs and no
        // request is started.
        splash.getSharedPreferences(BaseSplashActivity.ANDROID_GAME_CONFIG, Context.MODE_PRIVATE).edit()
                .putBoolean(BaseSplashActivity.IS_FIRST_REQUEST_PERMISSION, false).commit();
        splash.requestPermissions();
        assertEquals(Collections.singletonList("after"), splash.calls);
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
    }

    @Test
    public void ydk404GoesOnWithoutAsking() {
        // The value "404" skips the request even though the first-request flag was never written.
        YMSDK.ydk = "404";
        splash.requestPermissions();
        assertEquals(Collections.singletonList("after"), splash.calls);
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
    }

    @Test
    public void firstLaunchAsksAndRecordsARefusal() {
        YMSDK.ydk = "1";
        splash.requestPermissions();
        // Nothing is called until the request is answered. The answer then shows code 100, "after"
        // comes before the result callback, and the flag is saved as false.
        assertTrue(splash.calls.isEmpty());
        assertEquals(100, PermissionUtilTest.answer(splash, PackageManager.PERMISSION_DENIED).requestCode);
        assertEquals(Arrays.asList("after", "granted false"), splash.calls);
        assertFalse(splash.getSharedPreferences(BaseSplashActivity.ANDROID_GAME_CONFIG, Context.MODE_PRIVATE)
                .getBoolean(BaseSplashActivity.IS_FIRST_REQUEST_PERMISSION, true));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YMSDK");
        // The refusal is expected as event RequestPermissionsFail with two empty fields, in the
        // last YMSDK log line.
        assertEquals("reportEvent: AS, RequestPermissionsFail, , ", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void shownSplashAdCancelsTheTimeout() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        // Clears activities started during setup, so any activity found later can only come from
        // the timeout.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        controller.get().requestPermissionAfter();
        idle(6000);
        // Six seconds pass with no next activity started, so the pending switch away from the
        // splash screen must have been cancelled once the ad showed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
